/*
 * On any broadcast it is registered for, sets the payment activity's result to RESULT_OK and
 * finishes it, without reading the intent.
 */
package com.torrelia.tourist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PayFinishReceiver extends BroadcastReceiver {
	PayFinishReceiver(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	final PayActivity activity;
}
