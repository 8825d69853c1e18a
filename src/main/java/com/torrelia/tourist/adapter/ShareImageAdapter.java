/*
 * Shows the pictures of one share in its grid. Each cell loads the map's "medium" URL through the
 * shared image loader, with default and error images. The item count is read once at construction
 * and capped at nine cells.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.R;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShareImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int count;
	private ArrayList items;
	private RequestManager volleyHelper;

	public ShareImageAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		volleyHelper = RequestManager.getInstance(context);
		// The size is captured here, so entries added to the list later do not enlarge the grid.
		count = items.size();
	}

	/**
	 * Example: 12 pictures show 9 cells, 4 show 4, and none shows an empty grid.
	 */
	public final int getCount() {
		int result;
		if (count <= 9) {
			result = count;
		} else {
			result = 9;
		}
		return result;
	}

	public final Object getItem(int position) {
		return (HashMap) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ShareImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_gv_item, null);
			holder = new ShareImageViewHolder();
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.network_image_view);
			convertView.setTag(holder);
		} else {
			holder = (ShareImageViewHolder) convertView.getTag();
		}
		// The URL is set on every call, replacing whatever a recycled cell was loading.
		holder.imageView.setDefaultImageResId(R.drawable.icon_image_default);
		holder.imageView.setImageUrl((String) ((HashMap) items.get(position)).get("medium"),
				volleyHelper.getImageLoader());
		holder.imageView.setErrorImageResId(R.drawable.icon_image_error);
		return convertView;
	}
}
