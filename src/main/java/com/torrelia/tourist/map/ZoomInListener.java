/*
 * When a marker view finishes growing, the listener starts it shrinking again, so together with
 * ZoomOutListener the view pulses between zero and full size until its animation is cleared.
 */
package com.torrelia.tourist.map;

import android.view.View;
import android.view.animation.Animation;

final class ZoomInListener implements Animation.AnimationListener {
	
	final MapView mapView;
	private final View view;

	ZoomInListener(MapView mapView, View view) {
		this.mapView = mapView;
		this.view = view;
	}

	/**
	 * 缩小.
	 * 
	 * @param a 
	 *            Animation
	 */
	public final void onAnimationEnd(Animation a) {
		this.mapView.zoomOut(this.view);
	}

	public final void onAnimationRepeat(Animation a) {
	}

	public final void onAnimationStart(Animation a) {
	}
}
