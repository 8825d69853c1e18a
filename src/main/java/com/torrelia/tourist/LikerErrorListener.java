/*
 * On a failed likers request, resets the loading state that LikerPageListener clears on success.
 * It stops the pull-to-refresh, calls onLoadFinished, hides the footer and shows a network alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class LikerErrorListener implements ErrorListener {
	final LikerActivity activity;

	LikerErrorListener(final LikerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		// setRefreshComplete is only called while the refresh layout is on screen.
		if (activity.refreshLayout.isShown()) {
			activity.refreshLayout.setRefreshComplete();
		}
		this.activity.onLoadFinished();
		activity.footerView.setVisibility(View.GONE);
		Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
	}
}
