package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;

/**
 * After a successful post, the list is emptied, the page is reset to 1 and comments are reloaded
 * with loadMoreType. RESULT_OK is set for the caller.
 */
final class CommentSendListener implements Response.Listener {
  final CommentActivity activity;
  
  CommentSendListener(CommentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    Log.d("tourist", resStr);
    Crouton.makeText(activity, R.string.send_comment_success, Style.INFO).show();
    activity.comments.clear();
    activity.page = 1;
    CommentActivity.resetLastVisiblePosition(activity);
    activity.commentAdapter.notifyDataSetChanged();
    activity.setResult(Activity.RESULT_OK);
    activity.loadComments(activity.loadMoreType);
  }

}
