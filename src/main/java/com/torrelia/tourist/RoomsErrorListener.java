package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RoomsErrorListener implements Response.ErrorListener {
	final SpotAudioActivity activity;

	RoomsErrorListener(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		c.a(activity, R.string.error_network, h.a_3).b();
	}
}
