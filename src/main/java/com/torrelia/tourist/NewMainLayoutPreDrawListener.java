/*
 * Records the given view's top and left into the activity on the first pre-draw pass, for
 * NewMainTagPreDrawListener to use later. Later passes change nothing, and drawing always
 * proceeds.
 */
package com.torrelia.tourist;

import android.view.View;
import android.view.ViewTreeObserver;

final class NewMainLayoutPreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {
	private final View view;
	boolean measured;
	final NewMainActivity activity;
	
	NewMainLayoutPreDrawListener(NewMainActivity activity, View view) {
	    this.activity= activity;
		this.view = view;
		this.measured = false;
	}
	
	@Override
	public final boolean onPreDraw() {
		if (!measured) {
			activity.rightViewTop = this.view.getTop();
			activity.rightViewLeft = this.view.getLeft();
			measured= true;
		}
		return true;
	}
}
