/*
 * Handles a failed Volley request for the user's account info by showing a long toast with a fixed
 * failure message followed by the VolleyError's string form.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.VolleyError;

final class AccountInfoErrorListener implements com.android.volley.Response.ErrorListener {
	final UserAccountActivity activity;

	AccountInfoErrorListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				"获取用户信息失败。。" + error, Toast.LENGTH_LONG).show();
	}
}
