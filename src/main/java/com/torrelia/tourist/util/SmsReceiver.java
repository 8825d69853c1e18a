/*
 * Parses each SMS in an SMS_RECEIVED broadcast, extracts a six-digit code with the owner's pattern
 * and passes it to the owner's handler.
 */
package com.torrelia.tourist.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SmsReceiver extends BroadcastReceiver {
   final SmsCodeReader owner;

   SmsReceiver(SmsCodeReader owner) {
      this.owner = owner;
   }

   public final void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();
      // "pdus" holds one raw PDU per message part.
      Object[] pdus = (Object[])bundle.get("pdus");
      int count = pdus.length;

      for(int index = 0; index < count; ++index) {
         Object pdu = pdus[index];
         SmsMessage msg = SmsMessage.createFromPdu((byte[])pdu);
         String message = msg.getMessageBody();
         String from = msg.getOriginatingAddress();
         Log.d("logo", "from     " + from);
         // Messages with no sender address are skipped entirely.
         if(!TextUtils.isEmpty(from)) {
            String code = null;
            if(!TextUtils.isEmpty(message)) {
               Pattern p = Pattern.compile(this.owner.codePattern);
               Matcher m = p.matcher(message);
               // Only the first match in a message body is used.
               if(m.find()) {
                  code = m.group();
               }
            }

            if(!TextUtils.isEmpty(code)) {
               // Each part that has a code overwrites the shared field before signalling. Because
               // the handler reads the field when it runs, the latest code wins.
               this.owner.code = code;
               this.owner.handler.sendEmptyMessage(1);
            }
         }
      }

   }
}
