package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class NewMainErrorListener implements ErrorListener {
	final NewMainActivity activity;
	
	NewMainErrorListener(final NewMainActivity activity) {
	    this.activity = activity;
	}
	
    @Override
    public final void onErrorResponse(final VolleyError error) {
        c.a(activity, R.string.error_network,
                h.a_3).b();
        activity.showReload(activity);
        return;
    }
}
