/*
 * Handles the guide detail response by logging it, parsing it into travel guides and passing the
 * list to a PortableGuideDetailThread, so saving and reloading happen off the thread that
 * delivered the response.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class PortableGuideDetailListener implements Response.Listener<String> {
	PortableGuideDetailListener(PortableGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onResponse(String result) {
		Log.i("tourist", result);
		ArrayList list = JsonParser.parseTravelGuides(result);
		// process data in background thread 
		new PortableGuideDetailThread(this, list).start();
	}

	final PortableGuideActivity activity;
}
