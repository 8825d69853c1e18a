/*
 * Handles the message that carries the payment result string. The string is wrapped in a d, the
 * text from c() is logged and checked for "9000", and then the activity either returns a result to
 * its caller or opens PayResultActivity with pay_state 1 or -1.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.android.a.d;

final class PayResultHandler extends Handler {
	final PayActivity activity;

	PayResultHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// msg.obj is cast to String before msg.what is checked, so every message builds a d.
		d payResult = new d(
				(String) msg.obj);

		// Only what == 1 is acted on; any other code does nothing.
		switch (msg.what) {
		case 1: {
			Log.i("tourist", payResult.a());

			payResult.b();

			String resultString = payResult.c();
			Log.i("tourist", "resultStatus" + resultString);
			// With payEndAction 2, a successful status is returned to the calling activity as
			// pay_state 1, and no result screen follows.
			if (activity.payEndAction == 2) {
				if (resultString.contains("9000")) {
					Intent resultData = new Intent();
					resultData.putExtra("pay_state", 1);
					activity.setResult(Activity.RESULT_OK, resultData);
					activity.finish();
				} else {
					Crouton.makeText(
							activity,
							R.string.pay_fail,
							Style.ALERT).show();
				}
				return;
			}

			Intent intent = new Intent(activity,
					PayResultActivity.class);
			// A status containing 9000 sends pay_state 1 and also finishes this activity, while
			// any other status sends -1 and leaves this activity open beneath the result screen.
			if (resultString.contains("9000")) {
				intent.putExtra("pay_state", 1);
				activity.finish();
			} else {
				intent.putExtra("pay_state", -1);
			}
			activity.startActivity(intent);
		}
		}
	}
}
