package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.view.View;

final class RegUsernameFocusListener implements View.OnFocusChangeListener {
	final UserRegActivity activity;

	RegUsernameFocusListener(final UserRegActivity UserRegActivity) {
		activity=UserRegActivity;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		final String name = activity.userNameEdit.getText().toString();
        if (!hasFocus) {
            if ((name == null) || ("".equals(name)))
                c.a(activity, activity.getResources().getString(R.string.username_cannot_null), h.a).b();
            else
                activity.checkUsername(name);
        }
	}
}
