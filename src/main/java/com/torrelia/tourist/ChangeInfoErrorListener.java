package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A network failure while changing user info only shows a toast. The screen stays open for another
 * try.
 */
final class ChangeInfoErrorListener implements Response.ErrorListener {
  final ChangeUserInfoActivity activity;
  
  ChangeInfoErrorListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError e) {
    ToastUtil.makeText(activity, activity.getResources().getString(R.string.error_network_connect),
        ToastType.ALERT).show();
  }

}
