package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Class used to listen failed state when check if the phone number registered.
 */
final class GetBackPwdPhoneCheckErrorListener implements ErrorListener {
	
	final GetBackPwdActivity activity;
	
	GetBackPwdPhoneCheckErrorListener(GetBackPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {		
		c.a(activity,
				activity.getResources().getString(R.string.error_network), h.a).b();
	}
}
