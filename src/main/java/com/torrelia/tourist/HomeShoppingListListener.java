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
		String str = (String) response;
		Log.i("tourist", str);
		activity.goodsList = JsonParser.parseScenicSpotSummaries(str);
		if ((activity.goodsList != null) && !activity.goodsList.isEmpty()) {
			activity.goodsAdapter = new GoodsListAdapter(activity, activity.goodsList,
					activity.imageLoader);
			activity.goodsListView.setAdapter(activity.goodsAdapter);
		}
	}
}
