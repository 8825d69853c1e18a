/*
 * Puts the code last stored on the SmsCodeReader into the EditText on the handler's looper thread;
 * the message contents are ignored.
 */
package com.torrelia.tourist.util;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class SmsHandler extends Handler {
   final SmsCodeReader owner;
   private final EditText editText;

   SmsHandler(SmsCodeReader owner, EditText editText) {
      this.owner = owner;
      this.editText = editText;
   }

   public final void handleMessage(Message msg) {
      this.editText.setText(this.owner.code);
   }
}
