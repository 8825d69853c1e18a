/*
 * When a what == 1 message arrives and the player's isPlaying flag is set, copies the current
 * playback position to the player's position label and seek bar. ProgressTimerTask sends those
 * messages.
 */
package com.torrelia.tourist.audio;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final AudioPlayer player;

	ProgressHandler(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((msg.what == 1) && (player.isPlaying)) {
			player.positionText.setText(new StringBuilder(String
					.valueOf(AudioPlayer.formatTime(player.mediaPlayer
							.getCurrentPosition()))).toString());
			player.progressBar.setProgress(player.mediaPlayer
					.getCurrentPosition());
		}
	}
}
