/*
 * Volley success callback that stores data.code from the verification-code response in the
 * activity's verifyCode.
 */
package com.torrelia.tourist;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to listen the verification code returned.
 */
final class GetBackPwdCodeListener implements Listener {	
	
	final GetBackPwdActivity activity;
	
	GetBackPwdCodeListener(GetBackPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String jsonString = (String) response;
		// A malformed response only prints the stack trace, leaving verifyCode unchanged.
		try {
			JSONObject obj = new JSONObject(jsonString);
			activity.verifyCode = obj.getJSONObject("data").getString(
					"code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
