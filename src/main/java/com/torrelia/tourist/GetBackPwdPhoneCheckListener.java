/*
 * Volley success callback for checking whether a phone number is registered. A registered number
 * switches the screen to the code layout and sends a verification code to it. An unregistered
 * number clears the phone field and shows an alert that it does not exist.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to listen state when check if the phone number registered.
 */
final class GetBackPwdPhoneCheckListener implements Listener {
	
	final GetBackPwdActivity activity;
	private final String phone;
	
	GetBackPwdPhoneCheckListener(GetBackPwdActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onResponse(Object response) {
		String jsonString = (String) response;
		try {
			JSONObject obj = new JSONObject(jsonString);
			boolean hasRegistered = obj.getJSONObject("data").getBoolean(
					"registered");
			if (hasRegistered) {
				// The layout switches before the code request is sent, so the code entry screen is
				// already shown while the request runs.
				activity.setContentView(activity.codeLayout);
				activity.sendVerifyCode(phone);
			} else {				
				activity.phoneEditText.setText("");
				Crouton.makeText(activity,
						activity.getResources().getString(R.string.phone_no_exist), Style.ALERT).show();
			}
			
		} catch (JSONException e) {
			// A malformed response only prints the stack trace and leaves the screen as it is.
			e.printStackTrace();
		}
	}
}
