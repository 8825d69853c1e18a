package com.torrelia.tourist;

import android.view.View;

import com.slidinglayer.b_2;

final class NewMainSlidingListener implements b_2 {
	final NewMainActivity activity;
	
	NewMainSlidingListener(NewMainActivity activity) {
	    this.activity= activity;
	}

	@Override
	public final void a() {
		activity.upButton.setImageResource(R.drawable.icon_down);
		activity.offlineView.setVisibility(View.INVISIBLE);
		if (!activity.isAnimating) {
			activity.showFlipAnimation();
		}
	}

	@Override
	public final void b() {
		activity.upButton.setImageResource(R.drawable.icon_up);
		return;
	}
}
