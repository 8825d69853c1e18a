/*
 * Logs the user out on click. It clears the stored access token and user id through
 * LocalDataManager, then dismisses the dialog and closes the account screen.
 */
package com.torrelia.tourist;

import android.view.View;

import com.torrelia.tourist.util.LocalDataManager;

final class LogoutClickListener implements View.OnClickListener {
	final UserAccountActivity activity;

	LogoutClickListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		LocalDataManager manager = LocalDataManager.getInstance(activity);
		manager.putPref("access_token", null);
        manager.removePref("id");
        activity.changeHeadDialog.dismiss();
		activity.finish();
	}
}
