package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response.Listener;

final class GetBackPwdSuccessListener implements Listener<Object> {
	private final String username;
	private final String password;
	final GetBackPwdActivity activity;

	GetBackPwdSuccessListener(final GetBackPwdActivity activity,
			final String password, final String username) {
		this.activity = activity;
		this.password = password;
		this.username = username;
	}

	@Override
	public final void onResponse(final Object response) {
		activity.preferenceHelper.putPref("password", password);
		activity.preferenceHelper.putPref("login_username", username);
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getResources().getString(
						R.string.getback_pwd_success), Toast.LENGTH_LONG)
				.show();
		activity.finish();
		return;
	}
}
