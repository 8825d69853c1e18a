/*
 * Shows a list of Itinerary entries as comment rows. getView reuses recycled rows through a
 * CommentViewHolder kept in the view's tag, then fills the avatar, name, text and time from the
 * entry at that position. The avatar URL comes from the entry detail's extras map under "medium",
 * and images load through the shared RequestManager's image loader. The list passed in is held by
 * reference, not copied, so the caller's later changes show once the adapter is notified.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Itinerary;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list; every element is cast to Itinerary, so any other type fails with a
	 * ClassCastException in getItem or getView.
	 */
	private ArrayList items;
	private Context context;
	private RequestManager volleyHelper;

	public CommentAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		// Used in this class only for its image loader.
		volleyHelper = RequestManager.getInstance(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Itinerary) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// Views are looked up once per inflated row; a recycled row already carries its holder as
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_lv_item, null);
			holder = new CommentViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		Itinerary item = (Itinerary) items.get(position);
		HashMap avatars = item.getDetail().getExtras();
		// When the extras are missing, an empty URL is set, so a recycled row's previous avatar
		// URL is replaced rather than kept.
		if (avatars != null) {
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			holder.avatar.setImageUrl((String) avatars.get("medium"), volleyHelper.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		} else {
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			holder.avatar.setImageUrl("", volleyHelper.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		}
		holder.nameView.setText(item.getDetail().getSubtitle() + "");
		holder.contentView.setText(item.getTitle());
		// The entry's start time is what appears as the row's time, formatted with the adapter's
		// context.
		holder.timeView.setText(TimeFormatter.formatTimestamp(context, item.getStartTime()));
		return convertView;
	}
}
