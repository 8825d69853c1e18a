/*
 * Routes EditShareActivity's photo-sharing messages by arg1. A value of 1 sends the status using
 * the bundle's token. A value of 0 uploads the photo at photoList[uploadedCount] using the
 * bundle's domain and token. A null bundle, or any other arg1, is ignored.
 */
package com.torrelia.tourist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ShareMessageHandler extends Handler {
	final EditShareActivity activity;

	ShareMessageHandler(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle == null) {
			return;
		}

		if (msg.arg1 == 1) {
			String token = bundle.getString("token");
			this.activity.sendStatusWithPhotos(token);
			return;
		}

		if (msg.arg1 == 0) {
			String path = (String) this.activity.photoList
					.get(this.activity.uploadedCount);
			// A null entry in photoList at uploadedCount stops the upload chain here without an
			// error.
			if (path == null)
				return;
			String domain = bundle.getString("domain");
			String token = bundle.getString("token");
			EditShareActivity.uploadPhoto(this.activity, path, domain, token);
		}
		
	}
}
