package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class TicketDescDetailListener
  implements Response.Listener
{
  final TicketDescActivity activity;

  TicketDescDetailListener(TicketDescActivity paramTicketDescActivity)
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
      this.activity.initViews();
    else
      Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
  }
}
