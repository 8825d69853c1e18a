/*
 * Handles the server reply to the save-address request. When meta.status is "ok" it shows a
 * success toast, stores the returned id in receiverInfo[0] and finishes the activity. Any other
 * status shows an unknown-error alert instead.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

final class SaveReceiverResponseListener implements Response.Listener {
	final SaveReceiverCallback saveCallback;

	SaveReceiverResponseListener(SaveReceiverCallback callback) {
		this.saveCallback = callback;
	}

	@Override
	public final void onResponse(Object response) {
		String jsonStr = (String) response;
		try {
			// Malformed JSON, or a missing meta, data or id field, throws JSONException. The catch
			// below only prints the stack trace and shows the user nothing.
			JSONObject json = new JSONObject(jsonStr);
			if (json.getJSONObject("meta")
					.getString("status").equals("ok")) {
				Toast.makeText(
						this.saveCallback.activity,
						R.string.save_receiverinfo_success,
						Toast.LENGTH_SHORT).show();
				this.saveCallback.activity.receiverInfo[0] = new StringBuilder(
						String.valueOf(json.getJSONObject("data")
								.getInt("id"))).toString();
				this.saveCallback.activity.finish();
				return;
			}

			Crouton.cancelAllCroutons();
			Crouton.makeText(this.saveCallback.activity,
					R.string.error_unknow, Style.ALERT).show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
