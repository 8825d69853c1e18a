/*
 * Cancels the logout prompt: a click only dismisses changeHeadDialog and leaves the token, the
 * stored id and the account screen as they are.
 */
package com.torrelia.tourist;

import android.view.View;

final class LogoutDismissClickListener implements View.OnClickListener {
	final UserAccountActivity activity;

	LogoutDismissClickListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		activity.changeHeadDialog.dismiss();
	}
}
