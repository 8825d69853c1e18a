/*
 * Shows a short toast with the error_network string, through the application context, when a
 * Volley request from TicketDescActivity fails.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TicketDescErrorListener2 implements Response.ErrorListener {
	final TicketDescActivity activity;

	TicketDescErrorListener2(final TicketDescActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
	}
}
