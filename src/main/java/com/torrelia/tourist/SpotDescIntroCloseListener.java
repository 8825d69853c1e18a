/*
 * Closes the spot introduction screen when the attached view is clicked, by finishing the
 * activity.
 */
package com.torrelia.tourist;

import android.view.View;

final class SpotDescIntroCloseListener
  implements View.OnClickListener
{
  final SpotDescIntroAcitivity activity;

  SpotDescIntroCloseListener(SpotDescIntroAcitivity spotDescIntroAcitivity)
  {
    this.activity = spotDescIntroAcitivity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
