/*
 * Volley success callback for a product like: it reads data.state from the JSON reply and, on ok,
 * updates the held product and heart icon in place, e.g. a like count of 4 becomes 5.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class ProductDescLikeListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		// Malformed JSON, a missing data object or state, and any other exception all end in the
		// unknown-error alert, with the like count left unchanged.
		try {
			JSONObject data = new JSONObject(result)
					.getJSONObject("data");
			// Only state "ok" increments the like count, sets liked and reddens the heart.
			if (data.getString("state").equals("ok")) {
				this.activity.product.setLikeCount(this.activity.product.getLikeCount() + 1);
				this.activity.product.setFavorite(true);
				this.activity.heartView
						.setImageResource(R.drawable.icon_heart_red);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crouton.makeText(
					this.activity,
					R.string.error_unknow,
					Style.ALERT).show();
		}
	}

	ProductDescLikeListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
