package com.torrelia.tourist;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen when the back control is tapped.
 */
final class BackClickListener implements View.OnClickListener {
  final Activity activity;
  
  BackClickListener(Activity activity) {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
