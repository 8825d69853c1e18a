package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class LikerErrorListener implements ErrorListener {
	final LikerActivity activity;

	LikerErrorListener(final LikerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		if (activity.refreshLayout.isShown()) {
			activity.refreshLayout.stopRefresh();
		}
		this.activity.onLoadFinished();
		activity.footerView.setVisibility(View.GONE);
		c.a(activity, R.string.error_network, h.a_3).b();
		return;
	}
}
