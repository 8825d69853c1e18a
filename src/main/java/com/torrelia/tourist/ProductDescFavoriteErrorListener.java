/*
 * Shows a network error alert on the product screen whenever its request fails, whatever the
 * VolleyError holds.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescFavoriteErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.makeText(
				this.activity,
				R.string.error_network,
				Style.ALERT).show();
	}

	ProductDescFavoriteErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;

}
