/*
 * Shows Slide items in a list with pinned section headers, using each slide's rank as its view
 * type. Rank 1 is a group header showing a formatted creation time. Any other rank is a child row
 * with a read marker and the banner's link text. Headers and children store their holders under
 * separate tag keys, and isItemPinned reports rank 1 rows as pinned.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Slide;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.PinnedSectionListAdapter;

import java.util.ArrayList;

public final class NotificationAdapter extends BaseAdapter implements
		PinnedSectionListAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;

	public NotificationAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		Log.i("noti_data_size", String.valueOf(items.size()));
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isItemPinned(int position) {
		// Group headers (rank 1) are pinned.
		return getItemViewType(position) == 1;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns the rank as it is, and the list requires view types from 0 to
		// this count minus one, so every rank must be 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((Slide) getItem(position)).rank;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i("convertView", "" + convertView);
		Slide item = (Slide) this.items.get(position);
		ViewHolderWithImage holder = null;

		if (convertView == null) {
			// One holder class serves both layouts; only the fields for the inflated layout are
			// filled.
			holder = new ViewHolderWithImage(this);
			if (item.rank == 1) {
				convertView = this.inflater.inflate(
						R.layout.notification_lv_item_group, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(R.string.pinned_group, holder);
			} else {
				convertView = this.inflater.inflate(
						R.layout.notification_lv_item_child, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_haveread);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.tv_notice_content);
				convertView.setTag(R.string.pinned_child, holder);
			}
		} else {
			// The list only hands back a recycled view of the same view type, which here is the
			// rank, so the tag read for this rank matches the view.
			if (item.rank == 1) {
				holder = (ViewHolderWithImage) convertView
						.getTag(R.string.pinned_group);
			} else {
				holder = (ViewHolderWithImage) convertView
						.getTag(R.string.pinned_child);
			}
		}

		if (item.rank == 1) {
			String time = TimeFormatter
					.formatTimestamp(context, item.getCreateTime());
			holder.titleView.setText(time);
		} else {
			// Enabled (read) items hide the iv_haveread icon; a recycled row shows it again.
			holder.iconView.setVisibility(item.isEnabled() ? View.INVISIBLE : View.VISIBLE);
			// The subtitle is set only when a banner exists.
			if (item.getBanner() != null) {
				holder.subtitleView.setText(item.getBanner().getLink());
			}
		}
		Log.i("convertView", "" + convertView);
		return convertView;
	}
}
