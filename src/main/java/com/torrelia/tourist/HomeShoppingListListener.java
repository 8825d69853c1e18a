/*
 * Fills the goods list from the server reply. The JSON is parsed into activity.goodsList, and a
 * new adapter built with the current location is set on the list view.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.adapter.GoodsListAdapter;
import com.torrelia.tourist.util.JsonParser;

final class HomeShoppingListListener implements Listener<Object> {
	final HomeShoppingActivity activity;

	HomeShoppingListListener(final HomeShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		activity.goodsList = JsonParser.parseScenicSpotSummaries(json);
		// A null or empty result keeps the previous adapter, although goodsList itself has already
		// been replaced above.
		if ((activity.goodsList != null) && !activity.goodsList.isEmpty()) {
			activity.goodsAdapter = new GoodsListAdapter(activity, activity.goodsList,
					activity.location);
			activity.goodsListView.setAdapter(activity.goodsAdapter);
		}
	}
}
