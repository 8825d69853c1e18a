/*
 * Shows the same network error alert on the product screen for every failure of its request,
 * ignoring the VolleyError.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.makeText(
				this.activity,
				R.string.error_network,
				Style.ALERT).show();
	}

	ProductDescErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
