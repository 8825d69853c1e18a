package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class ProductDescRefreshListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		activity.product = JsonParser.parseRecreationDetail(result);
		if (activity.product != null) {
			if (activity.product.getComments() != null) {
				// Old comment views are removed first so renderComments does not add to them.
				activity.commentLayout.removeAllViews();
				activity.renderComments();
			} else {
				// A product without comments shows the same network error as a failed parse.
				c.a(
						activity,
						R.string.error_network,
						h.a_3).b();
			}
		} else {
			c.a(
					activity,
					R.string.error_network,
					h.a_3).b();
		}
	}

	ProductDescRefreshListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
