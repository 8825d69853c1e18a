/*
 * Reacts to the login check on the order screen. A logged-out user gets a phone and
 * verification-code form inserted into the page, with submit left unavailable until
 * SubmitOrderCodeWatcher sees a full code. A logged-in user gets the submit button enabled at
 * once.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrelia.tourist.callback.ResultCallback;

final class SubmitOrderLoginCallback
  implements ResultCallback
{
  final SubmitOrderActivity activity;

  SubmitOrderLoginCallback(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(String message)
  {
	  LayoutInflater inflater = LayoutInflater.from(activity);
	  // The form's views are stored on the activity, where the watcher and other listeners reach
	  // them.
	  this.activity.loginHintLayout=(RelativeLayout)inflater.inflate(R.layout.order_input, null);
	  this.activity.phoneEdit=(EditText) this.activity.loginHintLayout.findViewById(R.id.et_phone);
	  this.activity.verifyCodeEdit=(EditText) this.activity.loginHintLayout.findViewById(R.id.et_code);
	  this.activity.getCodeButton=(Button) this.activity.loginHintLayout.findViewById(R.id.btn_get_code);
	  this.activity.parentLayout=(LinearLayout) this.activity.findViewById(R.id.linear);
	  // Inserted just before the last child, so with 3 children it goes to index 2; with no
	  // children, index -1 appends it.
	  this.activity.parentLayout.addView(this.activity.loginHintLayout, -1 + this.activity.parentLayout.getChildCount());
	  this.activity.getCodeButton.setOnClickListener(this.activity);
	  // Only the background changes here; the watcher later restores the usable background and
	  // attaches the activity as click listener.
	  this.activity.submitButton.setBackgroundResource(R.drawable.btn_buy_unavailable_selector);
	  // The watcher is given this callback and reaches the activity through its field.
	  this.activity.verifyCodeEdit.addTextChangedListener(new SubmitOrderCodeWatcher(this));
  }

  @Override
  public final void onSuccess(String result)
  {
    Log.i("tourist", result);
    this.activity.submitButton.setBackgroundResource(R.drawable.btn_buy_selector);
    this.activity.submitButton.setOnClickListener(this.activity);
  }
}
