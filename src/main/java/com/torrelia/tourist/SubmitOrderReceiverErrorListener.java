package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderReceiverErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;
  private final boolean showErrorOnFailure;

  SubmitOrderReceiverErrorListener(SubmitOrderActivity paramSubmitOrderActivity, boolean paramBoolean)
  {
    this.activity = paramSubmitOrderActivity;
    this.showErrorOnFailure = paramBoolean;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
	  if(showErrorOnFailure){
		  c.a();
		  c.a(this.activity, R.string.error_network_connect, h.a_3).b();
	  }
  }
}
