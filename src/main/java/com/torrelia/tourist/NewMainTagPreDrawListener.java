/*
 * Places the tag view once, on the first pre-draw while the sliding menu is open. It moves the
 * view to offlineView's position, shifted by the offsets recorded by NewMainLayoutPreDrawListener,
 * then makes it visible.
 */
package com.torrelia.tourist;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torrelia.tourist.util.DensityUtil;

final class NewMainTagPreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {
	final NewMainActivity activity;
	private final View view;
	private boolean positioned;

	NewMainTagPreDrawListener(final NewMainActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}

    @Override
    public final boolean onPreDraw() {
        if (!positioned && activity.slidingMenu.isOpened()) {
            int offset = DensityUtil.dip2px(activity.getApplicationContext(), 25.0F);
            // For example, an offlineView top of 100, a rightViewTop of 40 and an offset of 50 px
            // give a Y translation of 190.
            int top= offset + activity.offlineView.getTop() + activity.rightViewTop;
            int left= activity.offlineView.getLeft() + activity.rightViewLeft;
            positioned= true;
            view.setTranslationX(left);
            view.setTranslationY(top);
            view.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
