package com.torrelia.tourist;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitOrderCodeListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;

  SubmitOrderCodeListener(SubmitOrderActivity paramSubmitOrderActivity)
  {
    this.activity = paramSubmitOrderActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
	  String str = (String)paramObject;
	  //判断验证码返回是否成功
	  try
	    {
	      this.activity.verifyCode = new JSONObject(str).getJSONObject("data").getString("code");
	      if ((this.activity.verifyCode == null) || (this.activity.verifyCode.length() != 6))
	        SubmitOrderActivity.resetCodeButton(this.activity);
	        else{
	        	Message localMessage = new Message();
	            localMessage.arg1 = 180;
	            this.activity.handler.sendMessage(localMessage);
	        }
	    }catch(JSONException localJSONException)
	    {
	    	localJSONException.printStackTrace();
	    	SubmitOrderActivity.resetCodeButton(this.activity);
	    }
  }
}
