/*
 * Handles a failed like request sent by ShareAdapter.like by showing the network error toast; the
 * count and the share's liked flag are left as they were.
 */
package com.torrelia.tourist.adapter;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.R;

final class LikeErrorListener implements Response.ErrorListener {
	final ShareAdapter shareAdapter;

	LikeErrorListener(ShareAdapter shareAdapter) {
		this.shareAdapter = shareAdapter;
	}

	public final void onErrorResponse(VolleyError error) {
		Toast.makeText(shareAdapter.context, R.string.error_network, Toast.LENGTH_SHORT).show();
	}
}
