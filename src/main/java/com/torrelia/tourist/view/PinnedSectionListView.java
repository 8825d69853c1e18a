/*
 * A ListView with one extra entry point for callers that have finished loading.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a sectioned adapter (PinnedSectionListAdapter).
 */
public class PinnedSectionListView extends ListView {
	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called once new data is in place. This list shows no refresh header, so it only redraws.
	 */
	public void onRefreshComplete() {
		// invalidateViews rebuilds and redraws every visible row from the adapter without moving
		// the scroll position.
		invalidateViews();
	}
}
