/*
 * Records on the registration screen whether the typed username is already registered, based on
 * the reply's data.registered flag. A taken name shows an alert and clears the username field.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UsernameCheckListener implements Response.Listener {
  final UserRegActivity activity;
  
  UsernameCheckListener(UserRegActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    try {
      JSONObject resObj = new JSONObject(resStr);
      JSONObject dataObj = resObj.getJSONObject("data");
      // The flag is kept on the activity rather than returned. A JSONException before this line
      // leaves the previous value in place.
      activity.usernameExists = dataObj.getBoolean("registered");
      
      if(activity.usernameExists) {
        Crouton.makeText(activity, activity.getResources().getString(R.string.username_has_reg),
                Style.ALERT).show();
        activity.userNameEdit.setText("");
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
}
