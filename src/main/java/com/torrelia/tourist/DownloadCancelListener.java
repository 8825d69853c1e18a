/*
 * Dialog button handler that only closes the dialog, leaving the offline download and its stored
 * package untouched; the held activity is not used.
 */
package com.torrelia.tourist;

import android.content.DialogInterface;

final class DownloadCancelListener
  implements DialogInterface.OnClickListener
{
  final SpotDescActivity activity;

  DownloadCancelListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
