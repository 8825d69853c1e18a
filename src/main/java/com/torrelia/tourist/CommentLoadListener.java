package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

/**
 * Handles one page of comments. type tells whether it was requested as initialPage or nextPage.
 */
final class CommentLoadListener implements Response.Listener {
  final CommentActivity activity;
  private final int type;
  
  CommentLoadListener(CommentActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }
  
  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    Log.d("tourist", resStr);
    ArrayList comments = JsonParser.parseComments(resStr);
    if(comments == null || comments.isEmpty()) {
      // Drops queued toasts so that repeated empty pages don't stack messages.
      ToastUtil.cancelAll();
      if(type == activity.initialPage) {
        ToastUtil.makeText(activity, R.string.no_more_data, ToastType.INFO).show();
      }
      else if(type == activity.nextPage) {
        ToastUtil.makeText(activity, R.string.latest_data, ToastType.INFO).show();
      }
    }
    else {
      // The page counter only advances on a non-empty page, so an empty reply leaves the same page
      // to be requested again.
      activity.page++;
      activity.comments.addAll(comments);
      activity.commentAdapter.notifyDataSetChanged();
      // The input box is cleared whenever comments arrive.
      activity.commentEdit.setText(""); //清空输入框
      
      if(type == activity.nextPage) { //刷新
        ToastUtil.makeText(activity, R.string.latest_data, ToastType.INFO).show();
      }
    }
    
    // The indicators are reset on every outcome, as in CommentLoadErrorListener.
    activity.footerView.setVisibility(View.GONE);
    CommentActivity.enableLoadMore(activity);
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.finishRefresh();
    }
    
  }

}
