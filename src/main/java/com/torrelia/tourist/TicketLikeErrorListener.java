/*
 * Shows a network error alert when a like request fails, and sets canLike back to true so the user
 * can tap again.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.VolleyError;

final class TicketLikeErrorListener implements com.android.volley.Response.ErrorListener {
	final TicketsActivity activity;

	TicketLikeErrorListener(final TicketsActivity activity) {
		this.activity=activity;
	}

	@Override
    public void onErrorResponse(VolleyError error) {
        Crouton.makeText(activity,R.string.error_network, Style.ALERT).show();
        activity.canLike = true;
	}
}
