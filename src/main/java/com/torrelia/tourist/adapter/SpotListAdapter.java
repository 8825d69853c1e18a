/*
 * Shows Restaurant items as rows with a name, a review count, a summary, an optional distance and
 * a "medium" image. getView caches views in ProfileViewHolder, loads images through
 * RequestManager's image loader, and measures distance from the location array given to the
 * constructor.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.RequestManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class SpotListAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Holds latitude then longitude of the reference point, and may be null, which hides the
	 * distance on every row.
	 */
	private double[] location;
	private RequestManager requestManager;

	public SpotListAdapter(Context context,
			ArrayList items, double[] location) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.location = location;
		requestManager = RequestManager.getInstance(context);
	}

	public final Restaurant getSpot(int position) {
		return (Restaurant) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getSpot(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProfileViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_spots_lv_item, null);
			holder = new ProfileViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.iv_image);
			// text1 holds the title, text2 the summary, text3 the distance and text4 the comment
			// count.
			holder.text1 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.text3 = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.text4 = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.text2 = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ProfileViewHolder) convertView.getTag();
		}
		Restaurant food = (Restaurant) items.get(position);
		holder.text1.setText(food.getName());
		// Concatenating with "" makes a String, because passing the int alone would make setText
		// look it up as a string resource id.
		holder.text4.setText(food.getReviewCount() + "");
		holder.text2.setText(food.getSummary());
		double[] latLng = food.getCoordinates();
		// Both coordinate pairs are needed, and otherwise the distance view is hidden so a
		// recycled row does not show the previous item's distance.
		if (latLng != null && location != null) {
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			holder.text3.setVisibility(View.VISIBLE);
			// Metres are divided by 1000 and formatted with "#.00", so 2500 m becomes "2.50km".
			holder.text3.setText(decimalFormat.format(AMapUtils.calculateLineDistance(
							new LatLng(location[0], location[1]),
							new LatLng(latLng[0], latLng[1])) / 1000) + "km");
		} else {
			holder.text3.setVisibility(View.GONE);
		}
		HashMap images = food.getExtras();
		// The "medium" URL is loaded when extras exist, and otherwise an empty URL makes
		// NetworkImageView show the default image and drop any image left from a recycled row.
		if (images != null) {
			holder.image.setDefaultImageResId(R.drawable.icon_image_default);
			holder.image.setErrorImageResId(R.drawable.icon_image_error);
			holder.image.setImageUrl((String) images.get("medium"),
					requestManager.getImageLoader());
		} else {
			holder.image.setDefaultImageResId(R.drawable.icon_image_default);
			holder.image.setErrorImageResId(R.drawable.icon_image_error);
			holder.image.setImageUrl("", requestManager.getImageLoader());
		}
		return convertView;
	}
}
