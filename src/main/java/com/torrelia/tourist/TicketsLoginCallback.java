/*
 * Loads the tickets after a token refresh attempt: success uses the refreshed access token, and
 * failure still loads them, with a null token, instead of stopping.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketsLoginCallback implements ResultCallback {
	final TicketsActivity activity;

	TicketsLoginCallback(final TicketsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(final String result) {
		activity.loadTickets(activity.accountManager.getAccessToken());
	}

	@Override
	public void onFailure(final String result) {
		activity.loadTickets(null);
	}
}
