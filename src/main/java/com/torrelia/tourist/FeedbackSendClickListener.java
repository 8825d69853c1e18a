/*
 * Reads both fields at tap time and hands them, possibly empty, to the static sendFeedback; no
 * checks happen here.
 */
package com.torrelia.tourist;

import android.view.View;

/**
 * Sends the feedback form's content and contact.
 */
final class FeedbackSendClickListener implements View.OnClickListener {
	final SetupDetailsActivity activity;

	FeedbackSendClickListener(SetupDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SetupDetailsActivity.sendFeedback(activity,
				activity.contentEdit.getText().toString(),
				activity.touchTypeEdit.getText().toString());
	}
}
