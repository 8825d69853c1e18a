/*
 * Loads the product detail after a login check in either case: with the session's access token on
 * success and with a null token on failure.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

final class ProductDescLoginListener implements ResultCallback {
	@Override
	public final void onSuccess(String message) {
		this.activity.loadProductDetail(this.activity.userSession.getAccessToken());
	}

	@Override
	public final void onFailure(String message) {
		this.activity.loadProductDetail(null);
	}

	ProductDescLoginListener(ProductDescActivity activity) {
		this.activity = activity;
	}

	final ProductDescActivity activity;
}
