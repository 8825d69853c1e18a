package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley failure closes the progress dialog and shows a generic network error toast.
 */
final class RegisterErrorListener implements Response.ErrorListener {
  final UserRegActivity activity;
  
  RegisterErrorListener(UserRegActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError e) {
    activity.progressDialog.dismiss();
    ToastUtil.makeText(activity, activity.getResources().getString(R.string.error_network), ToastType.ALERT).show();
  }

}
