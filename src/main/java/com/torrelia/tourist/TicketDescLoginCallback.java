package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketDescLoginCallback
  implements ResultCallback
{
  final TicketDescActivity activity;

  TicketDescLoginCallback(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onFailure(String paramString)
  {
	  this.activity.loadDetail((String)null);
  }

  @Override
  public final void onSuccess(String paramString)
  {
	  this.activity.loadDetail(activity.userManager.getAccessToken());
  }
}
