package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class ProductDescDataListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		this.activity.product = JsonParser.parseRecreationDetail(result);
		// A null parse result leaves the page unrendered and shows the network error instead.
		if (this.activity.product != null)
			activity.renderPage();
		else
			c.a(
					this.activity,
					R.string.error_network,
					h.a_3).b();
	}

	ProductDescDataListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
