/*
 * Posts a what == 1 message to the player's ProgressHandler on each Timer tick; the handler does
 * the view updates.
 */
package com.torrelia.tourist.audio;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final AudioPlayer player;

	ProgressTimerTask(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		player.progressHandler.sendMessage(message);
	}
}
