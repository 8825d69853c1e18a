package com.torrelia.tourist;

import android.view.View;

/**
 * Closes the web screen when the back control is tapped.
 */
final class BackClickListener implements View.OnClickListener {
  final WebActivity activity;
  
  BackClickListener(WebActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
