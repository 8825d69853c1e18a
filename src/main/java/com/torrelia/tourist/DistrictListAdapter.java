/*
 * Feeds the activity's provinces list to a list view, one row per Collection, showing its name.
 * Count and items are read from the activity each time, so the adapter must be notified after
 * provinces is replaced. Rows reuse convertView, and the ViewHolder in the tag saves a lookup.
 */
package com.torrelia.tourist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.bean.Collection;

final class DistrictListAdapter extends BaseAdapter {
	final EditReceiverActivity activity;
	
	DistrictListAdapter(EditReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.activity.provinces.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.provinces.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			view = this.activity.inflater.inflate(
					R.layout.receiver_province, null);
			holder = new ViewHolder(this.activity);
			holder.textView = ((TextView) view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every entry of provinces must be a Collection, or this cast throws ClassCastException.
		Collection province = (Collection) this.activity.provinces
				.get(position);
		holder.textView.setText(province.getName());
		return view;
	}
}
