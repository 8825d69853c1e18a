/*
 * Volley success callback for the feedback post; the body is logged raw and never parsed, so any
 * successful response counts as accepted.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

/**
 * The feedback was accepted: says thanks and closes the form.
 */
final class FeedbackResponseListener implements Response.Listener {
	final SetupDetailsActivity activity;

	FeedbackResponseListener(SetupDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		// The cast assumes the request delivers a String body; any other type would throw
		// ClassCastException here.
		Log.i("tourist", (String) response);
		Toast.makeText(activity, activity.getResources().getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
