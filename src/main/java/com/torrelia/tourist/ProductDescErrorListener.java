package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		// Any failure of this request shows the network error message and nothing else.
		c.a(
				this.activity,
				R.string.error_network,
				h.a_3).b();
	}

	ProductDescErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
