/*
 * Reports a failed password-recovery request as a network error in an alert Crouton on the
 * activity. The error details are ignored, so every failure gets the same message.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class GetBackPwdErrorListener implements ErrorListener {
	final GetBackPwdActivity activity;

	GetBackPwdErrorListener(final GetBackPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		Crouton.makeText(activity,
				activity.getResources().getString(R.string.error_network),
				Style.ALERT).show();
	}
}
