/*
 * Continues a like or unlike after a login check. On success it calls the action opposite to the
 * product's current favourite state using the session token. On failure it shows a please-login
 * toast and opens the login screen.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class ProductDescLoginCallback implements ResultCallback {
	@Override
	public final void onSuccess(String result) {
		// A favourite product is unliked and any other product is liked, both under the type
		// "locations".
		if (activity.product.isFavorite())
			activity.unlikeItem(activity.userSession.getAccessToken(),
					activity.product.getId(), "locations");
		else
			activity.likeItem(activity.userSession.getAccessToken(),
					activity.product.getId(), "locations");
	}

	@Override
	public final void onFailure(String error) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.please_login, Toast.LENGTH_LONG).show();
		
		Intent intent = new Intent(activity.getApplicationContext(),
				LoginActivity.class);
		// Request code 101 marks this login request's result (100 is the comment screen's).
		activity.startActivityForResult(intent, 101);
	}

	ProductDescLoginCallback(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
