/*
 * Handles the guide list response by logging it, parsing it into travel guides and starting a
 * PortableGuideLoadThread with the list, so saving and reloading leave the response thread.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class PortableGuideListListener implements Response.Listener<String> {
	PortableGuideListListener(PortableGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onResponse(String result) {
		Log.i("tourist", result);
		ArrayList list = JsonParser.parseTravelGuides(result);
		// process data in background thread 
		new PortableGuideLoadThread(this, list).start();
	}

	final PortableGuideActivity activity;
}
