/*
 * Streams audio from a url with a MediaPlayer and drives a play/pause button, skip and rewind
 * buttons, a seek bar and two time labels found in the given root view. setSource must come first,
 * because it stores the url and wires the play button, and play() does nothing while that button
 * is null. The first play() prepares asynchronously. onPrepared then finds the other controls,
 * starts a Timer whose ProgressTimerTask posts to ProgressHandler every 100 ms, and calls play()
 * again to start. The isPlaying flag gates those progress updates.
 */
package com.torrelia.tourist.audio;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrelia.tourist.R;

import java.util.Timer;

public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	MediaPlayer mediaPlayer;
	SeekBar progressBar;
	TextView positionText;
	private TextView totalText;
	private Button playButton;
	private Button speedButton;
	private Button rewindButton;
	private String url;
	private View loadingView;
	private Context context;
	private View rootView;
	/**
	 * Gates ProgressHandler updates. It does not mirror mediaPlayer.isPlaying(): pause() leaves it
	 * unchanged, and a seek-bar drag clears it.
	 */
	boolean isPlaying = false;
	private boolean wasPlaying = false;
	/**
	 * Skip amount in milliseconds for the skip and rewind buttons; onPrepared replaces it with a
	 * tenth of the duration.
	 */
	private int seekStep = 10;
	Handler progressHandler = new ProgressHandler(this);
	private Timer progressTimer;
	boolean prepared = false;
	boolean bufferingComplete = false;

	public AudioPlayer(Context context, View rootView) {
		this.rootView = rootView;
		this.context = context;
		this.mediaPlayer = new MediaPlayer();
	}

	/**
	 * Example: 125000 ms is 125 s, giving minute 2 and second 5, padded to "02:05". Minutes are
	 * not capped, so 6000000 ms gives "100:00".
	 */
	static String formatTime(long time) {
		int second = (int) (time / 1000);
		String minute = new StringBuilder(String.valueOf(second / 60))
				.toString();
		String sec = new StringBuilder(String.valueOf(second % 60)).toString();
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}
		return new StringBuilder(String.valueOf(minute)).append(":")
				.append(sec).toString();
	}

	public final void play() {
		if (mediaPlayer != null && playButton != null) {
			// Once prepared, this only resumes playback. Otherwise it sets up streaming, and
			// playback actually starts when onPrepared calls play() again.
			if (prepared) {
				this.mediaPlayer.start();
				this.isPlaying = true;
				this.wasPlaying = true;
			} else {
				if (this.url == null) {
					Crouton.cancelAllCroutons();
					Crouton.makeText((Activity) this.context,
							R.string.error_audio_file, Style.ALERT).show();
					return;
				} else {
					try {
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setOnBufferingUpdateListener(this);
						mediaPlayer.setOnPreparedListener(this);
						mediaPlayer.setOnCompletionListener(this);
						// reset() returns the player to the idle state that setDataSource
						// requires, even if an earlier source was set.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(this.url);
						mediaPlayer.prepareAsync();
						if (!this.bufferingComplete && loadingView != null
								&& loadingView.getVisibility() != View.VISIBLE) {
							loadingView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Runs on every path that did not return early, so the button shows pause while
			// preparation is still underway.
			playButton.setBackgroundResource(R.drawable.btn_pause_selector);
		}
	}

	public final void setLoadingView(View v) {
		loadingView = v;
	}

	public final void setSource(String url) {
		this.url = url;
		playButton = ((Button) this.rootView.findViewById(R.id.btn_play));
		playButton.setOnClickListener(this);
	}

	public final void pause() {
		if (mediaPlayer != null && playButton != null) {
			if (mediaPlayer.isPlaying()) {
				this.wasPlaying = true;
			} else {
				this.wasPlaying = false;
			}
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.btn_play_selector);
		}
	}

	/**
	 * Tears the player down for good and clears the url. Because mediaPlayer becomes null, later
	 * play(), pause() and play-button taps skip their work.
	 */
	public final void release() {
		if (mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			this.mediaPlayer.reset();
			// The timer is cancelled before the player is released. isPlaying is cleared just
			// after, and ProgressHandler ignores ticks while it is false.
			if (progressTimer != null) {
				this.progressTimer.cancel();
			}
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.isPlaying = false;
			if (progressBar != null)
				this.progressBar.setProgress(0);
			if (positionText != null)
				this.positionText.setText("00:00");
			if (totalText != null)
				this.totalText.setText("00:00");
			if (this.playButton != null) {
				this.playButton.setBackgroundResource(R.drawable.btn_play_selector);
			}
			if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			this.url = null;
		}
	}

	public final MediaPlayer getPlayer() {
		return this.mediaPlayer;
	}

	public final boolean isPlaying() {
		return this.isPlaying;
	}

	public final boolean wasPlaying() {
		return this.wasPlaying;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// progressBar is null until onPrepared, and its units are milliseconds because onPrepared
		// sets its max to the duration. Example: 40 percent of a 200000 ms track marks 80000. The
		// long cast keeps percent times duration from overflowing an int.
		if (progressBar != null && percent != 0 && !bufferingComplete) {
			progressBar.setSecondaryProgress((int) ((long) percent * mp.getDuration() / 100));
			// At 100 percent, later buffering updates are ignored and the loading view is hidden.
			if (percent == 100) {
				bufferingComplete = true;
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					play();
				}
			}
			break;
		case R.id.btn_speed:
			// Skips forward only when at least one step remains, so it never seeks past the end.
			// Example: a 300000 ms track has a 30000 ms step, so at 280000 ms only 20000 remain
			// and the tap does nothing.
			if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() >= seekStep) {
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + seekStep);
			}
			break;
		case R.id.btn_rewind:
			// Rewinds only when at least one step has played, so it never seeks below zero.
			if (mediaPlayer.getCurrentPosition() >= seekStep) {
				mediaPlayer.seekTo((mediaPlayer.getCurrentPosition() - seekStep));
			}
			break;
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		// Resets the bar, the position label and the button, leaving the player paused at 0, so
		// the next play() restarts from the beginning.
		if (this.isPlaying) {
			if (mediaPlayer.isPlaying()) {
				this.mediaPlayer.pause();
			}
			this.progressBar.setProgress(0);
			this.mediaPlayer.seekTo(0);
			positionText.setText("00:00");
			this.isPlaying = false;
			this.playButton.setBackgroundResource(R.drawable.btn_play_selector);
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// These controls are found only here, so progressBar and positionText stay null until
		// preparation ends. The timer that drives ProgressHandler starts only after they are set.
		progressBar = ((SeekBar) this.rootView.findViewById(R.id.sb_progress));
		positionText = ((TextView) this.rootView.findViewById(R.id.tv_position));
		totalText = ((TextView) this.rootView.findViewById(R.id.tv_total));
		speedButton = ((Button) this.rootView.findViewById(R.id.btn_speed));
		rewindButton = ((Button) this.rootView.findViewById(R.id.btn_rewind));
		speedButton.setOnClickListener(this);
		rewindButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		progressBar.setMax(mediaPlayer.getDuration());
		seekStep = (mediaPlayer.getDuration() / 10);
		playButton.setOnClickListener(this);
		this.totalText.setText(new StringBuilder(String.valueOf(formatTime(mediaPlayer
				.getDuration()))).toString());
		progressTimer = new Timer();
		ProgressTimerTask task = new ProgressTimerTask(this);
		// The first tick fires at once and then every 100 ms. The task only posts a message, and
		// ProgressHandler does the view updates.
		this.progressTimer.schedule(task, 0, 100);
		// Set before play() so that call takes the start branch instead of preparing again.
		prepared = true;
		play();
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seek) {
		// Stops ProgressHandler from moving the bar while the user drags it.
		this.isPlaying = false;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seek) {
		if (mediaPlayer != null && progressBar != null) {
			// The bar's max is the duration, so its progress is already a position in milliseconds
			// for seekTo. Progress updates resume afterwards.
			mediaPlayer.seekTo(progressBar.getProgress());
			this.isPlaying = true;
		}
	}
}
