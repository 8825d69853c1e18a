package com.torrelia.tourist.util;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.R;

final class NetworkErrorListener implements Response.ErrorListener {
	private final int showError;
	private final Activity activity;

	NetworkErrorListener(int showError, Activity activity) {
		this.showError = showError;
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		UpdateChecker.progressDialog.dismiss();

		if (showError != -1) {
			a.a.a.a.a.c.a(this.activity, this.activity.getResources()
					.getString(R.string.error_network), a.a.a.a.a.h.a_3).b();
		}
	}
}
