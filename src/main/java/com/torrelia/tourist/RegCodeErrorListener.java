package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RegCodeErrorListener implements Response.ErrorListener {
	final UserRegActivity activity;

	RegCodeErrorListener(final UserRegActivity UserRegActivity) {
		activity=UserRegActivity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {

        c.a(activity, activity.getResources().getString(R.string.error_network), h.a).b();
	}
}
