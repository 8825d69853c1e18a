/*
 * Drives the get-code button countdown. Each message shows its arg1 in the button text and posts
 * arg1 - 1 one second later, until arg1 reaches 1.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

final class SubmitOrderCountdownHandler extends Handler
{
  final SubmitOrderActivity activity;

  SubmitOrderCountdownHandler(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // At 1 the chain stops: the button becomes clickable again and reads get_code_again.
    if (msg.arg1 == 1)
    {
      this.activity.getCodeButton.setOnClickListener(this.activity);
      this.activity.getCodeButton.setText(this.activity.getString(R.string.get_code_again));
      SubmitOrderActivity.resetCodeButton(this.activity);
      return;
    }
    // Only the first message, 180, detaches the click listener, so the button stays disabled
    // through the whole countdown.
    if (msg.arg1 == 180)
      this.activity.getCodeButton.setOnClickListener(null);
    String text = String.format(this.activity.getResources().getString(R.string.get_ver_code_again), new Object[] { Integer.valueOf(msg.arg1) });
    this.activity.getCodeButton.setText(text);

    Message message = new Message();
    // For example, 180 is shown, then 179 after 1000 ms, and so on down to 2; about 179 seconds
    // after the start, arg1 is 1.
    message.arg1 = (-1 + msg.arg1);
    this.activity.handler.sendMessageDelayed(message, 1000L);
  }
}
