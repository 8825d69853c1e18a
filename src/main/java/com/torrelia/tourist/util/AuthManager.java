/*
 * Reads the saved tokens through LocalDataManager and sorts them by age, then checkLogin turns
 * that state into one callback. The callback comes either at once or after refreshToken has asked
 * the server for a new token and saved it. getLoginState depends only on the access_token,
 * token_time and expires_in preferences.
 */
package com.torrelia.tourist.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.R;
import com.torrelia.tourist.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Login state from the token that LocalDataManager.saveToken keeps: 0 token valid, 1 token
 * expired, 2 no access_token (not logged in).
 */
public final class AuthManager {
	private static AuthManager instance;
	private Context context;
	private LocalDataManager store;

	private AuthManager(Context context) {
		// Holding the application context keeps the long-lived singleton from pinning whichever
		// screen created it.
		this.context = context.getApplicationContext();
		this.store = LocalDataManager.getInstance(context);
	}

	public static AuthManager getInstance(Context context) {
		if (instance == null) {
			instance = new AuthManager(context);
		}
		return instance;
	}

	public final int getLoginState() {
		if (getAccessToken() == null) {
			return 2;
		}
		// Both values are stored as text, and a missing one reads as 0; with expires_in at 0, a
		// token saved in the past counts as expired.
		long tokenTime = Long.parseLong(store.getPrefOrDefault("token_time", "0"));
		long expiresIn = Long.parseLong(store.getPrefOrDefault("expires_in", "0"));
		// token_time is in milliseconds and expires_in in seconds: a token saved at 1,000,000 ms
		// with expires_in 7200 is valid until 8,200,000 ms and expired from that instant.
		if (System.currentTimeMillis() - tokenTime >= expiresIn * 1000L) {
			return 1;
		}
		return 0;
	}

	public final String getAccessToken() {
		return store.getPref("access_token");
	}

	public final String getRefreshToken() {
		return store.getPref("refresh_token");
	}

	public final void checkLogin(ResultCallback callback) {
		switch (getLoginState()) {
		case 0:
			callback.onSuccess(getAccessToken());
			break;
		// On expiry the callback's success text is the refresh answer's JSON, not the bare token
		// given in case 0.
		case 1:
			refreshToken(getRefreshToken(), callback);
			break;
		default:
			callback.onFailure(context.getString(R.string.please_login));
			break;
		}
	}

	/**
	 * Trades the refresh token for a new token, saves it and hands its JSON text to the callback.
	 */
	public final void refreshToken(String refreshToken, final ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", refreshToken);
		RequestManager.getInstance(context).sendRequest("http://203.0.113.10:8888/api/v1/oauth/token", Request.Method.POST,
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						try {
							// saveToken must both accept the JSON and return true; a false result,
							// bad JSON or a failed cast all end in re_login.
							if (store.saveToken(new JSONObject((String) response))) {
								callback.onSuccess((String) response);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.onFailure(context.getString(R.string.re_login));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// No networkResponse means no HTTP answer arrived, so it counts as a
						// network error; any error status from the server asks the user to log in
						// again.
						callback.onFailure(context.getString(error.networkResponse == null
								? R.string.error_network : R.string.re_login));
					}
				}, params, null);
	}
}
