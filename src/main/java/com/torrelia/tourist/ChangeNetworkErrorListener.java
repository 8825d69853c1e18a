package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley failure shows the generic network error toast. Nothing else on the screen changes.
 */
final class ChangeNetworkErrorListener implements Response.ErrorListener {
  final ChangeUserInfoActivity activity;
  
  ChangeNetworkErrorListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError e) {
    ToastUtil.makeText(activity, activity.getResources().getString(R.string.error_network),
      ToastType.ALERT).show();
  }

}
