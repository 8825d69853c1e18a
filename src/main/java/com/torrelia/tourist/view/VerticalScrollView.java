/*
 * Forwards only the vertical offset, and only when the view's context itself implements the
 * listener.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its screen its scroll position when the screen is an
 * OnScrollPositionListener.
 */
public class VerticalScrollView extends ScrollView {
	public VerticalScrollView(Context context) {
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A wrapped context fails this check, so nothing is told; scrolling down to 240 px sends
		// 240.
		if (getContext() instanceof OnScrollPositionListener) {
			((OnScrollPositionListener) getContext()).onScrollChanged(t);
		}
	}
}
