/*
 * Dismisses the activity's changeHeadDialog on click and leaves UserAccountActivity open; the
 * dialog must exist when the click arrives.
 */
package com.torrelia.tourist;

import android.view.View;

final class AccountDismissClickListener implements View.OnClickListener {
	final UserAccountActivity activity;

	AccountDismissClickListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		activity.changeHeadDialog.dismiss();
	}
}
