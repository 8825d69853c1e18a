/*
 * Handles the reply to removing a ticket from favorites. When data.state is "ok", the like count
 * drops by one, the favorite flag clears and the heart turns gray.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class TicketDescFavoriteListener
  implements Response.Listener
{
  final TicketDescActivity activity;

  TicketDescFavoriteListener(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
	  String json =(String) response;
	  Log.i("tourist", json);
	 
	  try
	    {
	    
	      JSONObject data = new JSONObject(json).getJSONObject("data");
	      String state = data.getString("state");
	      // Other states change nothing; 7 likes become 6 only on "ok".
	      if(state.equals("ok")){
	    	  activity.product.setLikeCount(activity.product.getLikeCount()-1);
	    	  activity.product.setFavorite(false);
	    	  this.activity.likeHeart.setImageResource(R.drawable.icon_heart_gray);
	      }
	}catch(Exception e){
		e.printStackTrace();
    	Crouton.makeText(activity, R.string.error_unknow, Style.ALERT).show();
    }
  }
}
