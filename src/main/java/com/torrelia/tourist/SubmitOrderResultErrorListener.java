package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderResultErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderResultErrorListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    this.activity.progressDialog.dismiss();
    c.a(this.activity, R.string.error_network_connect, h.a_3).b();
  }
}
