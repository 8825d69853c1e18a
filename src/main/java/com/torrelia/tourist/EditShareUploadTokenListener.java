/*
 * Volley success callback for the upload-token request. It stores data.photo.upload_token on the
 * activity. When photoList holds more than the text entry, it uploads the entry at index
 * uploadedCount to the returned domain, using the login token. Malformed JSON ends the send with
 * the usual reset and a failure alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to listen the state when an uploading token is fetching.
 */
final class EditShareUploadTokenListener implements Response.Listener {
	
	final EditShareActivity activity;
	private final String token;
	
	EditShareUploadTokenListener(EditShareActivity activity,
			String token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void onResponse(Object response) {
		Log.d("tourist", (String) response);
		
		try {
			JSONObject obj = new JSONObject((String)response);
			activity.uploadToken = obj.getJSONObject("data")
					.getJSONObject("photo")
					.getString("upload_token");
			String domainName = obj.getJSONObject("data")
					.getJSONObject("photo")
					.getString("domain");	
			if (activity.photoList.size() > 1) {				
		    	// uploadedCount also serves as the index of the next photo to upload;
		    	// EditSharePhotoIdListener advances it after each registration.
		    	String path = (String) activity.photoList.get(activity.uploadedCount);
		    	if (path != null) {		    		
		    		EditShareActivity.uploadPhoto(activity, path, domainName, token);
		    	}
		    			    			    		
			}
		} catch (JSONException e) {		
			e.printStackTrace();			
			activity.progressDialog.dismiss();
			activity.photoIds.clear();
			activity.uploadedCount = 0;
			Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
		}
	}
}
