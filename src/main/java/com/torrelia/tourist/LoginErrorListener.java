/*
 * Handles a failed login request. The progress dialog is closed, and a 401 reply is told apart
 * from any other failure.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class LoginErrorListener implements ErrorListener {
	final LoginActivity activity;

	LoginErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		activity.progressDialog.dismiss();
		// no response at all (e.g. no connection) is treated as a network error
		int statusCode = error.networkResponse != null
				? error.networkResponse.statusCode : -1;
		// getMessage may return null, which the concatenation prints as the text null.
		Log.i("VolleyError", error.getMessage() + "--->"
				+ statusCode);
		// Only HTTP 401 means the credentials were rejected, and it also clears the password
		// field. Any other code, such as 500, or -1 when no response came back, shows the network
		// error.
		if (statusCode == 401) {
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.password_dismatch), Toast.LENGTH_SHORT)
					.show();
			activity.passwordEdit.setText("");
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(R.string.error_network),
					Toast.LENGTH_SHORT).show();
		}
	}
}
