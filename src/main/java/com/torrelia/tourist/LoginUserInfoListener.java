/*
 * Last step of login: the reply's data object is parsed into a Detail and saved as the user info.
 * The activity then closes with RESULT_OK for its caller.
 */
package com.torrelia.tourist;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginUserInfoListener implements Listener<Object> {
	final LoginActivity activity;

	LoginUserInfoListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(final Object response) {
		// A JSONException skips every step after it, including dismissing the progress dialog, so
		// the activity stays open with the dialog showing.
		try {
			JSONObject jsonObject = new JSONObject((String) response);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			Log.i("userAccount----->user", dataObject + "");
			Detail user = JsonParser
					.parseUser(dataObject);
			activity.preferenceHelper.saveUserInfo(user);
			activity.progressDialog.dismiss();
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
