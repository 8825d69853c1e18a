/*
 * Shows a connection-error alert on the order detail screen when the order request fails. Nothing
 * else changes, so order keeps the value it held before.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MyOrderDescErrorListener implements ErrorListener {
	final MyOrderDescActivity activity;
	
	MyOrderDescErrorListener(MyOrderDescActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		Crouton.makeText(activity, R.string.error_network_connect,
				Style.ALERT).show();
	}
}
