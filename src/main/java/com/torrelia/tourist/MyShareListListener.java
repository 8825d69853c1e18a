/*
 * Appends one page of shares. A non-empty page is added to shareList, page is advanced and the
 * adapter notified; an empty or unparsable page only shows a no_more_data toast. There is no load
 * type, so that same toast also follows an empty refresh. Footer, loading and refresh state are
 * reset afterwards.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class MyShareListListener implements Listener<Object> {
	final MyShareActivity activity;
    
	MyShareListListener(MyShareActivity activity) {
	    this.activity= activity;
	}
	
	@Override
	public final void onResponse(final Object response) {
		String json = (String) response;
		Log.d("tourist", json);
		ArrayList shares = JsonParser.parseStatuses(json);
		if ((shares == null) || shares.isEmpty()) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.no_more_data), Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.page++;
			activity.shareList.addAll(shares);
			activity.shareAdapter.notifyDataSetChanged();
		}
		activity.footerView.setVisibility(View.GONE);
		MyShareActivity.enableLoading(activity);
	    if (activity.refreshLayout.isShown()) {
	        activity.refreshLayout.setRefreshComplete();
	    }
	}
}
