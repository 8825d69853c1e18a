/*
 * Feeds a list view with one row per Bookmark from a caller-supplied list. Each row shows the
 * bookmark detail's subtitle as a name and a round avatar loaded over the network from the
 * "medium" entry of the detail's extras map. Rows are recycled through a LikeViewHolder stored as
 * the view's tag, so views are looked up by id only when a row is first inflated.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Bookmark;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class LikeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so its changes show after notifyDataSetChanged.
	 * Every element must be a Bookmark, because getItem and getView cast it.
	 */
	private ArrayList items;
	private RequestManager imageLoader;

	public LikeListAdapter(Context context, ArrayList list) {
		inflater = LayoutInflater.from(context);
		items = list;
		imageLoader = RequestManager.getInstance(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Bookmark) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LikeViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.like_lv_item, null);
			holder = new LikeViewHolder();
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (LikeViewHolder) convertView.getTag();
		}
		Bookmark item = (Bookmark) items.get(position);
		String name = item.getDetail().getSubtitle();
		// Both branches set the same placeholder and error images. Without an extras map an empty
		// url is passed, so setImageUrl is still called on every bind of a recycled avatar.
		HashMap avatarMap = item.getDetail().getExtras();
		if (avatarMap != null) {
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			String image = (String) avatarMap.get("medium");
			holder.avatar.setImageUrl(image, imageLoader.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		}else{
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			holder.avatar.setImageUrl( "", imageLoader.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		}
		holder.name.setText(name);

		return convertView;
	}

}
