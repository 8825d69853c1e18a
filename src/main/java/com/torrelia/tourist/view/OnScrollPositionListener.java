/*
 * VerticalScrollView calls this with its new vertical offset after each scroll change.
 */
package com.torrelia.tourist.view;

/**
 * Told the scroll position (top, in pixels) of a scrolling view.
 */
public interface OnScrollPositionListener {
	void onScrollChanged(int top);
}
