package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SaveReceiverErrorListener implements Response.ErrorListener {
	final SaveReceiverCallback saveCallback;

	SaveReceiverErrorListener(SaveReceiverCallback paramSaveReceiverCallback) {
		this.saveCallback = paramSaveReceiverCallback;
	}

	@Override
	public final void onErrorResponse(VolleyError paramVolleyError) {
		c.a();
		c.a(this.saveCallback.activity,
				R.string.error_network_connect, h.a_3).b();
	}
}
