/*
 * Volley error callback for loading event details. It only shows the network error alert, leaving
 * the event and the views as they were.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Class used to listen error.
 */
final class EventDescErrorListener implements ErrorListener {
	
	final EventDescActivity activity;

	EventDescErrorListener(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {		
		Crouton.makeText(activity, 
				R.string.error_network, Style.ALERT).show();
	}
}
