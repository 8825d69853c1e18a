/*
 * Volley error callback that, when a request fails, centers the activity's map on its default
 * coordinates at zoom level 10 instead of leaving the camera where it was.
 */
package com.torrelia.tourist;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to move the map to the default location when a request fails.
 */
final class AMapErrorListener implements Response.ErrorListener {
	
	final AMapActivity activity;

	AMapErrorListener(AMapActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		// defaultCenter is read as latitude at index 0 and longitude at index 1, the order LatLng
		// expects.
		LatLng latLng = new LatLng(
				activity.defaultCenter[0], activity.defaultCenter[1]);
		activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
	}
}
