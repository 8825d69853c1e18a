package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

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
	    	  activity.product.setLevel(activity.product.getReviewCount()-1);
	    	  activity.product.setFavorite(false);
	    	  this.activity.likeHeart.setImageResource(R.drawable.icon_heart_gray);
	      }
	}catch(Exception e){
		e.printStackTrace();
    	c.a(activity, R.string.error_unknow, h.a_3).b();
    }
  }
}
