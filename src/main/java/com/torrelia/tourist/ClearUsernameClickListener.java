/*
 * Empties the username field of the change-info screen when the attached view is clicked. Nothing
 * is sent to the server.
 */
package com.torrelia.tourist;

import android.view.View;

final class ClearUsernameClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  
  ClearUsernameClickListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    activity.usernameEdit.setText("");
  }
}
