/*
 * Acts on the login check before toggling a ticket location's favorite state. Logged-out users are
 * prompted and sent to LoginActivity; logged-in users like or unlike the location.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketDescLocationCallback
  implements ResultCallback
{
  final TicketDescActivity activity;

  TicketDescLocationCallback(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(String message)
  {
	  Toast.makeText(this.activity.getApplicationContext(), R.string.please_login, Toast.LENGTH_LONG).show();
      Intent intent = new Intent(this.activity.getApplicationContext(), LoginActivity.class);
      // Request code 100 tags the login result when it returns to the activity.
      this.activity.startActivityForResult(intent, 100);
  }

  @Override
  public final void onSuccess(String result)
  {
	  // The current favorite state picks the call; both send the access token, the product id and
	  // the "locations" type.
	  if(activity.product.isFavorite()){
		  activity.unlike(activity.userManager.getAccessToken(), activity.product.getId(),"locations" );
	  }else{
		  activity.like(activity.userManager.getAccessToken(), activity.product.getId(), "locations");
	  }
  }
}
