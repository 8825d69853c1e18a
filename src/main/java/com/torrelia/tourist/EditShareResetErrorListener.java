package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to listen error state and reset the upload progress.
 */
final class EditShareResetErrorListener implements Response.ErrorListener {
	
	final EditShareActivity activity;
			
	EditShareResetErrorListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {	
		activity.progressDialog.dismiss();
		activity.photoIds.clear();
		activity.uploadedCount = 0;
		c.a(activity, R.string.send_fail, h.a).b();
	}
}
