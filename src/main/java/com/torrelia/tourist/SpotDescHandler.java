/*
 * Banner timer for SpotDescActivity. Each message 1 advances the photo pager one page, wrapping
 * back to the first, and reposts itself after 5 seconds.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

/**
 * Rotates the photo banner every 5 seconds while no finger is on it.
 */
final class SpotDescHandler extends Handler
{
  final SpotDescActivity activity;

  SpotDescHandler(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if ((msg.what == 1) && (this.activity.vpImage != null) && (this.activity.photoViews != null))
    {
      if (!this.activity.isTouching)
      {
        int current = this.activity.vpImage.getCurrentItem();
        // With 3 photos, item 2 goes to 0 and items 0 and 1 go to the next one.
        this.activity.vpImage.setCurrentItem(current + 1 == this.activity.photoViews.size() ? 0 : current + 1, true);
      }
      // Reposted even while touched, so the loop stops only when the pager or photo list is null
      // or message 1 is removed.
      sendEmptyMessageDelayed(1, 5000L);
    }
  }
}
