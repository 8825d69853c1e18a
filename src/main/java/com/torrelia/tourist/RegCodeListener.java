/*
 * Handles the server's answer on whether a phone number is already registered. For an unregistered
 * number it moves UserRegActivity to its code entry screen, starts its thread and asks for an SMS
 * code to the phone given to this listener. For a registered number it shows an alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegCodeListener implements Response.Listener<String> {
	final UserRegActivity activity;
	private final String phone;

	RegCodeListener(final UserRegActivity activity, final String phone) {
		this.activity=activity;
		this.phone=phone;
	}

	@Override
	public void onResponse(final String response) {
		try {
            JSONObject jb = new JSONObject(response);
            if (!jb.getJSONObject("data")
                    .getBoolean("registered")) {
				activity.setContentView(activity.stepTwoView);
                activity.setTitleResource(R.string.input_code);
                activity.remainText.setText(activity.getResources().getString(R.string.register_code_remain) + activity.phone);
                activity.thread.start();

                activity.sendSmsCode(phone);

			} else {
                Crouton.makeText(activity, activity.getResources().getString(R.string.phone_has_reg), Style.ALERT).show();

			}
        } catch (final JSONException e) {
			// A malformed response is only logged, so the user stays on the first step and sees no
			// message.
			e.printStackTrace();
        }
	}
}
