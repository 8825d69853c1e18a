/*
 * Closes the activity's noSpotDialog when the attached view is clicked, leaving the activity
 * itself open.
 */
package com.torrelia.tourist;

import android.view.View;

final class AMapDismissClickListener implements View.OnClickListener {
	final AMapActivity activity;
	
	AMapDismissClickListener(AMapActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.noSpotDialog.dismiss();
		return;
	}
}
