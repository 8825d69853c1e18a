package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MyOrderDescErrorListener implements ErrorListener {
	final MyOrderDescActivity activity;
	
	MyOrderDescErrorListener(MyOrderDescActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		c.a(activity, R.string.error_network_connect,
				h.a_3).b();
		return;
	}
}
