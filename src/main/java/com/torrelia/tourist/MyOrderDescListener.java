package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

final class MyOrderDescListener implements Listener<Object> {
	final MyOrderDescActivity activity;
	
	MyOrderDescListener(MyOrderDescActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		Log.i("tourist", str);
		activity.order = JsonParser.parseOrder(str);
		if (activity.order != null) {
			MyOrderDescActivity.showOrderDetails(this.activity);
			return;
		}
		c.a(activity, R.string.error_other,
				h.a_3).b();
		return;
	}
}
