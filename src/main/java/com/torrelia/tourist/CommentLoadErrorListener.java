/*
 * Restores the comment list's loading state after a failed page request. It ends a pull-to-refresh
 * if one is shown, re-enables load-more, hides the footer, then shows a network-error alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CommentLoadErrorListener implements Response.ErrorListener {
  final CommentActivity activity;
  
  CommentLoadErrorListener(CommentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.setRefreshComplete();
    }
    // This is the same cleanup that CommentLoadListener runs after a successful reply.
    CommentActivity.enableLoadMore(activity);
    activity.footerView.setVisibility(View.GONE);
    
    Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
  }

}
