/*
 * Fills the profile header from the user reply. When meta.status is 200, the data.user object is
 * parsed and stored via shareParser, and its medium avatar, subtitle and address are shown.
 */
package com.torrelia.tourist;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class MyShareUserListener implements Listener<Object> {
	final MyShareActivity activity;
    
	MyShareUserListener(MyShareActivity activity) {
	    this.activity= activity;
	}
	
	@Override
	public final void onResponse(final Object response) {
		String str = (String) response;
		try {
			JSONObject json = new JSONObject(str);
			String statusCode = json.getJSONObject("meta").getString("status");
			// Any other status leaves the header unchanged and shows no message.
			if (statusCode.equals("200")) {
				JSONObject data = json
						.getJSONObject("data");
				JSONObject userJson = data
						.getJSONObject("user");
				Detail user = JsonParser
						.parseUser(userJson);
				activity.shareParser.saveUserInfo(user);
				HashMap avatars = user.getExtras();
				// The avatar is set only when the extras map holds a medium entry; otherwise the
				// view keeps its current image.
				if (avatars != null) {
					String avatarUrl = (String) avatars.get("medium");
					if (avatarUrl != null) {
						activity.avatarView
								.setImageUrl(avatarUrl,
										activity.requestManager.getImageLoader());
					}
				}
				activity.nameView
						.setText(user.getSubtitle());
				activity.emailView
						.setText(user.getAddress());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
