/*
 * Stops the scroll view from intercepting touch events while a finger is down or moving on the
 * attached view. On release, it resets the scroll view's touch state and lets it intercept again.
 */
package com.torrelia.tourist;

import android.view.MotionEvent;
import android.view.View;

final class ProductDescTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		default:
			return false;
		case MotionEvent.ACTION_DOWN:
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			activity.scrollView.resetTouch();
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		// Returning false for every action leaves the event to the view's own handling.
		return false;
	}

	ProductDescTouchListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
