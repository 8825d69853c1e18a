package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketDescLocationCallback
  implements ResultCallback
{
  final TicketDescActivity activity;

  TicketDescLocationCallback(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onFailure(String paramString)
  {
	  Toast.makeText(this.activity.getApplicationContext(), R.string.please_login, 1).show();
      Intent localIntent = new Intent(this.activity.getApplicationContext(), LoginActivity.class);
      this.activity.startActivityForResult(localIntent, 100);
  }

  @Override
  public final void onSuccess(String paramString)
  {
	  if(activity.product.isFavorite()){
		  activity.unlike(activity.userManager.getAccessToken(), activity.product.getId(),"locations" );
	  }else{
		  activity.like(activity.userManager.getAccessToken(), activity.product.getId(), "locations");
	  }
  }
}
