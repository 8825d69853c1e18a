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
			JSONObject meta = new JSONObject(str);
			String statusCode = meta.getJSONObject("meta").getString("status");
			if (statusCode.equals("200")) {
				JSONObject localJSONObject2 = meta
						.getJSONObject("data");
				JSONObject localJSONObject3 = localJSONObject2
						.getJSONObject("user");
				Detail localDetail = JsonParser
						.parseUser(localJSONObject3);
				activity.shareParser.saveUserInfo(localDetail);
				HashMap bundle = localDetail.getExtras();
				if (bundle != null) {
					String str1 = (String) bundle.get("medium");
					if (str1 != null) {
						activity.avatarView
								.setImageUrl(str1,
										activity.requestManager.getImageLoader());
					}
				}
				activity.nameView
						.setText(localDetail.getSubtitle());
				activity.emailView
						.setText(localDetail.getAddress());
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return;
	}
}
