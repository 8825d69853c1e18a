package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network failure path: stops the refresh and load-more indicators the same way the success path
 * does, then reports the error.
 */
final class ShareErrorListener implements Response.ErrorListener {
  final UserShareActivity activity;
  
  ShareErrorListener(UserShareActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError e) {
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.finishRefresh();
    }
    UserShareActivity.finishLoading(activity);
    activity.footerView.setVisibility(View.GONE);
    
    ToastUtil.makeText(activity, R.string.error_network, ToastType.ALERT).show();
  }

}
