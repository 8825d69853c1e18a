/*
 * Retry button action: hides the reload view and requests the area details again, reaching the
 * activity through the owning error listener.
 */
package com.torrelia.tourist;

import android.view.View;

final class NewMainRetryClickListener implements View.OnClickListener {
	final NewMainRetryErrorListener owner;
    
	NewMainRetryClickListener(NewMainRetryErrorListener owner) {
	    this.owner= owner;
	}

    @Override
    public final void onClick(final View view) {
    	owner.activity.hideReload();
    	owner.activity.loadAreaDetails();
    }
}
