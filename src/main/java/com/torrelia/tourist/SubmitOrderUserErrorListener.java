package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderUserErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderUserErrorListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    c.a(this.activity, R.string.error_unknow, h.a_3).b();
  }
}
