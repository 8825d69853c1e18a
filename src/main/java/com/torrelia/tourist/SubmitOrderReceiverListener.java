/*
 * Loads the receiver address for an order. A parsed address is shown in the receiver view and,
 * when autoSubmit is set, the order is submitted for userId. When no address is found,
 * EditReceiverActivity opens so the user can add one.
 */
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

  SubmitOrderReceiverListener(SubmitOrderActivity activity, boolean autoSubmit, String userId)
  {
    this.activity = activity;
    this.autoSubmit = autoSubmit;
    this.userId = userId;
  }

  @Override
  public final void onResponse(Object response)
  {
	  String json = (String)response;
	  Log.i("tourist", json);
	  activity.receiverInfo = JsonParser.parseAddress(json);
	  if(activity.receiverInfo!=null){
	  // Element 1 of the parsed array is the part shown after the receiver label.
	  activity.receiverView.setText(this.activity.getResources().getString(R.string.receiver)+activity.receiverInfo[1]);
	  if(autoSubmit){
		  activity.submitOrder(userId);
	  }
	  }else{
		  // receiverInfo is null on this branch, so the extra carries null. Request code 101 tags
		  // the edit result when it returns to the activity.
		  Intent intent = new Intent(this.activity,EditReceiverActivity.class);
		  intent.putExtra("recevier_info", activity.receiverInfo);
		  activity.startActivityForResult(intent, 101);
		  Toast.makeText(this.activity, this.activity.getString(R.string.receiver_add), Toast.LENGTH_LONG).show();
	  }
  }
}
