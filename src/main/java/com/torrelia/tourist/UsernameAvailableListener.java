/*
 * Finishes a username change once the server reports whether the name is taken. The reply's
 * data.registered flag decides the outcome. If true, an alert appears and the old name stays. If
 * false, the checked username is written into userInfo through setSubtitle and saved through the
 * activity.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UsernameAvailableListener implements Response.Listener {
  final ChangeUserInfoActivity activity;
  private final String username;
  
  UsernameAvailableListener(ChangeUserInfoActivity activity, String username) {
    this.activity = activity;
    this.username = username;
  }
  
  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    try {
      JSONObject resObj = new JSONObject(resStr);
      JSONObject dataObj = resObj.getJSONObject("data");
      boolean usernameExists = dataObj.getBoolean("registered");
      
      if(usernameExists) {
        //用户名已经被注册，提示用户请求其他的
        Crouton.makeText(activity, activity.getResources().getString(R.string.username_has_reg),
            Style.ALERT).show();
      }
      else {
        // 设置用户名
        activity.userInfo.setSubtitle(username);
        ChangeUserInfoActivity.saveUserInfo(activity, activity.userInfo);
      }
    }
    catch (JSONException e) {
      // A missing data object or registered field throws JSONException here. It is only logged,
      // and the user sees no message.
      e.printStackTrace();
    }
  }
  
}
