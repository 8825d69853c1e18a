/*
 * Stores the verification code from data.code of the server response in the activity's code field;
 * a malformed response is only logged and the previous code is kept.
 */
package com.torrelia.tourist;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegVerifyCodeListener implements Response.Listener<String> {
	final UserRegActivity activity;

	RegVerifyCodeListener(final UserRegActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(final String response) {
		try {
            JSONObject jb = new JSONObject(response);
            activity.code = jb.getJSONObject("data").getString(
					"code");
        } catch (final JSONException e) {
			e.printStackTrace();
        }
	}
}
