package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescCollectErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		// Any failure of the collect request shows the network error message only.
		c.a(
				activity,
				R.string.error_network,
				h.a_3).b();
	}

	ProductDescCollectErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
