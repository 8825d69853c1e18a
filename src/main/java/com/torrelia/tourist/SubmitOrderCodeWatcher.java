package com.torrelia.tourist;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitOrderCodeWatcher
  implements TextWatcher
{
  final SubmitOrderLoginCallback owner;

  SubmitOrderCodeWatcher(SubmitOrderLoginCallback paramSubmitOrderLoginCallback)
  {
    this.owner = paramSubmitOrderLoginCallback;
  }

  @Override
  public final void afterTextChanged(Editable arg1)
  {
	  if((arg1.toString().length()==6)&&(owner.activity.codeSending)){
		  owner.activity.submitButton.setOnClickListener(owner.activity);
		  owner.activity.submitButton.setBackgroundResource(R.drawable.btn_buy_selector);
	  }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
