package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TicketDescFavoriteErrorListener
  implements Response.ErrorListener
{
  final TicketDescActivity activity;

  TicketDescFavoriteErrorListener(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    c.a(this.activity, R.string.error_network, h.a_3).b();
  }
}
