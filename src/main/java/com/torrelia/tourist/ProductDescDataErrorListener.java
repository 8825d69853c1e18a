package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescDataErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		// Logs the stack trace, then shows the network error message.
		error.printStackTrace();
		c.a(
				this.activity,
				R.string.error_network,
				h.a_3).b();
	}

	ProductDescDataErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
