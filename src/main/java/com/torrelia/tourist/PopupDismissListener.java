/*
 * Runs on every dismissal however it is triggered, so the audio is freed on each way of closing.
 */
package com.torrelia.tourist;

import android.widget.PopupWindow;

/**
 * Stops the stuff's audio when its popup closes.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final SpotAudioActivity activity;

	PopupDismissListener(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// The null check covers a popup closed before any audio player was set up.
		if (activity.audioPlayer != null) {
			activity.audioPlayer.release();
		}
	}
}
