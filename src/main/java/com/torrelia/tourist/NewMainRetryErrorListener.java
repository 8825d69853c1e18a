/*
 * On a failed request, shows an alert and a reload view. The reload button retries through a
 * NewMainRetryClickListener that refers back to this listener.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class NewMainRetryErrorListener implements ErrorListener {
	final NewMainActivity activity;
    
	NewMainRetryErrorListener(NewMainActivity activity) {
	    this.activity= activity;
	}
	
    @Override
    public final void onErrorResponse(final VolleyError error) {
        Crouton.makeText(activity, R.string.error_network,
                Style.ALERT).show();
        activity.showReload(new NewMainRetryClickListener(this));
    }
}
