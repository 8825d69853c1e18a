/*
 * Close button handler; it only dismisses spotPopup, leaving any cleanup to the popup's own
 * dismiss listener.
 */
package com.torrelia.tourist;

import android.view.View;

final class PopupCloseClickListener implements View.OnClickListener {
	final SpotAudioActivity activity;

	PopupCloseClickListener(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.spotPopup.dismiss();
	}
}
