/*
 * Reads activity.room when run starts, so the room set before start() is the one fetched.
 */
package com.torrelia.tourist;

/**
 * Downloads the current room's panorama (Tour.getPanoramaUrl()) off the UI thread.
 */
final class DataLoadThread extends Thread {
	final SpotAudioActivity activity;

	DataLoadThread(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.downloadFile(activity.room.getPanoramaUrl());
	}
}
