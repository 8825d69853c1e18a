package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderErrorListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    c.a(this.activity, this.activity.getResources().getString(R.string.error_network_connect), h.a_3).b();
  }
}
