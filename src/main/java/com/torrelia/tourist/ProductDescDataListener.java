/*
 * Parses the product detail response into the activity's product field. The page is rendered when
 * parsing yields an object, and a network error alert is shown when it yields null.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class ProductDescDataListener implements Response.Listener<String> {
	@Override
	public final void onResponse(String result) {
		Log.i("tourist", result);
		// The result is stored before the check, so a failed parse leaves product null on the
		// activity.
		this.activity.product = JsonParser.parseRecreationDetail(result);
		if (this.activity.product != null)
			activity.renderPage();
		else
			Crouton.makeText(
					this.activity,
					R.string.error_network,
					Style.ALERT).show();
	}

	ProductDescDataListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
