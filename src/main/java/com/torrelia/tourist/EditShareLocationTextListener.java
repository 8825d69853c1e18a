/*
 * Volley success callback for a nearby-place lookup. It parses the response into a list of places
 * and, when one is found, shows the activity's area name, a comma and the first place's name in
 * the address view.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

/**
 * Class used to listen the nearby place name when reverse-geocoding.
 */
final class EditShareLocationTextListener implements Response.Listener {
	
	final EditShareActivity activity;

	EditShareLocationTextListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		Log.i("tourist", (String) response);
		ArrayList spotsLst;
		spotsLst = JsonParser.parseScenicSpots((String) response);
		// A null or empty list leaves the address text as it was.
		if (spotsLst != null) {
			if (!spotsLst.isEmpty()) {
				activity.addressView.setText(activity.areaName + ","
						+ ((Restaurant) spotsLst.get(0)).getName());
			}
		}
	}
}
