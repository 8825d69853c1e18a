/*
 * Shows Attraction items as a sectioned list for a pinned-section list view: items whose viewType
 * is 1 render as group headers and are reported as pinned, and all others render as child rows.
 * getItemViewType and isItemPinned both read the item's viewType, and getView inflates and tags
 * the row layout that matches that type.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.view.PinnedSectionListAdapter;

import java.util.ArrayList;

public final class FoodListAdapter extends BaseAdapter implements PinnedSectionListAdapter {
	Context context;
	ArrayList items;
	LayoutInflater inflater;

	public FoodListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public final Attraction getFood(int index) {
		return (Attraction) items.get(index);
	}

	@Override
	public final boolean isItemPinned(int position) {
		// Header rows are the pinned ones, which the pinned-section list keeps stuck at the top
		// while their children scroll.
		return (getItemViewType(position) == 1);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getFood(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// With two view types, each item's viewType must be 0 or 1, and the list recycles a
		// convertView only among rows of the same type, so getView can assume a reused view
		// matches the item.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return getFood(position).viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Attraction food = (Attraction) items.get(position);
		FoodViewHolder holder = null;
		if (convertView == null) {
			holder = new FoodViewHolder();
			if (food.getViewType() == 1) {
				convertView = inflater.inflate(R.layout.home_food_lv_item_group, null);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.title = (TextView) convertView.findViewById(R.id.tv_name);
				// The holder is stored under a key tied to the row type, and the keys are resource
				// ids, as setTag(int, Object) requires.
				convertView.setTag(R.string.pinned_group, holder);
			} else {
				convertView = inflater.inflate(R.layout.home_food_lv_item_child, null);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(R.string.pinned_child, holder);
			}
		} else {
			if (food.getViewType() == 1) {
				// It is read back with the same key it was stored under, which matches because
				// recycled views keep their type.
				holder = (FoodViewHolder) convertView.getTag(R.string.pinned_group);
			} else {
				holder = (FoodViewHolder) convertView.getTag(R.string.pinned_child);
			}
		}
		if (food.getViewType() == 1) {
			System.out.println(food.getName());
			holder.title.setText(food.getName());
			holder.distance.setText(position + " km");
		} else {
			// Child rows put the summary, not the name, into their title view.
			holder.title.setText(food.getSummary());
			holder.price.setText(position + "");
		}
		return convertView;
	}
}
