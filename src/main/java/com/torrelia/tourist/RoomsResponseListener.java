/*
 * Handles the rooms reply for SpotAudioActivity. It parses the body, keeps the list on the
 * activity and selects the first room. It then shows and wires the right-hand button and starts
 * loading. A null or empty parse result shows an alert instead.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.bean.Tour;
import com.torrelia.tourist.util.JsonParser;

/**
 * Keeps the spot's rooms, opens the first one and enables the rooms list button.
 */
final class RoomsResponseListener implements Response.Listener {
	final SpotAudioActivity activity;

	RoomsResponseListener(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String str = (String) response;
		Log.i("tourist", str);
		activity.rooms = JsonParser.parseRooms(str);
		if (activity.rooms != null && !activity.rooms.isEmpty()) {
			// room is assigned before startDataLoad; SpotAudioHandler later reads activity.room to
			// place the markers.
			activity.room = (Tour) activity.rooms.get(0);
			activity.showRightButton();
			activity.setRightButtonClickListener(activity);
			activity.startDataLoad();
		} else {
			Crouton.makeText(activity, R.string.error_unknown, Style.ALERT).show();
		}
	}
}
