/*
 * Streams audio from a url with a MediaPlayer behind a single play/pause button found in the given
 * root view, with an optional loading view shown while the stream prepares. setSource must be
 * called first, since play() does nothing until the button is set. The first play() prepares
 * asynchronously, and onPrepared calls play() again to start. The started and paused flags record
 * the state for callers, and stop() swaps in a fresh MediaPlayer.
 */
package com.torrelia.tourist.audio;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.torrelia.tourist.PortableSpotAudioActivity;
import com.torrelia.tourist.R;

public final class SimpleAudioPlayer implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {

	private MediaPlayer mediaPlayer;
	private String url;
	private View loadingView;
	private Context context;
	private View rootView;
	private Button playButton;
	/**
	 * Set when playback starts and cleared on completion and on release; isStarted() reports it.
	 */
	private boolean started = false;
	/**
	 * True only when pause() found audio actually playing; play() and release() clear it.
	 */
	private boolean paused = false;
	boolean prepared = false;
	boolean bufferingComplete = false;

	public SimpleAudioPlayer(Context context, View rootView) {
		this.rootView = rootView;
		this.context = context;
		mediaPlayer = new MediaPlayer();
	}

	public final void play() {
		if (mediaPlayer != null && playButton != null) {
			if (prepared) {
				// Once prepared, the loading view is hidden and start() resumes from the current
				// position.
				if (loadingView != null
						&& loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				mediaPlayer.start();
				started = true;
				paused = false;
			} else {
				if (this.url == null) {
					Crouton.cancelAllCroutons();
					// The cast requires the context to be a PortableSpotAudioActivity for the
					// alert to show.
					Crouton.makeText((PortableSpotAudioActivity) this.context,
							R.string.error_audio_file, Style.ALERT).show();
					return;
				} else {
					try {
						if (loadingView != null
								&& loadingView.getVisibility() != View.VISIBLE) {
							loadingView.setVisibility(View.VISIBLE);
						}
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setOnBufferingUpdateListener(this);
						mediaPlayer.setOnPreparedListener(this);
						mediaPlayer.setOnCompletionListener(this);
						// Returns the player to idle so setDataSource is accepted even after an
						// earlier source.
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
			playButton.setBackgroundResource(R.drawable.iv_player_stop);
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
				paused = true;
			} else {
				paused = false;
			}
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.iv_player_play);
		}
	}

	/**
	 * Unlike stop(), keeps the same MediaPlayer reset to idle, and clears prepared and the url. A
	 * play() afterwards shows the missing-file alert until setSource supplies a new url.
	 */
	public final void release() {
		if (mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			this.mediaPlayer.reset();
			started = false;
			paused = false;
			prepared = false;
			if (this.playButton != null) {
				this.playButton.setBackgroundResource(R.drawable.iv_player_play);
			}
			if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			this.url = null;
		}
	}

	public final boolean isStarted() {
		return started;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Stops and releases the player, and puts a new one in its place for the next play(url).
	 */
	public final void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// The new player has no listeners until play() sets them while preparing.
			mediaPlayer = new MediaPlayer();
			prepared = false;
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// No progress bar here, so buffering only matters for hiding the loading view once it
		// reaches 100 percent.
		if (percent != 0 && !bufferingComplete) {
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
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		// Rewinds to 0 and shows the play image, so the next tap restarts through play()'s
		// prepared branch.
		if (started) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			mediaPlayer.seekTo(0);
			started = false;
			playButton.setBackgroundResource(R.drawable.iv_player_play);
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		playButton.setOnClickListener(this);
		// Set before play() so it takes the start branch instead of preparing again.
		prepared = true;
		play();
		Log.e("mediaPlayer", "onPrepared");
	}
}
