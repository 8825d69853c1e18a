package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderCodeErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderCodeErrorListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    c.a(this.activity, this.activity.getResources().getString(R.string.error_network), h.a_3).b();
    SubmitOrderActivity.resetCodeButton(this.activity);
  }
}
