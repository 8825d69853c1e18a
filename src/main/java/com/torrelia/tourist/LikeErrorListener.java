package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LikeErrorListener
  implements Response.ErrorListener
{
  final SpotDescActivity activity;

  LikeErrorListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    c.a(this.activity, R.string.error_network, h.a_3).b();
  }
}
