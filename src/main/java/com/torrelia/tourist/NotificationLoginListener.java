package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;
import com.torrelia.tourist.callback.ResultCallback;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a login attempt made from the notification screen.
 */
final class NotificationLoginListener implements ResultCallback {
	final NotificationActivity activity;

	NotificationLoginListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		try {
			activity.preferences.saveToken(new JSONObject(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even when the result was not valid JSON and nothing was saved.
		activity.loadNotifications();
	}

	@Override
	public final void onFailure(String error) {
		c.a(activity,
				activity.getResources().getString(R.string.re_login),
				h.a_3).b();

		Intent intent = new Intent(activity, LoginActivity.class);
		// Request code 100 identifies this login screen's result.
		activity.startActivityForResult(intent, 100);
	}

}
