/*
 * First step of login: on a token reply, the username and password are stored, the token is saved,
 * and requestUserInfo is started with the access token. LoginUserInfoListener completes the flow.
 */
package com.torrelia.tourist;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSuccessListener implements Listener<Object> {
	private final String username;
	private final String password;
	final LoginActivity activity;

	LoginSuccessListener(final LoginActivity activity,
			final String username, final String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onResponse(final Object response) {
		JSONObject jsonObject = (JSONObject) response;
		// The credentials are stored before the token is read. A reply without access_token
		// therefore still leaves them saved, but the user info request is never made.
		try {
			activity.preferenceHelper.putPref("login_username", this.username);
			activity.preferenceHelper.putPref("password", this.password);
			activity.preferenceHelper.saveToken(jsonObject);
			this.activity.requestUserInfo(jsonObject.getString("access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
