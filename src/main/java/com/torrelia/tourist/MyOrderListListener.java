package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.view.View;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class MyOrderListListener implements Listener<Object> {
	private final int pageIndex;
	final MyOrderActivity activity;

	MyOrderListListener(final MyOrderActivity activity, final int nextPage) {
		this.activity = activity;
		pageIndex = nextPage;
	}

	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		Log.d("tourist", str);
		ArrayList localArrayList = JsonParser.parseOrders(str);
		if ((localArrayList == null) || localArrayList.isEmpty()) {
			Crouton.cancelAllCroutons();
			if (pageIndex == activity.loadMoreType) {
				Crouton.makeText(activity, R.string.no_more_data, Style.INFO)
						.show();
			} else if (pageIndex == activity.refreshType) {
				Crouton.makeText(activity, R.string.latest_data,
						Style.INFO).show();
			}
		} else {
			activity.page = (1 + activity.page);
			activity.orderList.addAll(localArrayList);
			activity.orderAdapter.notifyDataSetChanged();
			if (pageIndex == activity.refreshType) {
				Crouton.makeText(activity, R.string.latest_data,
						Style.INFO).show();
			}
		}
		activity.footerView.setVisibility(View.GONE);
		this.activity.onLoadFinished();
	    if (activity.refreshLayout.isShown()) {
	        activity.refreshLayout.setRefreshComplete();
	   }
	}
}
