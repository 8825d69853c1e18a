/*
 * Main-thread handler that dismisses SettingActivity's progress dialog when message 1 arrives.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the "clearing cache" dialog once ClearCacheThread is done (what 1).
 */
final class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other message codes are ignored, and the null check covers a dialog that was never
		// shown.
		if (msg.what == 1 && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
