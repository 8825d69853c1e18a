/*
 * Ends the login flow when the user info request fails. The progress dialog is closed and a long
 * toast shows the fixed message with the error appended.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class LoginUserInfoErrorListener implements ErrorListener {
	final LoginActivity activity;

	LoginUserInfoErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(),
						"获取用户信息失败。。" + error, Toast.LENGTH_LONG).show();
	}
}
