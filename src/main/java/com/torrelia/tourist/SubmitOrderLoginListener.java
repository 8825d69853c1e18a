/*
 * Completes a login made from the order screen. The reply JSON is saved as the token and the
 * username is stored in preferences; SubmitOrderActivity.onLoginSuccess then continues the order.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class SubmitOrderLoginListener
  implements Response.Listener
{
  final SubmitOrderActivity activity;
  private final String username;

  SubmitOrderLoginListener(SubmitOrderActivity activity, String username)
  {
    this.activity = activity;
    this.username = username;
  }

  @Override
  public final void onResponse(Object response)
  {
	  JSONObject jsonObject = (JSONObject)response;
	  Log.i("login_success_result", "" + jsonObject);
	  // Both writes happen before onLoginSuccess, so the preferences already hold them when it
	  // runs.
	  this.activity.userPrefs.putPref("login_username", this.username);
	  this.activity.userPrefs.saveToken(jsonObject);
	  SubmitOrderActivity.onLoginSuccess(this.activity);
  }
}
