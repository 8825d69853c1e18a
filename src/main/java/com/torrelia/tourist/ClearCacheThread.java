/*
 * Runs cache cleanup on a worker thread so the file walk stays off the UI thread. The settings
 * handler is told only after the whole walk has finished.
 */
package com.torrelia.tourist;

import java.io.File;

/**
 * Deletes the files in the app's cache directory, then sends what 1 to the settings handler.
 */
final class ClearCacheThread extends Thread {
	final SettingActivity activity;

	ClearCacheThread(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		deleteFiles(activity.getCacheDir());
		activity.handler.sendEmptyMessage(1);
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subdirectories are walked but never deleted themselves; only plain files are
			// removed, and a failed delete is ignored.
			if (file.isDirectory()) {
				deleteFiles(file);
			} else {
				file.delete();
			}
		}
	}
}
