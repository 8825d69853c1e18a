/*
 * Reloads the ticket detail to refresh its comments. The reply replaces activity.product, and when
 * it has comments the old comment views are removed and showComments redraws them.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class TicketDescRefreshListener
  implements Response.Listener
{
  final TicketDescActivity activity;

  TicketDescRefreshListener(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
    String json = (String)response;
    Log.i("tourist", json);
    // Replaced even on failure, so a failed parse leaves product null.
    this.activity.product = JsonParser.parseRecreation(json);
    if (this.activity.product != null)
    {
      if (this.activity.product.getComments() != null)
      {
        // Old views are removed before redrawing so only the new comments remain.
        this.activity.commentContainer.removeAllViews();
        this.activity.showComments();
      }
      else
      {
        Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
      }
    }
    else
    {
      Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
    }
  }
}
