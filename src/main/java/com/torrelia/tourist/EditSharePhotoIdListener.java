/*
 * Volley success callback for registering one uploaded photo. On an "ok" meta status it records
 * the returned id and posts a message to the activity's handler. arg1 is 1 with the token once the
 * last photo is registered. Otherwise arg1 is 0, with domain and token, after uploadedCount is
 * advanced so the next photo goes up. Any other status, or malformed JSON, ends the send: the
 * dialog closes, a failure alert shows, and the ids and counter are reset.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to listen id when photo have been created.
 */
final class EditSharePhotoIdListener implements Response.Listener {
	
	final EditShareActivity activity;
	private final String token;
	private final String domain;
	
	EditSharePhotoIdListener(EditShareActivity activity, String token,
			String domain) {
		this.activity = activity;
		this.token = token;
		this.domain = domain;
	}


	@Override
	public final void onResponse(Object response) {
		Log.d("tourist", (String) response);	
		try {
			JSONObject json = new JSONObject((String) response);
			if (json.getJSONObject("meta")
					.getString("status")
					.equals("ok")) {
				int newPhotoId = json.getJSONObject(	
						"data").getInt("id");
				// Skipping ids already present keeps a repeated response from listing the same
				// photo twice.
				if (!activity.photoIds.contains(newPhotoId)) {
					activity.photoIds.add(newPhotoId);									
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();					
				// photoList holds one entry beyond the photos. So with three photos (size 4), the
				// check passes on the third registration, when uploadedCount is 2.
				if (activity.uploadedCount == activity.photoList.size()-2) {
					// All photos have been uploaded.
					msg.arg1 = 1;
					bundle.putString("token", token);
					
				} else {
					activity.uploadedCount++;
					msg.arg1 = 0;
					bundle.putString("domain", domain);
					bundle.putString("token", token);
				}
				msg.setData(bundle);						
				activity.handler.sendMessage(msg);
			} else {
				activity.progressDialog.dismiss();
				Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
				activity.photoIds.clear();
				activity.uploadedCount = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
			activity.photoIds.clear();
			activity.uploadedCount = 0;
		}
	}
}
