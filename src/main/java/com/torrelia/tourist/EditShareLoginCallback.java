/*
 * Login-check callback that starts sending a share. On success it shows a progress dialog, then
 * either sends the text directly or fetches the server config to begin uploading photos. On
 * failure it asks the user to log in and opens LoginActivity with request code 100.
 */
package com.torrelia.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

/**
 * Class used to send the share after checking the login state.
 */
final class EditShareLoginCallback implements ResultCallback {
	
	final EditShareActivity activity;
			
	EditShareLoginCallback(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String message) {				
		activity.progressDialog = ProgressDialog.show(activity, "", 
				activity.getResources().getString(R.string.send_now));
		// A size of 1 or less counts as text only, so photoList holds one entry beyond the photos;
		// with three entries, two photos are uploaded.
		if (activity.photoList.size() <= 1) {
			// Only text.
			activity.sendStatus(activity.tokenStore.getAccessToken());
		} else {
			// Has a photo at least.
			activity.fetchServerConfig(activity.tokenStore.getAccessToken());				
		}
			
	}

	@Override
	public final void onFailure(String message) {
		Toast.makeText(activity.getApplicationContext(), 
				R.string.please_login, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(activity.getApplicationContext(),
				LoginActivity.class);
		activity.startActivityForResult(intent, 100);		
	}
}
