/*
 * Volley success callback for event details. It parses the response as a venue into
 * activity.event, then binds the views and sets up the banner. If parsing yields null, it shows a
 * network error alert instead.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

/**
 * Class used to listen data loaded state.
 */
final class EventDescDataListener implements Listener {
	
	final EventDescActivity activity;

	EventDescDataListener(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object data) {
		Log.i("tourist", (String) data);
		activity.event = JsonParser.parseVenue((String) data);
		if (activity.event != null) {
			activity.bindViews();	
			activity.setupBanner();
		} else {
			Crouton.makeText(activity, 
					R.string.error_network, Style.ALERT).show();
		}
	}
}
