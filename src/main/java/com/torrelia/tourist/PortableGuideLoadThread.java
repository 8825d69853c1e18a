/*
 * Runs the save-and-reload step for the guide list off the response thread. It writes the
 * activity's yueluGuides field and then posts what 1 or what 3 to the activity's handler.
 */
package com.torrelia.tourist;

import android.os.Message;

import java.util.ArrayList;

/**
 * Saves the guides, reloads yueluGuides with loadRoutes(1, mapScale) and reports the outcome
 * through the activity handler.
 */
final class PortableGuideLoadThread extends Thread {

	@SuppressWarnings("rawtypes")
	PortableGuideLoadThread(PortableGuideListListener listener,
			ArrayList list) {
		this.listener = listener;
		this.list = list;
	}

	@Override
	public final void run() {
		// A single message is sent on every path: what 1 on success, 3 otherwise.
		Message msg = new Message();
		if (this.listener.activity.mapDataSource.saveSpots(this.list)) {

			PortableGuideActivity guideActivity = this.listener.activity;
			guideActivity.yueluGuides = this.listener.activity.mapDataSource
					.loadRoutes(1,
							this.listener.activity.mapScale);

			// This check reads the field that was just written. A failed save, a null list and an
			// empty list all end at what 3.
			if (this.listener.activity.yueluGuides != null
					&& !this.listener.activity.yueluGuides.isEmpty()) {

				msg.what = 1;
				this.listener.activity.handler.sendMessage(msg);
				return;
			}
		}

		msg.what = 3;
		this.listener.activity.handler.sendMessage(msg);
	}

	private final PortableGuideListListener listener;

	@SuppressWarnings("rawtypes")
	private final ArrayList list;
}
