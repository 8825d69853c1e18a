/*
 * Resize callback for the edit screen that shows or hides panels as its height changes.
 */
package com.torrelia.tourist;

import android.view.View;

import com.torrelia.tourist.view.PinnedSectionCallback;

/**
 * Class used to hide or show the emoji panel and the address view.
 */
final class EditShareScrollListener implements PinnedSectionCallback {
	
	final EditShareActivity activity;

	EditShareScrollListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResize(int height, int oldHeight) {
		// A height smaller than before hides the emoji panel and makes the address view invisible,
		// keeping its space. An equal or taller height only shows the address again.
		if (height < oldHeight) {
			activity.emojiconsLayout.setVisibility(View.GONE);
			activity.addressView.setVisibility(View.INVISIBLE);
		} else {
			activity.addressView.setVisibility(View.VISIBLE);
		}		
	}
}
