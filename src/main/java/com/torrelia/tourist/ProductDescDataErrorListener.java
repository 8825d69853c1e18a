/*
 * Reacts to any failure of its request by printing the error's stack trace and then showing a
 * network error alert on the product screen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductDescDataErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		Crouton.makeText(
				this.activity,
				R.string.error_network,
				Style.ALERT).show();
	}

	ProductDescDataErrorListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
