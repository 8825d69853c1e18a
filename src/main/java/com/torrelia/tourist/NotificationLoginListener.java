/*
 * Receives the outcome of a login check for the notification screen: on success it saves the
 * returned token and loads notifications, and on failure it shows a re-login alert and opens the
 * login screen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.torrelia.tourist.callback.ResultCallback;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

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

		activity.loadNotifications();
	}

	@Override
	public final void onFailure(String error) {
		Crouton.makeText(activity,
				activity.getResources().getString(R.string.re_login),
				Style.ALERT).show();

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 100);
	}

}
