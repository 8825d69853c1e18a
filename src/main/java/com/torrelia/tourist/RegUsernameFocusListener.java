/*
 * Validates the user name when its field loses focus. An empty name shows an alert, and any other
 * name is passed to the activity's checkUsername.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.view.View;

final class RegUsernameFocusListener implements View.OnFocusChangeListener {
	final UserRegActivity activity;

	RegUsernameFocusListener(final UserRegActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		final String name = activity.userNameEdit.getText().toString();
        // Gaining focus does nothing. The text is read on both changes but is used only when focus
        // is lost.
        if (!hasFocus) {
            if ((name == null) || ("".equals(name)))
                Crouton.makeText(activity, activity.getResources().getString(R.string.username_cannot_null), Style.ALERT).show();
            else
                activity.checkUsername(name);
        }
	}
}
