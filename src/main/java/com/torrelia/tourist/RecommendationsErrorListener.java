/*
 * Volley error callback for the recommendations request; every failure shows the same network
 * alert on the activity and leaves the list as it was.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RecommendationsErrorListener implements Response.ErrorListener {
	final RecommendationsActivity activity;

	RecommendationsErrorListener(RecommendationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
	}
}
