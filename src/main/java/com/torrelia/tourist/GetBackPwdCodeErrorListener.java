/*
 * Volley error callback for requesting a verification code. It shows the network error alert, and
 * verifyCode keeps whatever value it held before.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Class used to listen error when fetching the verification code.
 */
final class GetBackPwdCodeErrorListener implements ErrorListener {
	
	final GetBackPwdActivity activity;

	GetBackPwdCodeErrorListener(GetBackPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {		
		Crouton.makeText(activity,
				activity.getResources().getString(R.string.error_network), Style.ALERT).show();
	}
}
