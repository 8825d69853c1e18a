/*
 * Watches the verification-code field added for users who are not logged in. It enables the submit
 * button once six characters are typed while codeSending is set.
 */
package com.torrelia.tourist;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitOrderCodeWatcher
  implements TextWatcher
{
  final SubmitOrderLoginCallback owner;

  SubmitOrderCodeWatcher(SubmitOrderLoginCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
	  // Nothing is undone when the text drops below six characters, so the button stays enabled
	  // after the first match.
	  if((s.toString().length()==6)&&(owner.activity.codeSending)){
		  owner.activity.submitButton.setOnClickListener(owner.activity);
		  owner.activity.submitButton.setBackgroundResource(R.drawable.btn_buy_selector);
	  }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
