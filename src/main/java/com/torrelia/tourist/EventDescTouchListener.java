/*
 * Touch listener for the banner. While a finger is down it sets isTouching, which pauses rotation,
 * and it asks the scroll view not to intercept the gesture, so the touched view keeps it.
 */
package com.torrelia.tourist;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class used to help handling scroll event.
 */
final class EventDescTouchListener implements View.OnTouchListener {
	
	final EventDescActivity activity;

	EventDescTouchListener(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.isTouching = true;
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP clears isTouching and gives interception back to the scroll view.
			activity.isTouching = false;
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// Returning false leaves the event for the view itself to handle.
		return false;
	}
}
