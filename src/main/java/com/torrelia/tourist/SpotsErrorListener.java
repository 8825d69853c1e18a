package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SpotsErrorListener
  implements Response.ErrorListener
{
  final SpotsActivity activity;

  SpotsErrorListener(SpotsActivity spotsActivity)
  {
    this.activity = spotsActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    SpotsActivity.hideFooter(this.activity);
    c.a(this.activity, R.string.error_network, h.a_3).b();
  }
}
