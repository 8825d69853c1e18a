/*
 * Handles the reply to an unfavourite request: when data.state is "ok", the product's like count
 * drops by one, its favourite flag is cleared and the heart icon turns gray.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class ProductDescFavoriteListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		try {
			JSONObject data = new JSONObject(result)
					.getJSONObject("data");
			// Any other state changes nothing. A missing data object or state field throws and
			// ends in the unknown-error alert.
			if (data.getString("state").equals("ok")) {
				// For example, a count of 12 becomes 11.
				this.activity.product.setLikeCount(this.activity.product.getLikeCount() - 1);
				this.activity.product.setFavorite(false);
				this.activity.heartView
						.setImageResource(R.drawable.icon_heart_gray);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crouton.makeText(
					this.activity,
					R.string.error_unknow,
					Style.ALERT).show();
		}
	}

	ProductDescFavoriteListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
