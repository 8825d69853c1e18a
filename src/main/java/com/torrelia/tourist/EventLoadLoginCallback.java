/*
 * Login-check callback that loads events with the stored access token when logged in. Otherwise it
 * passes a null token, so the list loads in both cases.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

/**
 * Class used to load events with the token when logged in, else without it.
 */
final class EventLoadLoginCallback implements ResultCallback {
	
	final EventActivity activity;

	EventLoadLoginCallback(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String message) {
		activity.loadEvents(activity.tokenStore.getAccessToken());		
	}

	@Override
	public final void onFailure(String message) {	
		activity.loadEvents(null);		
	}
}
