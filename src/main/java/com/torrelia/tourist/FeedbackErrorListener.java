/*
 * Volley error callback for the feedback request: every failure, whatever its cause, shows a long
 * toast with the network error text and leaves the form open for another try.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FeedbackErrorListener implements Response.ErrorListener {
	final SetupDetailsActivity activity;

	FeedbackErrorListener(SetupDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
	}
}
