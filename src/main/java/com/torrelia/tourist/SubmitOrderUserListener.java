package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.bean.User;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitOrderUserListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;

  SubmitOrderUserListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
	  String str = (String)paramObject;
	  try
	    {
	      Log.i("tourist", str);
	      JSONObject localJSONObject1 = new JSONObject(str);
	      if(localJSONObject1.getJSONObject("meta").getString("status").equals("200")){
	      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
	      Log.i("userAccount----->user", ""+localJSONObject2);
	      User user = JsonParser.parseUser(localJSONObject2);
	      this.activity.userPrefs.saveUserInfo((Detail) user);
	      
	      String userId = this.activity.userPrefs.getPref("id");
	      if(userId!=null){
	    	  if(this.activity.orderType ==1){
	    		  if(this.activity.receiverInfo==null)
	    		  {
	    			  this.activity.loadAddress(true);
	    		  }else{
	    			  this.activity.submitOrder(userId);
	    		  }
	    	  }else{
	    		  this.activity.submitOrder(userId);
	    	  }
	      }else{
	    	  Crouton.makeText(this.activity, R.string.error_unknow, Style.ALERT).show();
	      }
	      }else{
	    	  Crouton.makeText(this.activity, R.string.error_unknow, Style.ALERT).show();
	      }
	    }catch (JSONException e)
	    {
	      e.printStackTrace();
	      Crouton.makeText(this.activity, R.string.error_unknow, Style.ALERT).show();
	    }
  }
}
