/*
 * Continues a comment post after a login check. On success it posts the text held in commentBody
 * with the stored access token. On failure it shows a please-login toast and opens LoginActivity.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class CommentLoginCallback implements ResultCallback {
  final CommentActivity activity;
  
  CommentLoginCallback(CommentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onSuccess (String data) {
    activity.postComment(activity.commentBody, activity.userStore.getAccessToken());
  }
  
  @Override
  public final void onFailure (String msg) {
    Toast.makeText(activity.getApplicationContext(), R.string.please_login,
        Toast.LENGTH_LONG).show();
    
    // 转向登录页面，提示用户登录
    Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
    // The login result returns to the comment activity under request code 100.
    activity.startActivityForResult(intent, 100);
  }

}
