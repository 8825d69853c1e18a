package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to listen error information when sending share.
 */
final class EditShareSendErrorListener implements Response.ErrorListener {
	
	final EditShareActivity activity;
			
	EditShareSendErrorListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {	
		activity.progressDialog.dismiss();
		c.a(activity, R.string.send_fail, h.a).b();		
	}
}
