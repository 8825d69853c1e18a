/*
 * Volley error handler for update requests: it dismisses UpdateChecker's shared progress dialog
 * and, unless mode is -1, shows a network-error alert.
 */
package com.torrelia.tourist.util;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.R;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

final class NetworkErrorListener implements Response.ErrorListener {
	private final int mode;
	private final Activity activity;

	NetworkErrorListener(int mode, Activity activity) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Dismissed for every error, including when mode is -1 and no alert follows.
		UpdateChecker.progressDialog.dismiss();

		if (mode != -1) {
			Crouton.makeText(this.activity, this.activity.getResources()
					.getString(R.string.error_network), Style.ALERT).show();
		}
	}
}
