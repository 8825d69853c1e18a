/*
 * Shows a network-connection alert on the receiver activity when the save-address request fails at
 * the Volley level. Any croutons still showing or queued are cancelled first, so only this alert
 * is seen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SaveReceiverErrorListener implements Response.ErrorListener {
	final SaveReceiverCallback saveCallback;

	SaveReceiverErrorListener(SaveReceiverCallback callback) {
		this.saveCallback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.cancelAllCroutons();
		Crouton.makeText(this.saveCallback.activity,
				R.string.error_network_connect, Style.ALERT).show();
	}
}
