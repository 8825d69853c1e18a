/*
 * Forwards each size change to one listener; width changes also trigger a call, though only
 * heights are passed.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener its new and old height when its size changes (the soft
 * keyboard opening shrinks it).
 */
public class ResizeRelativeLayout extends RelativeLayout {
	private PinnedSectionCallback resizeListener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(PinnedSectionCallback listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			// The new height comes first: a keyboard opening from 1800 to 1000 gives (1000, 1800),
			// and the first layout reports an old height of 0.
			resizeListener.onResize(h, oldh);
		}
	}
}
