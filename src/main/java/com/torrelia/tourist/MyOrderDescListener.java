/*
 * Parses the order detail reply into activity.order and, when parsing succeeds, has the activity
 * show the details. A null result shows a generic error alert instead.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

final class MyOrderDescListener implements Listener<Object> {
	final MyOrderDescActivity activity;
	
	MyOrderDescListener(MyOrderDescActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onResponse(final Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		activity.order = JsonParser.parseOrder(json);
		if (activity.order != null) {
			// showOrderDetails works from the activity, so order must be assigned first, as it is
			// just above.
			MyOrderDescActivity.showOrderDetails(this.activity);
			return;
		}
		Crouton.makeText(activity, R.string.error_other,
				Style.ALERT).show();
	}
}
