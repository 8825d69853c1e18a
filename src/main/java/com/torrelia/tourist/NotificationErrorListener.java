/*
 * Reports a failed notification request by logging the HTTP status when there is a server response
 * and showing a long toast with the network error text.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NotificationErrorListener implements Response.ErrorListener {
	final NotificationActivity activity;

	NotificationErrorListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// errors without a server response (e.g. no connection) carry no status code
		if (error.networkResponse != null) {
			Log.i("Notice_VolleyError", error.networkResponse.statusCode + "");
		}
		// The toast appears for every error, whether or not a status was logged.
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.error_network),
				Toast.LENGTH_LONG).show();
	}
}
