package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Class used to listen error when fetching the verification code.
 */
final class GetBackPwdCodeErrorListener implements ErrorListener {
	
	final GetBackPwdActivity activity;

	GetBackPwdCodeErrorListener(GetBackPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {		
		c.a(activity,
				activity.getResources().getString(R.string.error_network), h.a).b();
	}
}
