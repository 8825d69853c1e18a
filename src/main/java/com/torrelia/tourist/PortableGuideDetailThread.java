/*
 * Writes the activity's juzizhouGuides field from this background thread before sending the
 * handler message, so the field is already set when a what 2 message is handled.
 */
package com.torrelia.tourist;

import android.os.Message;

import java.util.ArrayList;

/**
 * Saves the guides, reloads juzizhouGuides with loadRoutes(2, mapScale) and reports the outcome
 * through the activity handler.
 */
final class PortableGuideDetailThread extends Thread {

	@SuppressWarnings("rawtypes")
	PortableGuideDetailThread(PortableGuideDetailListener listener,
			ArrayList list) {
		this.listener = listener;
		this.list = list;
	}

	@Override
	public final void run() {
		// A single message is sent on every path: what 2 when the guides load, 3 otherwise.
		Message msg = new Message();
		if (this.listener.activity.mapDataSource.saveSpots(this.list)) {

			PortableGuideActivity guideActivity = this.listener.activity;
			guideActivity.juzizhouGuides = this.listener.activity.mapDataSource
					.loadRoutes(2,
							this.listener.activity.mapScale);

			// A failed save, a null result and an empty list all fall through to what 3, which the
			// handler shows as an unknown-error alert.
			if (this.listener.activity.juzizhouGuides != null
					&& !this.listener.activity.juzizhouGuides.isEmpty()) {

				msg.what = 2;
				this.listener.activity.handler.sendMessage(msg);
				return;
			}
		}

		msg.what = 3;
		this.listener.activity.handler.sendMessage(msg);
	}

	private final PortableGuideDetailListener listener;

	@SuppressWarnings("rawtypes")
	private final ArrayList list;
}
