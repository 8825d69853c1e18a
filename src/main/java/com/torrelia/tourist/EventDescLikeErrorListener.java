package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Class used to listen error state when liking.
 */
final class EventDescLikeErrorListener implements ErrorListener {
	
	final EventDescActivity activity;

	EventDescLikeErrorListener(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {		
		c.a(activity, 
				R.string.error_network, h.a).b();
	}
}
