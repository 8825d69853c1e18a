/*
 * Lists the items of one order. Each row shows a network-loaded image, the item code, an "x" count
 * and the price. Rows are inflated once and reused through a ProductViewHolder, and images load
 * through the ImageLoader that the given RequestManager supplies. OrderAdapter sets the products
 * field directly and calls notifyDataSetChanged when it reuses this adapter for another order.
 */
package com.torrelia.tourist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Facility;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductAdapter extends BaseAdapter {


	LayoutInflater inflater;
	/**
	 * Package-private so OrderAdapter can swap in another order's items; every element must be a
	 * Facility.
	 */
	ArrayList products;
	RequestManager imageLoader;

	public ProductAdapter(ArrayList arraylist, LayoutInflater layoutinflater, RequestManager requestManager) {
		products = arraylist;
		inflater = layoutinflater;
		imageLoader = requestManager;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the Facility at that position.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_lv_product_item, null);
			viewHolder = new ProductViewHolder(this);
			viewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.iv_product);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ProductViewHolder) convertView.getTag();

		Object obj = products.get(position);
		Facility facility = (Facility) obj;
		HashMap attributes = facility.getAttributes();
		// Default and error images are set on both paths. Without attributes, the empty string is
		// passed, which replaces whatever URL a recycled row held.
		if (attributes != null) {
			viewHolder.imageView.setDefaultImageResId(R.drawable.icon_image_default);
			viewHolder.imageView.setErrorImageResId(R.drawable.icon_image_error);
			viewHolder.imageView.setImageUrl((String) attributes.get("large"), imageLoader.getImageLoader());
		} else {
			viewHolder.imageView.setDefaultImageResId(R.drawable.icon_image_default);
			viewHolder.imageView.setErrorImageResId(R.drawable.icon_image_error);
			viewHolder.imageView.setImageUrl("", imageLoader.getImageLoader());
		}
		viewHolder.nameView.setText(facility.getCode());
		// For example, a count of 2 is shown as "x2".
		viewHolder.numberView.setText("x" + facility.getCount());
		viewHolder.priceView.setText(facility.getPrice());

		return convertView;
	}

}
