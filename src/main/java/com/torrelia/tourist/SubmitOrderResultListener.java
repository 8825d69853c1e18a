/*
 * Handles the order-submission reply. It closes the progress dialog, and when meta.status is "ok"
 * it finishes the order screen and opens PayActivity with the product, total price, quantity and
 * the order number from data.number. Any other status, or a reply missing those fields, shows the
 * order-failure crouton.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

final class SubmitOrderResultListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;
  /**
   * Total for the order, passed on as total_price.
   */
  private final float price;
  /**
   * Quantity, passed on as the "number" extra.
   */
  private final int quantity;

  SubmitOrderResultListener(SubmitOrderActivity paramSubmitOrderActivity, float paramFloat, int paramInt)
  {
    this.activity = paramSubmitOrderActivity;
    this.price = paramFloat;
    this.quantity = paramInt;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
	  String Str = (String)paramObject;
	  // Dismissed before parsing so the dialog closes on every outcome, including malformed
	  // replies.
	  this.activity.progressDialog.dismiss();
	  
	  try
	    {
		  JSONObject jsonObject=new JSONObject(Str);
		JSONObject localJSONObject = jsonObject.getJSONObject("meta");
		  String status = localJSONObject.getString("status");
		  JSONObject dataObject = jsonObject.getJSONObject("data");
		  // Read before the status check, so a reply without data.number reaches the catch, which
		  // shows the same failure crouton.
		  String number = dataObject.getString("number");
		  if(status.equals("ok")){
	      Toast.makeText(this.activity, R.string.order_state_success, Toast.LENGTH_SHORT).show();
	      // finish() only schedules the close, so the startActivity call below still runs from
	      // this activity.
	      this.activity.finish();
	      Intent localIntent = new Intent(this.activity, PayActivity.class);
	      localIntent.putExtra("product_name", this.activity.productName);
	      localIntent.putExtra("product_desc", this.activity.productDesc);
	      localIntent.putExtra("total_price", this.price);
	      localIntent.putExtra("number", this.quantity);
	      localIntent.putExtra("order_id", number);
	      this.activity.startActivity(localIntent);
	    } else {
	    	Crouton.makeText(activity, R.string.order_state_fail, Style.ALERT).show();
	    }
	    }catch(Exception e){
	    	e.printStackTrace();
	    	 Crouton.makeText(this.activity, R.string.order_state_fail, Style.ALERT).show();
	    }
  }
}
