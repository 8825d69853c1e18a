/*
 * When a marker view finishes shrinking, the listener starts it growing again, so together with
 * ZoomInListener the view keeps pulsing between zero and full size.
 */
package com.torrelia.tourist.map;

import android.view.View;
import android.view.animation.Animation;

final class ZoomOutListener implements Animation.AnimationListener {
	
	final MapView mapView;
	private final View view;

	ZoomOutListener(MapView mapView, View view) {
		this.mapView = mapView;
		this.view = view;
	}

	/**
	 * 放大.
	 * 
	 * @param a
	 *            Animation
	 */
	public final void onAnimationEnd(Animation a) {
		this.mapView.zoomIn(this.view);
	}

	public final void onAnimationRepeat(Animation a) {
	}

	public final void onAnimationStart(Animation a) {
	}
}
