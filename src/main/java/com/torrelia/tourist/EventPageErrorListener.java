/*
 * Volley error callback for loading the next event page. It re-enables loading more, hides the
 * footer view and shows a network error alert, leaving currentPage unchanged.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class used to listen error when list page loading failed.
 */
final class EventPageErrorListener implements Response.ErrorListener {
	
	final EventActivity activity;			

	EventPageErrorListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		EventActivity.enableLoadMore(activity);
		activity.footerView.setVisibility(View.GONE);	
		Crouton.makeText(activity, 
				activity.getResources().getString(R.string.error_network), Style.ALERT).show();
	}
}
