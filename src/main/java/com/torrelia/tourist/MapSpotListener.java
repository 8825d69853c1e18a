/*
 * Turns the scenic spot response into the map activity's spotList. It then wires the right button,
 * plans a walking route to the first spot and places markers for the spots.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.torrelia.tourist.util.JsonParser;

final class MapSpotListener implements com.android.volley.Response.Listener<String> {
	final TouristMapActivity activity;

	MapSpotListener(final TouristMapActivity activity) {
		this.activity=activity;
	}

	@Override
    public void onResponse(String s) {
        System.out.println(s);
        activity.spotList = JsonParser.parseScenicSpots(s);
        // A null parse result stops here, before the right button is wired or any markers are
        // added.
        if (activity.spotList == null) {
            return;
        }
        Log.i("spot_list长度", activity.spotList.size() + "");
        activity.getRightButton().setOnClickListener(activity);
        if ((activity.spotList != null) && (!activity.spotList.isEmpty())) {
            // destinationPoint must be set before searchWalkRoute runs. The first spot's
            // coordinates [0] and [1] become its two LatLonPoint arguments.
            activity.destinationPoint = new LatLonPoint(activity.spotList.get(0).getCoordinates()[0], activity.spotList.get(0).getCoordinates()[1]);
            activity.searchWalkRoute();
        }
        TouristMapActivity.addSpotMarkers(activity);
	}
}
