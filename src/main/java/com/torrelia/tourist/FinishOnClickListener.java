/*
 * Closes whichever target activity was passed in when the attached view is clicked. The target
 * need not be the change-info activity itself.
 */
package com.torrelia.tourist;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  
  private Activity target;
  public FinishOnClickListener(ChangeUserInfoActivity activity, Activity target) {
    this.activity = activity;
    this.target = target;
  }
  
  @Override
  public final void onClick(View v) {
    target.finish();
  }
}
