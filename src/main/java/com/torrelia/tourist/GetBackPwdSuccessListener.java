/*
 * Handles the server reply to a password change. The reply string is parsed and its data object
 * checked. Only when data is present are the new password and username stored in preferences and
 * the screen closed with a long toast; otherwise an alert is shown and the activity stays open.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class GetBackPwdSuccessListener implements Listener<Object> {
	private final String username;
	private final String password;
	final GetBackPwdActivity activity;

	/**
	 * Note the argument order: password comes before username.
	 */
	GetBackPwdSuccessListener(final GetBackPwdActivity activity,
			final String password, final String username) {
		this.activity = activity;
		this.password = password;
		this.username = username;
	}

	@Override
	public final void onResponse(final Object response) {
		JSONObject data = null;
		try {
			// A reply that is not valid JSON, or that has no data object, leaves data null and
			// takes the failure path below.
			data = new JSONObject((String) response).optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// no user back: the server did not take the new password
		if (data == null) {
			Crouton.makeText(activity, activity.getResources().getString(R.string.change_faile), Style.ALERT).show();
			return;
		}
		activity.preferenceHelper.putPref("password", password);
		activity.preferenceHelper.putPref("login_username", username);
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getResources().getString(
						R.string.getback_pwd_success), Toast.LENGTH_LONG)
				.show();
		activity.finish();
	}
}
