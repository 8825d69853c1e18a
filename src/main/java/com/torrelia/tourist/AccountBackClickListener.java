/*
 * Closes the owning UserAccountActivity when the attached view is clicked, by calling finish on
 * it.
 */
package com.torrelia.tourist;

import android.view.View;

final class AccountBackClickListener implements View.OnClickListener {
	final UserAccountActivity activity;

	AccountBackClickListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}

}
