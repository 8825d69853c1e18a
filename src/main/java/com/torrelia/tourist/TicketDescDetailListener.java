/*
 * Parses the ticket detail reply into activity.product and builds the screen with initViews when
 * parsing succeeds. A null parse shows a network-error crouton instead.
 */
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

  TicketDescDetailListener(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
    String json = (String)response;
    Log.i("tourist", json);
    // Assigned before the check, so a failed parse leaves product null.
    this.activity.product = JsonParser.parseRecreation(json);
    if (this.activity.product != null)
      this.activity.initViews();
    else
      Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
  }
}
