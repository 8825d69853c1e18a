/*
 * Validates a new password typed twice on the change-info screen. If it passes, the password is
 * stored in userInfo and saved through the activity. The checks run in order: first the two
 * entries must match, then the password must be at least six characters. Each failure shows an
 * alert and returns.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.view.View;
import android.widget.EditText;

final class PasswordSubmitClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  private final EditText passwordView;
  private final EditText confirmView;
  
  PasswordSubmitClickListener(ChangeUserInfoActivity activity, EditText passwordView, EditText confirmView) {
    this.activity = activity;
    this.passwordView = passwordView;
    this.confirmView = confirmView;
  }
  
  @Override
  public final void onClick(View v) {
    String newPassword = passwordView.getText().toString();
    String confirmPassword = confirmView.getText().toString();
    if(confirmPassword == null) {
      Crouton.makeText(activity, activity.getResources().getString(R.string.please_input_password),
          Style.ALERT).show();
      return;
    }
    
    if(!newPassword.equals(confirmPassword)) {
      //两次密码输入不相同
      passwordView.setText("");
      // Both fields are cleared on a mismatch, so the user must retype both.
      confirmView.setText("");
      Crouton.makeText(activity, activity.getResources().getString(R.string.password_not_match),
          Style.ALERT).show();
      return;
    }
      
    // For example, a matching "abc12" is rejected as too short, while "abc123" is saved.
    if(newPassword.length() < 6) {
      Crouton.makeText(activity, activity.getResources().getString(R.string.password_short),
          Style.ALERT).show();
      return;
    }
    
    activity.userInfo.setPassword(newPassword);
    ChangeUserInfoActivity.saveUserInfo(activity, activity.userInfo);
  }
}
