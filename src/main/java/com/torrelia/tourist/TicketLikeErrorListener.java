package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.VolleyError;

final class TicketLikeErrorListener implements com.android.volley.Response.ErrorListener {
	final TicketsActivity activity;

	TicketLikeErrorListener(final TicketsActivity TicketsActivity) {
		activity=TicketsActivity;
	}

	@Override
    public void onErrorResponse(VolleyError error) {
        c.a(activity,R.string.error_network, h.a).b();
        activity.firstResume = true;
	}
}
