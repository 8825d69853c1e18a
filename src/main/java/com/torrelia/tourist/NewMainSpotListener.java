/*
 * Collects one area's child details. Each reply is parsed against its parent area and appended to
 * areaDetails. When the reply for the last entry in areas arrives, the activity builds its view
 * and sliding layer and calls loadData.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.bean.AreaItem;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class NewMainSpotListener implements Listener<Object> {
	private final AreaItem area;
	/**
	 * Used as the size of areas: with 3 areas, the area at index 2 is the last one, and its reply
	 * triggers setup.
	 */
	private final int areaCount;
	final NewMainActivity activity;

	NewMainSpotListener(final NewMainActivity activity, final AreaItem area,
	        final int areaCount) {
	    this.activity = activity;
		this.area = area;
		this.areaCount = areaCount;
	}

	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		Log.d("tourist", str);
		ArrayList children = JsonParser.parseAreas(str,
				area, activity.areaExtras, activity.getResources());
		if ((children != null) && !children.isEmpty()) {
		    activity.areaDetails.addAll(children);
			// the last area's details have arrived
			Object lastArea = activity.areas.get(areaCount - 1);
			// Setup runs only when this listener's own area is that last entry.
			if (this.area.equals(lastArea)) {
				NewMainActivity.initView(this.activity);
				NewMainActivity.initSlidingLayer(this.activity);
				activity.loadData();
			}
		}
	}
}
