package com.torrelia.tourist;

import android.widget.PopupWindow;

final class SpotAudioDismissListener implements PopupWindow.OnDismissListener {
	final PortableSpotAudioActivity activity;

	SpotAudioDismissListener(PortableSpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// The player may not exist yet. The map is undimmed and takes touches again either way.
		if (activity.audioPlayer != null) {
			activity.audioPlayer.stop();
		}

		activity.mapView.undim();
		this.activity.mapView.setTouchEnabled(true);
	}
}
