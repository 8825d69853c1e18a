/*
 * Shows a network error alert on the product screen for any failure of the request it is attached
 * to, without reading the error object.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescCollectErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.makeText(
				activity,
				R.string.error_network,
				Style.ALERT).show();
	}

	ProductDescCollectErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
