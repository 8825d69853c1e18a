/*
 * Parses the area list reply into activity.areas and, if it has entries, starts loadAreaDetails.
 * An empty or failed parse stops the main screen's loading chain here.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

final class NewMainRecommendListener implements Listener<Object> {
	final NewMainActivity activity;
	
	NewMainRecommendListener(NewMainActivity activity) {
	    this.activity= activity;
	}
	
	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		Log.d("tourist", str);
		activity.areas = JsonParser.parseAreaList(str);
		if ((activity.areas != null) && !activity.areas.isEmpty()) {
			activity.loadAreaDetails();
		}
	}
}
