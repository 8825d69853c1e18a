package com.torrelia.tourist.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.EventActivity;
import com.torrelia.tourist.R;

final class LikeErrorListener2 implements Response.ErrorListener {
	final EventAdapter adapter;

	LikeErrorListener2(EventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onErrorResponse(VolleyError result) {
		a.a.a.a.a.c.a((EventActivity)adapter.context, R.string.error_network, a.a.a.a.a.h.a_3).b();
	}
}
