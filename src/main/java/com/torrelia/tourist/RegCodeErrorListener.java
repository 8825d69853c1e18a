/*
 * Reports a failed Volley request from the registration check step as a Crouton alert with the
 * error_network string; the screen state does not change.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RegCodeErrorListener implements Response.ErrorListener {
	final UserRegActivity activity;

	RegCodeErrorListener(final UserRegActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {

        Crouton.makeText(activity, activity.getResources().getString(R.string.error_network), Style.ALERT).show();
	}
}
