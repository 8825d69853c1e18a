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

  TicketDescFavoriteListener(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
	  String str =(String) paramObject;
	  Log.i("tourist", str);
	 
	  try
	    {
	    
	      JSONObject localJSONObject = new JSONObject(str).getJSONObject("data");
	      String state = localJSONObject.getString("state");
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
