/*
 * Drives the resend code countdown on UserRegActivity. Each message whose what is 1 lowers
 * countdown by one and shows it before the get_code_again label; at zero it resets the button
 * instead.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

final class RegCountdownHandler extends Handler {
	final UserRegActivity activity;

	RegCountdownHandler(final UserRegActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// Example: a countdown of 3 becomes 2 and shows "(2)" before the label; at 0 nothing
			// is decremented.
			if (activity.countdown > 0) {
				activity.countdown--;
				activity.getCodeText.setText("(" + activity.countdown + ")"
						+ activity.getResources().getString(R.string.get_code_again));

			} else {
				activity.resetCodeButton();
				activity.getCodeText.setText(activity.getResources().getString(R.string.get_code_again));
			}
			break;
		}
		super.handleMessage(msg);
	}
}
