/*
 * Applies one page of comments from the server to the comment screen. The body is parsed into a
 * list. A null or empty list leaves the page and list unchanged and shows an info notice chosen by
 * loadType. A non-empty list is appended, the page counter goes up by one, and the input box is
 * cleared. In every case the footer is hidden, load-more is re-enabled and a shown refresh is
 * finished.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

/**
 * Handles one page of comments. loadType tells whether it was a load-more or a refresh.
 */
final class CommentLoadListener implements Response.Listener {
  final CommentActivity activity;
  private final int loadType;
  
  CommentLoadListener(CommentActivity activity, int loadType) {
    this.activity = activity;
    this.loadType = loadType;
  }
  
  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    Log.d("tourist", resStr);
    ArrayList comments = JsonParser.parseComments(resStr);
    if(comments == null || comments.isEmpty()) {
      // Earlier croutons are cancelled so this notice does not wait in the queue behind them.
      Crouton.cancelAllCroutons();
      if(loadType == activity.loadMoreType) {
        Crouton.makeText(activity, R.string.no_more_data, Style.INFO).show();
      }
      else if(loadType == activity.refreshType) {
        Crouton.makeText(activity, R.string.latest_data, Style.INFO).show();
      }
    }
    else {
      // The page advances only when comments arrived, so an empty reply does not skip a page.
      activity.page++;
      activity.comments.addAll(comments);
      activity.commentAdapter.notifyDataSetChanged();
      activity.commentEdit.setText(""); //清空输入框
      
      if(loadType == activity.refreshType) { //刷新
        Crouton.makeText(activity, R.string.latest_data, Style.INFO).show();
      }
    }
    
    activity.footerView.setVisibility(View.GONE);
    CommentActivity.enableLoadMore(activity);
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.setRefreshComplete();
    }
    
  }

}
