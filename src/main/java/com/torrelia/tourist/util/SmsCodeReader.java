/*
 * Watches incoming SMS while an activity is alive and writes the first six-digit code it finds
 * into an EditText. The receiver stores the code here and signals the handler, which sets the text
 * on the thread that built this object.
 */
package com.torrelia.tourist.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.EditText;

public final class SmsCodeReader {
    private Activity activity;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Matches exactly six digits that do not touch other digits: "code 123456." yields "123456",
     * while "1234567" yields nothing.
     */
    String codePattern = "(?<!\\d)\\d{6}(?!\\d)";
    String code;
    Handler handler;

    public SmsCodeReader(Activity activity, EditText codeEdit) {
        this.activity = activity;
        this.handler = new SmsHandler(this, codeEdit);
        this.filter = new IntentFilter();
        this.filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        this.filter.setPriority(Integer.MAX_VALUE);
        this.receiver = new SmsReceiver(this);
        // Registration happens at construction, so unregister must be called once before the
        // activity goes away.
        activity.registerReceiver(this.receiver, this.filter);
    }

    public final void unregister() {
        this.activity.unregisterReceiver(this.receiver);
    }
}
