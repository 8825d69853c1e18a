/*
 * Error listener for a share screen request that does nothing. Failures are dropped without any
 * message or state change.
 */
package com.torrelia.tourist;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MyShareErrorListener implements ErrorListener {
	final MyShareActivity activity;
    
	MyShareErrorListener(MyShareActivity activity) {
	    this.activity= activity;
	}
	
	@Override
	public final void onErrorResponse(final VolleyError error) {
	}
}
