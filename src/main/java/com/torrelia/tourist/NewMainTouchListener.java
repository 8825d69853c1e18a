/*
 * Advances the intro guide. Each touch down while the intro popup shows sends the current
 * introStep to the handler, then moves on to the next step.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class NewMainTouchListener implements View.OnTouchListener {
	final NewMainActivity activity;

	NewMainTouchListener(final NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			Log.i("onTouch", "onTouch");
			if ((activity.introPopup != null) && activity.introPopup.isShowing()) {
				activity.handler.sendEmptyMessage(activity.introStep);
				activity.introStep++;
			}
		}
		// Returning false leaves the touch to the view's normal handling.
		return false;
	}
}
