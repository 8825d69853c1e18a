/*
 * Shows a network error alert on the product list screen for any failure of its request, without
 * reading the error.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductListErrorListener implements Response.ErrorListener {
	ProductListErrorListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.makeText(
				this.activity,
				R.string.error_network,
				Style.ALERT).show();
	}

	final ProductActivity activity;
}
