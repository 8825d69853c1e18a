/*
 * Handles a reload of the product detail by replacing the activity's product. When the new product
 * has a photo list, it clears the comment layout and redraws the comments; otherwise it shows a
 * network error alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class ProductDescRefreshListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		// The product is replaced before the checks, so a failed parse leaves it null.
		activity.product = JsonParser.parseRecreationDetail(result);
		if (activity.product != null) {
			if (activity.product.getPhotos() != null) {
				activity.commentLayout.removeAllViews();
				activity.renderComments();
			} else {
				// A product without photos shows the same network error as a failed parse.
				Crouton.makeText(
						activity,
						R.string.error_network,
						Style.ALERT).show();
			}
		} else {
			Crouton.makeText(
					activity,
					R.string.error_network,
					Style.ALERT).show();
		}
	}

	ProductDescRefreshListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
