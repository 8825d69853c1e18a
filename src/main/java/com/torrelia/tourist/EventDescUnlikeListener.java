/*
 * Volley success callback for an unlike request. When data.state is "ok", it lowers the event's
 * like count by one, clears the favorite flag and turns the heart icon gray.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * Class listens unlike state.
 */
final class EventDescUnlikeListener implements Listener {
	
	final EventDescActivity activity;

	EventDescUnlikeListener(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		Log.i("tourist", (String) response);
		// Any other state changes nothing. Parse errors, or a null event, end in the catch, which
		// shows an unknown-error alert.
		try {
			JSONObject json = new JSONObject((String) response);
			if (json.getJSONObject("data").getString("state").equals("ok")) {
				activity.event.setLikeCount(
						activity.event.getLikeCount() - 1);
				activity.event.setFavorite(false);
				activity.likeIcon.setImageResource(R.drawable.icon_heart_gray);
			}
		} catch (Exception e) {	
			e.printStackTrace();
			Crouton.makeText(activity, 
					R.string.error_unknow, Style.ALERT).show();
		}
	}
}
