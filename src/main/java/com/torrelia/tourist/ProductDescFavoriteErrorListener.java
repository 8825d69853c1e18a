package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescFavoriteErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		// A failed favourite request shows the network error, and the like state stays as it was.
		c.a(
				this.activity,
				R.string.error_network,
				h.a_3).b();
	}

	ProductDescFavoriteErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;

}
