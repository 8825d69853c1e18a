/*
 * Drives the save-receiver step of EditReceiverActivity. A failure sends the user to LoginActivity
 * with request code 100. A success posts the receiver fields to the addresses endpoint.
 * SaveReceiverResponseListener and SaveReceiverErrorListener handle the reply, and both reach the
 * activity through this callback.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.torrelia.tourist.callback.ResultCallback;

import java.util.HashMap;

final class SaveReceiverCallback implements ResultCallback {
	final EditReceiverActivity activity;

	SaveReceiverCallback(EditReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(String message) {
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivityForResult(intent, 100);
	}

	@Override
	public final void onSuccess(String result) {
		Log.i("tourist", result);
		// Without a stored user id the address cannot be tied to a user, so an alert is shown and
		// no request is sent. Pending croutons are cancelled first so only this alert appears.
		if (this.activity.userStore.getPref("id") == null) {
			Crouton.cancelAllCroutons();
			Crouton.makeText(this.activity,
					R.string.save_receiverinfo_fail, Style.ALERT).show();
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id",
				this.activity.userStore.getPref("id"));
		// Slots 1 to 4 of receiverInfo hold name, phone, zipcode and address. Slot 0 is filled
		// later with the server's id by SaveReceiverResponseListener.
		params.put("name",
				this.activity.receiverInfo[1]);
		params.put("phone",
				this.activity.receiverInfo[2]);
		params.put("zipcode",
				this.activity.receiverInfo[3]);
		params.put("address",
				this.activity.receiverInfo[4]);

		String regUrl = "http://203.0.113.10:8888/api/v1/addresses";
		this.activity.httpClient.sendRequest(regUrl,
				Request.Method.POST, new SaveReceiverResponseListener(this),
				new SaveReceiverErrorListener(this), params, null);
	}
}
