/*
 * Receives Volley errors for the scenic spot request on TouristMapActivity and does nothing with
 * them, so no message is shown.
 */
package com.torrelia.tourist;

import com.android.volley.VolleyError;

final class MapSpotErrorListener implements com.android.volley.Response.ErrorListener {
	final TouristMapActivity activity;

	MapSpotErrorListener(final TouristMapActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
