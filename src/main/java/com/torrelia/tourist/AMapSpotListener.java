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

	AMapSpotListener (AMapActivity paramAMapActivity) {
		this.activity = paramAMapActivity;
	}

	@Override
	public final void onResponse(Object response) {
		String jsonStr = (String) response;
		Log.i("spot_list", new StringBuilder(String.valueOf(jsonStr))
				.toString());

		this.activity.spots = JsonParser.parseScenicSpots(jsonStr);
		if (this.activity.spots == null || this.activity.spots.isEmpty()) {
			LatLng localLatLng1 = new LatLng(
					this.activity.defaultCenter[0],
					this.activity.defaultCenter[1]);
			CameraUpdate localCameraUpdate1 = CameraUpdateFactory
					.newLatLngZoom(localLatLng1, 10.0F);
			this.activity.aMap.moveCamera(localCameraUpdate1);
			AMapActivity.showNoSpotDialog(this.activity);
			return;
		}

		Restaurant localRestaurant = (Restaurant) this.activity.spots
				.get(0);
		double[] arrayOfDouble = localRestaurant.getCoordinates();

		LatLng localLatLng2 = new LatLng(arrayOfDouble[0], arrayOfDouble[1]);
		CameraUpdate localCameraUpdate2 = CameraUpdateFactory.newLatLngZoom(
				localLatLng2, 16.0F);
		this.activity.aMap.moveCamera(localCameraUpdate2);
		this.activity.addMarkers();
	}
}
