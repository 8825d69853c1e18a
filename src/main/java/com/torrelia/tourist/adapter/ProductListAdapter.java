/*
 * Shows Attraction items as product rows in one of two layouts chosen by type. Type 3 gives a
 * detailed row with a rating, an address, a category label and comment and like counts, and type 4
 * gives a shorter row with a price. The constructor fixes layoutId from the type, and getView
 * branches on the same type both to fill a ProductViewHolder2 and to bind the item. Images come
 * from each item's extras map through the shared RequestManager's image loader.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private double[] location;
	/**
	 * The type is fixed for the adapter's lifetime, so every recycled row carries a holder built
	 * by the same branch that reuses it.
	 */
	private int type;
	private RequestManager imageLoader;
	/**
	 * Stays 0 unless the type is 3 or 4.
	 */
	private int layoutId;

	public ProductListAdapter(Context context, ArrayList items, int type,
			double[] location) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.location = location;
		this.type = type;
		this.imageLoader = RequestManager.getInstance(context);
		if (type == 3) {
			layoutId = R.layout.home_product_lv_item;
		} else if (type == 4) {
			layoutId = R.layout.home_product_other_lv_item;
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Type 3 rows fill the rating, address, category, name, description and counts.
		if (type == 3) {
			ProductViewHolder2 holder;
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				holder = new ProductViewHolder2();
				holder.image = (NetworkImageView) convertView
						.findViewById(R.id.iv_image);
				holder.rating = (RatingBar) convertView
						.findViewById(R.id.rb_score);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.description = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.status = (TextView) convertView
						.findViewById(R.id.tv_statues);
				holder.type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder2) convertView.getTag();
			}
			Attraction p = (Attraction) items.get(position);
			HashMap images = p.getExtras();
			// When extras exist, the "medium" URL is loaded, and otherwise an empty URL makes
			// NetworkImageView cancel any load and show the default image, so a recycled row does
			// not keep the previous item's picture.
			if (images != null) {
				holder.image
						.setDefaultImageResId(R.drawable.icon_image_default);
				holder.image.setErrorImageResId(R.drawable.icon_image_error);
				holder.image.setImageUrl((String) images.get("medium"),
						imageLoader.getImageLoader());
			} else {
				holder.image
						.setDefaultImageResId(R.drawable.icon_image_default);
				holder.image.setErrorImageResId(R.drawable.icon_image_error);
				holder.image.setImageUrl("", imageLoader.getImageLoader());
			}
			holder.rating.setRating(p.getRating());
			holder.address.setText(p.getAddress());
			holder.description.setText(p.getSummary());
			// The category label is removed with GONE when there is no category, so it takes no
			// space, and it is set VISIBLE again when a recycled row gets a category.
			if (p.getCategory() != null) {
				holder.type.setVisibility(View.VISIBLE);
				holder.type.setText(p.getCategory().getName());
			} else {
				holder.type.setVisibility(View.GONE);
			}
			holder.name.setText(p.getName());
			// The counts are built as HTML with the numbers in green and the labels in gray: 12
			// comments and 5 likes read as "12", the comment label, "/5" and then the like label,
			// and Html.fromHtml turns the font tags into coloured spans.
			final String visitor = "<font color= '#77BB5A'>"
					+ p.getCommentCount()
					+ "</font><font color='#808080'>"
					+ context.getResources().getString(R.string.comment_count)
					+ "/</font><font color= '#77BB5A'>"
					+ p.getLikeCount()
					+ "</font><font color='#808080'>"
					+ context.getResources().getString(R.string.like_count)
					+ "</font>";
			holder.status.setText(Html.fromHtml(visitor));
		} else if (type == 4) {
			// Type 4 rows cache only the image, description, name, counts and price views, so the
			// holder's other fields stay null.
			ProductViewHolder2 holder;
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				holder = new ProductViewHolder2();
				holder.image = (NetworkImageView) convertView
						.findViewById(R.id.iv_image);
				holder.description = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.status = (TextView) convertView
						.findViewById(R.id.tv_statues);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder2) convertView.getTag();
			}
			Attraction p = (Attraction) items.get(position);
			HashMap images = p.getExtras();
			if (images != null) {
				holder.image
						.setDefaultImageResId(R.drawable.icon_image_default);
				holder.image.setErrorImageResId(R.drawable.icon_image_error);
				holder.image.setImageUrl((String) images.get("medium"),
						imageLoader.getImageLoader());
			} else {
				holder.image
						.setDefaultImageResId(R.drawable.icon_image_default);
				holder.image.setErrorImageResId(R.drawable.icon_image_error);
				holder.image.setImageUrl("", imageLoader.getImageLoader());
			}
			holder.description.setText(p.getSummary());
			holder.name.setText(p.getName());
			final String visitor = "<font color= '#77BB5A'>"
					+ p.getCommentCount()
					+ "</font><font color='#808080'>"
					+ context.getResources().getString(R.string.comment_count)
					+ "/</font><font color= '#77BB5A'>"
					+ p.getLikeCount()
					+ "</font><font color='#808080'>"
					+ context.getResources().getString(R.string.like_count)
					+ "</font>";
			holder.status.setText(Html.fromHtml(visitor));
			// The price is followed by the localized yuan string.
			holder.price.setText(p.getPrice() + context.getResources().getString(R.string.yuan));
		} else {
			// Any other type produces no row view.
			return null;
		}
		return convertView;
	}
}
