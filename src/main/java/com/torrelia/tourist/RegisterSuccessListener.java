/*
 * Completes registration from the server's reply. A non-null data object is parsed into a Detail
 * and saved in the session store. The screen then returns RESULT_OK with the username as an extra,
 * shows a toast and finishes. A null data field shows the code_error alert instead.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterSuccessListener implements Response.Listener {
  final UserRegActivity activity;
  private final String username;
  
  RegisterSuccessListener(UserRegActivity activity,String username) {
    this.activity = activity;
    this.username = username;
  }
  
  @Override
  public final void onResponse (Object response) {
    String resStr = (String) response;
    try {
      JSONObject resObj = new JSONObject(resStr);
      
      if(resObj.isNull("data")) {
        Crouton.makeText(activity, activity.getResources().getString(R.string.code_error),
          Style.ALERT).show();
        // The return skips the shared dismiss at the end, so the dialog has to be closed here.
        activity.progressDialog.dismiss();
        return;
      }
      
      Detail detailObj = JsonParser.parseUser(resObj.getJSONObject("data"));
      activity.userSessionStore.saveUserInfo(detailObj);
      
      // 设置返回值
      activity.setResult(Activity.RESULT_OK, new Intent().putExtra("username", username));
      
      Context context = activity.getApplicationContext();
      CharSequence registerSuccess = activity.getResources().getString(R.string.register_success);
      int duration = Toast.LENGTH_LONG;
      Toast.makeText(context, registerSuccess, duration).show();
      
      activity.finish();
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    
    // This runs after success and after a JSONException, so the dialog is closed in both cases.
    activity.progressDialog.dismiss();
  }


}
