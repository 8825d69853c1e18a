/*
 * Handles the server's reply to a user-info change. The JSON body's data object is parsed into a
 * Detail, stored in the activity's user store, confirmed with a toast, and then the screen is
 * closed. If the data field is missing or null, or the JSON cannot be parsed, the screen stays
 * open and shows a failure alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangeInfoListener implements Response.Listener {
  final ChangeUserInfoActivity activity;
  
  ChangeInfoListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onResponse(Object response) {
    // The cast throws ClassCastException if Volley delivers anything other than a String body.
    String resStr = (String) response;
    try {
      Log.i("ChengeResult", resStr);
      JSONObject resObj = new JSONObject(resStr);
      // isNull is true both when data is absent and when it is JSON null, so both cases count as
      // failure.
      if(!resObj.isNull("data")) {
        Detail user = JsonParser.parseUser(resObj.getJSONObject("data"));
        //保存新的用户信息
        activity.userStore.saveUserInfo(user);
        Context context = activity.getApplicationContext();
        CharSequence changeSuccessStr = activity.getResources().getString(R.string.change_success);
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context, changeSuccessStr, duration).show();
        // The screen is finished only on this success path, so on failure the form stays open for
        // another try.
        activity.finish();
      }
      else {
        Crouton.makeText(activity, activity.getResources().getString(R.string.change_faile),
            Style.ALERT).show();
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
      Crouton.makeText(activity, activity.getResources().getString(R.string.change_faile),
          Style.ALERT).show();
    }
  }

}
