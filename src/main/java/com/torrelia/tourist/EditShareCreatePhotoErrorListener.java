package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to listen error state when a new photo is being created.
 */
final class EditShareCreatePhotoErrorListener
	implements Response.ErrorListener {
	
	final EditShareActivity activity;
			
	EditShareCreatePhotoErrorListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.i("tourist", "createPhotoToServer");
		activity.progressDialog.dismiss();
		c.a(activity, R.string.send_fail, h.a).b();
		activity.photoIds.clear();
		activity.uploadedCount = 0;
	}
}
