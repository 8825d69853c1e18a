/*
 * Handles the reply to a scenic-spot list request for AMapActivity. It parses the JSON into the
 * activity's spots list and then moves the map camera. With no spots it centres on defaultCenter
 * at zoom 10 and shows the no-spot dialog. Otherwise it centres on the first spot at zoom 16 and
 * adds the markers.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.JsonParser;

final class AMapSpotListener implements Response.Listener {
	final AMapActivity activity;

	AMapSpotListener (AMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String jsonStr = (String) response;
		Log.i("spot_list", new StringBuilder(String.valueOf(jsonStr))
				.toString());

		// The parsed list replaces activity.spots. A null result is handled the same way as an
		// empty list.
		this.activity.spots = JsonParser.parseScenicSpots(jsonStr);
		if (this.activity.spots == null || this.activity.spots.isEmpty()) {
			LatLng latLng = new LatLng(
					this.activity.defaultCenter[0],
					this.activity.defaultCenter[1]);
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newLatLngZoom(latLng, 10.0F);
			this.activity.aMap.moveCamera(cameraUpdate);
			AMapActivity.showNoSpotDialog(this.activity);
			return;
		}

		// Only the first spot decides where the camera goes. Its coordinates[0] is passed as
		// latitude and coordinates[1] as longitude.
		Restaurant firstSpot = (Restaurant) this.activity.spots
				.get(0);
		double[] coordinates = firstSpot.getCoordinates();

		LatLng latLng = new LatLng(coordinates[0], coordinates[1]);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				latLng, 16.0F);
		this.activity.aMap.moveCamera(cameraUpdate);
		this.activity.addMarkers();
	}
}
