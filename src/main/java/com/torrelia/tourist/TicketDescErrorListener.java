package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TicketDescErrorListener
  implements Response.ErrorListener
{
  final TicketDescActivity activity;

  TicketDescErrorListener(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
  }
}
