package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MyOrderListErrorListener implements ErrorListener {
	final MyOrderActivity activity;
	
	MyOrderListErrorListener(MyOrderActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
	    if (activity.refreshLayout.isShown()) {
	        activity.refreshLayout.stopRefresh();
	    }
		activity.onLoadFinished();
		activity.footerView.setVisibility(View.GONE);
		c.a(activity, R.string.error_network,
				h.a_3).b();
		return;
	}
}
