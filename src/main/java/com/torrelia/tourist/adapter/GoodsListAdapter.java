/*
 * Shows Attraction items as goods rows with a name, a price in yuan, a summary and the
 * straight-line distance from a given location. getView reuses rows through GoodsViewHolder and
 * computes the distance with AMapUtils from the location array passed to the constructor.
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
import com.torrelia.tourist.bean.Attraction;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Holds latitude then longitude of the reference point, and may be null.
	 */
	private double location[];

	public GoodsListAdapter(Context context, ArrayList items, double[] location) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.location = location;
	}

	public final Attraction getGoods(int position) {
		return (Attraction) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getGoods(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_goods_lv_item, null);
			holder = new GoodsViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.iv_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		Attraction goods = (Attraction) items.get(position);
		holder.title.setText(goods.getName());
		// The price is followed by the localized yuan string.
		holder.price.setText(goods.getPrice() + context.getResources().getString(R.string.yuan));
		holder.summary.setText(goods.getSummary());
		double[] latLng = goods.getCoordinates();
		// A distance is shown only when both the item's coordinates and the reference location
		// exist, and otherwise the label keeps whatever text it had.
		if (latLng != null && location != null) {
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			// calculateLineDistance returns metres, so dividing by 1000 and formatting with "#.00"
			// gives two decimals: 1534 m becomes "1.53km", and 480 m becomes ".48km" because the
			// pattern requires no integer digit.
			holder.distance.setText(decimalFormat.format(AMapUtils.calculateLineDistance(
					new LatLng(location[0], location[1]),
					new LatLng(latLng[0], latLng[1])) / 1000) + "km");
		}
		// Only the default image is set here, and no image URL is requested for goods rows.
		holder.image.setDefaultImageResId(R.drawable.icon_image_default);
		return convertView;
	}
}
