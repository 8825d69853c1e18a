/*
 * Both startScroll overloads pass DURATION, so every scroll lasts 1000 ms.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the same time, put into a ViewPager so that its pages slide
 * slowly.
 */
public class FixedDurationScroller extends Scroller {
	private static final int DURATION = 1000;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped: a one-page swipe and a jump over several pages both
		// take one second.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
