/*
 * Volley error callback that discards the error. The activity's progress dialog, photo ids and
 * upload counter are all left untouched, so a failure here neither ends nor resets a send.
 */
package com.torrelia.tourist;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to ignore errors.
 */
final class EditShareIgnoreErrorListener implements Response.ErrorListener {
	
	final EditShareActivity activity;

	EditShareIgnoreErrorListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Do nothing.		
	}
}
