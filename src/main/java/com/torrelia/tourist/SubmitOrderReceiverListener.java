package com.torrelia.tourist;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class SubmitOrderReceiverListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;
  private final boolean autoSubmit;
  private final String userId;

  SubmitOrderReceiverListener(SubmitOrderActivity paramSubmitOrderActivity, boolean paramBoolean, String paramString)
  {
    this.activity = paramSubmitOrderActivity;
    this.autoSubmit = paramBoolean;
    this.userId = paramString;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
	  String Str = (String)paramObject;
	  Log.i("tourist", Str);
	  activity.receiverInfo = JsonParser.parseAddress(Str);
	  if(activity.receiverInfo!=null){
	  activity.receiverView.setText(this.activity.getResources().getString(R.string.receiver)+activity.receiverInfo[1]);
	  if(autoSubmit){
		  activity.submitOrder(userId);
	  }
	  }else{
		  Intent Intent = new Intent(this.activity,EditReceiverActivity.class);
		  Intent.putExtra("recevier_info", activity.receiverInfo);
		  activity.startActivityForResult(Intent, 101);
		  Toast.makeText(this.activity, this.activity.getString(R.string.receiver_add), 1).show();
	  }
  }
}
