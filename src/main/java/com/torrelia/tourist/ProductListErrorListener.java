package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductListErrorListener implements Response.ErrorListener {
	ProductListErrorListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Any failure loading a product page shows the network error. The footer stays as it was.
		c.a(
				this.activity,
				R.string.error_network,
				h.a_3).b();
	}

	final ProductActivity activity;
}
