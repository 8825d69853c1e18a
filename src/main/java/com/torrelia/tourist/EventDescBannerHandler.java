/*
 * Handler that rotates the event banner. Each message with what 1 moves the pager one page
 * forward, wrapping to the start, and schedules the next message 5000 ms later.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

/**
 * Class used to rotate banner.
 */
final class EventDescBannerHandler extends Handler {
	
	final EventDescActivity activity;

	EventDescBannerHandler(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.imagePager != null && activity.imageViews != null) {
				if (!activity.isTouching) {
					// Only rotates when user is not touching the banner.
					int totalCount = activity.imageViews.size();
					int current = activity.imagePager.getCurrentItem();
					// With 3 images, current 2 gives 3 == totalCount, so next becomes 0.
					int next = (current + 1 == totalCount) ? 0
							: current + 1;
					activity.imagePager.setCurrentItem(next, true);
				}
				// Rescheduling also happens while the user touches the banner, so rotation carries
				// on after release.
				sendEmptyMessageDelayed(1, 5000L);
			}
			break;

		default:
			break;
		}
	}
}
