package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import android.view.View;

/**
 * Validates the new username locally before asking the server whether it is taken.
 */
final class UsernameSubmitClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  
  UsernameSubmitClickListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    String newUsername = activity.usernameEdit.getText().toString();
    if(newUsername == null || "".equals(newUsername)) {
      ToastUtil.makeText(activity, activity.getResources().getString(R.string.username_cannot_null),
          ToastType.ALERT).show();
      return;
    }
    
    // The minimum is six characters. For example, "abcde" is rejected.
    if(newUsername.length() < 6) {
      ToastUtil.makeText(activity, activity.getResources().getString(R.string.username_short),
          ToastType.ALERT).show();
      return;
    }
    
    // Runs last, so the server is only asked about non-empty names of at least six characters.
    ChangeUserInfoActivity.checkUsername(activity, newUsername);
  }
}
