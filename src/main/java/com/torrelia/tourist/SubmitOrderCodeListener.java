/*
 * Handles the reply to a verification-code request. It stores data.code on the activity and, when
 * the code has six characters, posts a message with arg1 180 to the activity's handler to start
 * the countdown.
 */
package com.torrelia.tourist;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitOrderCodeListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;

  SubmitOrderCodeListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
	  String json = (String)response;
	  //判断验证码返回是否成功
	  try
	    {
	      this.activity.verifyCode = new JSONObject(json).getJSONObject("data").getString("code");
	      // A code of any other length, or a JSON error in the catch below, resets the code button
	      // instead of starting the countdown.
	      if ((this.activity.verifyCode == null) || (this.activity.verifyCode.length() != 6))
	        SubmitOrderActivity.resetCodeButton(this.activity);
	        else{
	        	Message message = new Message();
	            // 180 is the first value shown; each handled message lowers it by one.
	            message.arg1 = 180;
	            this.activity.handler.sendMessage(message);
	        }
	    }catch(JSONException e)
	    {
	    	e.printStackTrace();
	    	SubmitOrderActivity.resetCodeButton(this.activity);
	    }
  }
}
