/*
 * Volley success callback for one page of events. A non-empty parsed list is appended to events,
 * advances currentPage and refreshes the adapter. A null or empty result shows a no-more-data
 * notice instead. Either way, the footer is hidden and loading more is re-enabled.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

/**
 * Class used to listen data when list page loading is completed.
 */
final class EventPageListener implements Response.Listener {
	
	final EventActivity activity;

	EventPageListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		Log.i("tourist", (String) response);				
		ArrayList newDataSet = JsonParser.parseEvents((String) response);
		if (newDataSet != null && !newDataSet.isEmpty()) {
			activity.currentPage++;
			activity.events.addAll(newDataSet);
			activity.eventAdapter.notifyDataSetChanged();
		} else {
			// Cancelling first stops repeated scrolls at the end from queueing several notices.
			Crouton.cancelAllCroutons();
			Crouton.makeText(activity, 
					activity.getResources().getString(R.string.no_more_data), Style.INFO).show();
		}
		activity.footerView.setVisibility(View.GONE);	
		EventActivity.enableLoadMore(activity);	
	}
}
