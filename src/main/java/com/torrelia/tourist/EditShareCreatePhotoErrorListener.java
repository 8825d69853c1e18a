/*
 * Volley error callback for the request that registers an uploaded photo. It closes the progress
 * dialog and alerts a send failure. It also clears photoIds and sets uploadedCount to zero, so a
 * new send starts again from the first photo.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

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
		Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
		activity.photoIds.clear();
		activity.uploadedCount = 0;
	}
}
