package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class TicketDescRefreshListener
  implements Response.Listener
{
  final TicketDescActivity activity;

  TicketDescRefreshListener(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    String str = (String)paramObject;
    Log.i("tourist", str);
    this.activity.product = JsonParser.parseRecreation(str);
    if (this.activity.product != null)
    {
      if (this.activity.product.getPhotos() != null)
      {
        this.activity.commentContainer.removeAllViews();
        this.activity.showComments();
      }
      else
      {
        c.a(this.activity, R.string.error_network, h.a_3).b();
      }
    }
    else
    {
      c.a(this.activity, R.string.error_network, h.a_3).b();
    }
  }
}
