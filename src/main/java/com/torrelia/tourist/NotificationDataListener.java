/*
 * Handles a successful notification response by parsing it, turning the result into display items
 * stored on the activity, and then binding those items to its list view or showing the empty
 * layout.
 */
package com.torrelia.tourist;

import com.android.volley.Response;
import com.torrelia.tourist.adapter.NotificationAdapter;
import com.torrelia.tourist.util.JsonParser;

final class NotificationDataListener implements Response.Listener<String> {
	final NotificationActivity activity;

	NotificationDataListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(String result) {
		activity.notifications = NotificationActivity.buildDisplayItems(activity,
				JsonParser.parseNotifications(result));
		// A null or an empty result replaces the whole screen with the no-notification layout, and
		// onRefreshComplete is not called on that path.
		if (activity.notifications != null && activity.notifications.size() > 0) {
			activity.notificationAdapter = new NotificationAdapter(activity,
					activity.notifications);
			activity.listView.setAdapter(activity.notificationAdapter);
			activity.listView.setOnItemClickListener(activity);
			activity.listView.onRefreshComplete();
		} else {
			activity.setContentView(R.layout.no_notification);
		}
	}
}
