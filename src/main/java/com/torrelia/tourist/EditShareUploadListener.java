/*
 * Callback for uploading one photo to the storage service. On failure it clears the uploading
 * flag, photo ids and counter, closes the dialog and shows an alert. On success it reads the
 * returned width, height, hash and size, then registers the photo with the server through
 * registerPhoto, passing domain and token on for the next step.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.widget.Toast;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

/**
 * Class used to listen progress of photo to upload.
 */
final class EditShareUploadListener extends JSONObjectRet {
	
	final EditShareActivity activity;	
	private final String domain;
	private final String accessToken;

	EditShareUploadListener(EditShareActivity activity, 
			String domain, String accessToken) {
		super();
		this.activity = activity;
		this.domain = domain;
		this.accessToken = accessToken;
	}

	/**
	 * Progress is not reported; the dialog stays as it is until success or failure.
	 */
	@Override
	public final void onProcess(long bytesWritten, long totalSize) {
	}

	@Override
	public final void onFailure(QiniuException error) {
		activity.isUploading = false;
		activity.photoIds.clear();
		activity.uploadedCount = 0;
		activity.progressDialog.dismiss();
		Log.i("tourist", "upload error -->" + error);
		Crouton.makeText(activity, 
				R.string.up_fail, Style.ALERT).show();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		activity.isUploading = false;
		Log.i("tourist", "uploaded-->" + response);
		try {
			int width = response.getInt("w");
			int height = response.getInt("h");
			String hash = response.getString("hash");
			// These reads make a response without key or name throw. The catch below then takes
			// that case, so registerPhoto is not called.
			response.getString("key");
			response.getString("name");
			long size = response.getLong("size");
			
			Toast.makeText(activity.getApplicationContext(), 
    				R.string.up_success, Toast.LENGTH_SHORT).show();
			
			String remotePath = domain + "/";
			activity.registerPhoto(remotePath, hash, hash,
					String.valueOf(width), String.valueOf(height),
					String.valueOf(size), domain, accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
