/*
 * Lists audio rooms, one row per Tour element, each row showing only the room's name from getName.
 * The row view is inflated once with a SpotAudioRoomViewHolder kept in its tag. The name view is
 * looked up and set on every bind.
 */
package com.torrelia.tourist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Tour;

import java.util.ArrayList;

public final class SpotAudioRoomAdapter extends BaseAdapter {
	
	private ArrayList items;
	private LayoutInflater inflater;

	public SpotAudioRoomAdapter(ArrayList items, LayoutInflater inflater) {
		super();
		this.items = items;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpotAudioRoomViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spot_audio_rooms_lv_item, null);
				viewHolder = new SpotAudioRoomViewHolder();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SpotAudioRoomViewHolder) convertView.getTag();
			}
			
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			
			// Every element must be a Tour, or the cast throws ClassCastException.
			String roomName = ((Tour)items.get(position)).getName();
			viewHolder.nameView.setText(roomName);

		return convertView;
	}

}
