/*
 * Handles the user-info reply before an order is placed. With meta.status "200", the user is
 * parsed and saved, and the stored id then decides the next step: submit now or, for orderType 1
 * without a receiver, load the address first. Every other outcome shows an unknown-error crouton.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitOrderUserListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;

  SubmitOrderUserListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
	  String json = (String)response;
	  try
	    {
	      Log.i("tourist", json);
	      JSONObject jsonObject = new JSONObject(json);
	      // The status is compared as the string "200", not as a number.
	      if(jsonObject.getJSONObject("meta").getString("status").equals("200")){
	      JSONObject data = jsonObject.getJSONObject("data");
	      Log.i("userAccount----->user", ""+data);
	      Detail user = JsonParser.parseUser(data);
	      this.activity.userPrefs.saveUserInfo(user);
	      
	      // Read back from the preferences after saving, so a saved user without an id ends in the
	      // error branch.
	      String userId = this.activity.userPrefs.getPref("id");
	      if(userId!=null){
	    	  // orderType 1 needs a receiver address, which is loaded first if missing; other
	    	  // types submit directly.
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
