/*
 * Fills a list view with one row per entry in the activity's areas list, reading that list
 * directly on every call, so the row count and contents follow it. Each row shows a one-based
 * position number, the area's name and summary, and a rounded cover image set by URL through the
 * activity's image loader. A row view is inflated only when none is handed in for reuse, and its
 * child views are cached in a view holder stored as the view's tag.
 */
package com.torrelia.tourist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.bean.AreaChildren;
import com.makeramen.RoundedImageView;

import java.util.HashMap;

final class AreaChildrenAdapter extends BaseAdapter {
	AreaChildrenAdapter(AreaChildrenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Counts the list held by the activity, not a copy, so any change to activity.areas shows
		// up in the next count.
		return activity.areas.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the area, so callers needing the item must read
		// activity.areas.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		AreaChildrenViewHolder holder;

		if (convertView == null) {
			convertView = activity.inflater
					.inflate(R.layout.lv_area_desc_item, null);

			holder = new AreaChildrenViewHolder(this);
			holder.nameIndex = (TextView) convertView
					.findViewById(R.id.tv_index);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.round_iv);

			convertView.setTag(holder);
		} else {
			holder = (AreaChildrenViewHolder) convertView.getTag();
		}

		// Rows are numbered from 1: index 4 gives (4 + 1) + "" = "5", and concatenating with ""
		// turns the int into text.
		holder.nameIndex.setText(index + 1 + "");
		holder.name.setText(((AreaChildren) activity.areas.get(index)).getName());
		holder.desc.setText(((AreaChildren) activity.areas.get(index)).getSummary());

		holder.image
				.setDefaultImageResId(R.drawable.icon_image_default);
		holder.image.setErrorImageResId(R.drawable.icon_image_error);
		HashMap<String, String> imap = ((AreaChildren) activity.areas.get(index))
				.getCover();
		// A URL is set on every row, empty when there is no cover map, so a recycled view never
		// keeps the previous row's URL.
		if (null != imap) {
			holder.image.setImageUrl(imap.get("large"),
					activity.httpManager.getImageLoader());
		} else {
			holder.image.setImageUrl("", activity.httpManager.getImageLoader());
		}

		return convertView;
	}

	final AreaChildrenActivity activity;
}
