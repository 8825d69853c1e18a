/*
 * Login-check callback for the like button. When logged in, it unlikes the event if it is already
 * liked and likes it otherwise, using the access token and the "locations" type. When not logged
 * in, it asks the user to log in and opens LoginActivity with request code 100.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

/**
 * Class used to like or unlike the venue after checking the login state.
 */
final class EventDescLoginCallback implements ResultCallback {
	
	final EventDescActivity activity;

	EventDescLoginCallback(EventDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String message) {
		if (activity.event.isLiked()) {
			// Unlike the venue.
			activity.unlikeEvent(activity.userManager.getAccessToken(), 
					activity.event.getId(), "locations");
		} else {
			// Like the venue.
			activity.likeEvent(activity.userManager.getAccessToken(), 
					activity.event.getId(), "locations");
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
