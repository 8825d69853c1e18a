/*
 * Sets the chosen room on the activity before startDataLoad, so the load reads the new room;
 * position indexes activity.rooms directly, so the list must show no header rows.
 */
package com.torrelia.tourist;

import android.view.View;
import android.widget.AdapterView;

import com.torrelia.tourist.bean.Tour;

/**
 * Opens the tapped room and closes the rooms list.
 */
final class RoomItemClickListener implements AdapterView.OnItemClickListener {
	final SpotAudioActivity activity;

	RoomItemClickListener(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.room = (Tour) activity.rooms.get(position);
		activity.roomsPopup.dismiss();
		activity.startDataLoad();
	}
}
