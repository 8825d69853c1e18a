/*
 * Handles the Volley response for the user's account info. It parses the JSON, and when
 * meta.status is "200" it stores the parsed Detail through the activity's prefsHelper. It then
 * rebuilds the activity's user info list and tells the adapter to redraw.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountInfoListener implements com.android.volley.Response.Listener<String> {
	final UserAccountActivity activity;

	AccountInfoListener(final UserAccountActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(final String response) {
		try {
			Log.i("tourist", response);
			final JSONObject jb = new JSONObject(response);
			// The status is compared as a string, so any other status leaves the stored info and
			// the list untouched and shows no message.
			if (jb.getJSONObject("meta").getString("status").equals("200")) {
				JSONObject json = jb.getJSONObject("data");
				Log.i("userAccount----->user", "" + json);
				final Detail detail = JsonParser.parseUser(json);
				activity.prefsHelper.saveUserInfo(detail);
				activity.userInfoItems = activity.buildUserInfoList();
				Log.i("刷新listView", "useraccount---");
                activity.userInfoAdapter.notifyDataSetChanged();
            }
        } catch (final JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(),
					"获取用户信息失败。。" + e, Toast.LENGTH_LONG).show();
        }
	}
}
