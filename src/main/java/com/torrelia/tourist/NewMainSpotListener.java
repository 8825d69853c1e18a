package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.bean.AreaItem;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class NewMainSpotListener implements Listener<Object> {
	private final AreaItem category;
	private final int position;
	final NewMainActivity activity;

	NewMainSpotListener(final NewMainActivity activity, final AreaItem category,
	        final int index) {
	    this.activity = activity;
		this.category = category;
		position = index;
	}

	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		Log.d("tourist", str);
		ArrayList area = JsonParser.parseAreas(str,
				category, activity.areaExtras, activity.getResources());
		if ((area != null) && !area.isEmpty()) {
		    activity.areaDetails.addAll(area);
			// the last area's details have arrived
			Object category = activity.areas.get(position - 1);
			if (this.category.equals(category)) {
				NewMainActivity.initView(this.activity);
				NewMainActivity.initSlidingLayer(this.activity);
				activity.loadData();
			}
		}
		return;
	}
}
