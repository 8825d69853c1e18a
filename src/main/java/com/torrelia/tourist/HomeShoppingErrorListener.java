/*
 * Shows a short network-error toast when the goods list request fails. The list view is left
 * untouched, so any goods already shown stay visible.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class HomeShoppingErrorListener implements ErrorListener {
	final HomeShoppingActivity activity;

	HomeShoppingErrorListener(final HomeShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.error_network),
				Toast.LENGTH_SHORT).show();
	}
}
