/*
 * Checks the new username typed on the change-info screen before the availability check. An empty
 * name, or one under six characters, shows an alert and stops. Otherwise checkUsername is called.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.view.View;

final class UsernameSubmitClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  
  UsernameSubmitClickListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    String newUsername = activity.usernameEdit.getText().toString();
    if(newUsername == null || "".equals(newUsername)) {
      Crouton.makeText(activity, activity.getResources().getString(R.string.username_cannot_null),
          Style.ALERT).show();
      return;
    }
    
    // For example, "tom12" (five characters) is rejected, while "tom123" goes on to checkUsername.
    if(newUsername.length() < 6) {
      Crouton.makeText(activity, activity.getResources().getString(R.string.username_short),
          Style.ALERT).show();
      return;
    }
    
    ChangeUserInfoActivity.checkUsername(activity, newUsername);
  }
}
