/*
 * Keeps the sliding layer's toggle icon in step with its state. When the layer opens, it also
 * hides offlineView and starts the flip animation unless one is already running.
 */
package com.torrelia.tourist;

import android.view.View;

import com.slidinglayer.SlidingLayer;

final class NewMainSlidingListener implements SlidingLayer.OnInteractListener {
	final NewMainActivity activity;
	
	NewMainSlidingListener(NewMainActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void onOpen() {
		activity.upButton.setImageResource(R.drawable.icon_down);
		activity.offlineView.setVisibility(View.INVISIBLE);
		if (!activity.isAnimating) {
			activity.showFlipAnimation();
		}
	}

	@Override
	public final void onClose() {
		activity.upButton.setImageResource(R.drawable.icon_up);
	}
}
