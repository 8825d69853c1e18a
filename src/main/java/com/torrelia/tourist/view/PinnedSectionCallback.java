/*
 * ResizeRelativeLayout reports heights through this after every size change.
 */
package com.torrelia.tourist.view;

/**
 * Told of a change of position or size: the new value and the one before it.
 */
public interface PinnedSectionCallback {
	void onResize(int newSize, int oldSize);
}
