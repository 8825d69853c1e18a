/*
 * Loads the ticket detail after a login check: with the access token when logged in and with null
 * when not, so the detail loads either way.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketDescLoginCallback
  implements ResultCallback
{
  final TicketDescActivity activity;

  TicketDescLoginCallback(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(String message)
  {
	  this.activity.loadDetail(null);
  }

  @Override
  public final void onSuccess(String result)
  {
	  this.activity.loadDetail(activity.userManager.getAccessToken());
  }
}
