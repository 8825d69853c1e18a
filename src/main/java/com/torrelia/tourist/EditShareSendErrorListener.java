/*
 * Volley error callback for sending a share that closes the progress dialog and alerts a send
 * failure. Unlike the other send error listeners, it leaves photoIds and uploadedCount unchanged.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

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
		Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();		
	}
}
