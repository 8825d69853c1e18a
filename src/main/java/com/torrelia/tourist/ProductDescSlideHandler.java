/*
 * Moves the product image pager forward one page every five seconds by re-posting its own
 * SLIDE_IMAGE message, and skips the move while the scroll view reports a touch.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

final class ProductDescSlideHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SLIDE_IMAGE:
			if (this.activity.imagePager != null
					&& this.activity.imageViews != null) {

				if (!this.activity.scrollView.isTouching()) {
					int size = this.activity.imageViews.size();
					int current = this.activity.imagePager.getCurrentItem();
					// Wraps back to the first page: with 4 images, page 3 goes to page 0.
					int next = (current + 1 == size) ? 0 : current + 1;
					this.activity.imagePager.setCurrentItem(next, true);
				}
				
				// The message is re-posted even while the view is touched, and the cycle stops
				// only once the pager or the image list is null.
				sendEmptyMessageDelayed(SLIDE_IMAGE, DELAY);
			}
			break;
		}
	}
	
	ProductDescSlideHandler(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
	private static final int SLIDE_IMAGE = 1;
	private static final long DELAY = 5000L;
}
