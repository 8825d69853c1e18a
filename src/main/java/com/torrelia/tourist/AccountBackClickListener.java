package com.torrelia.tourist;

import android.view.View;

final class AccountBackClickListener implements View.OnClickListener {
	final UserAccountActivity activity;

	AccountBackClickListener(final UserAccountActivity UserAccountActivity) {
		activity=UserAccountActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}

}
