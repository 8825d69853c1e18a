/*
 * Lists Plan items in one of two row layouts: a plain layout when the plan has no spots, and a
 * layout with an image grid otherwise. Each layout stores its MyShareViewHolder under its own tag
 * key, so a recycled view of the other kind yields a null holder and a fresh view is inflated.
 * Grid adapters are cached per position and reused on later binds. Taps on the like count open
 * LikerActivity with that plan's id, and taps on a grid image go to MyShareItemClickListener.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torrelia.tourist.LikerActivity;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Plan;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.CircleImageView;
import com.torrelia.tourist.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyShareAdapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Maps a list position to the ShareImageAdapter built for that row's spots. It is private and
	 * only put() adds to it, so each entry stays keyed by position for the adapter's life.
	 */
	private SparseArray gridAdapters;
	/**
	 * Package-visible so MyShareItemClickListener can start activities from it.
	 */
	Context context;
	private RequestManager imageLoader;

	public MyShareAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.gridAdapters = new SparseArray();
		imageLoader = RequestManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return (Plan) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Plan plan = (Plan) this.items.get(position);
		// The spots decide the layout: null or empty means the no-image row.
		ArrayList images = plan.getSpots();
		MyShareViewHolder vh = null;
		if (convertView == null) {
			vh = new MyShareViewHolder();
			if (images == null || images.isEmpty()) {
				convertView = this.inflater.inflate(
						R.layout.myshare_lv_item_noimage, null);
				convertView.setTag(R.string.share_noimage, vh);
			} else {
				convertView = this.inflater.inflate(
						R.layout.myshare_lv_item_withimage, null);
				vh.imageGrid = (MyGridView) convertView
						.findViewById(R.id.gv_image);
				convertView.setTag(R.string.share_withimage, vh);
			}
			vh.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			vh.address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.likeCount = (TextView) convertView
					.findViewById(R.id.tv_like_count);
			vh.commentCount = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
		} else {
			// Reading the tag for the layout this item needs returns null when convertView was
			// inflated for the other kind. For example, a no-image row recycled for a plan with
			// spots gives null here, and the check below inflates a new view.
			if (images == null || images.isEmpty()) {
				vh = (MyShareViewHolder) convertView
						.getTag(R.string.share_noimage);
			} else {
				vh = (MyShareViewHolder) convertView
						.getTag(R.string.share_withimage);
			}
		}
		// Reached only when the recycled view carried the other kind of holder.
		if (vh == null) {
			vh = new MyShareViewHolder();
			if (images == null || images.isEmpty()) {
				convertView = this.inflater.inflate(
						R.layout.myshare_lv_item_noimage, null);
				convertView.setTag(R.string.share_noimage, vh);
			} else {
				convertView = this.inflater.inflate(
						R.layout.myshare_lv_item_withimage, null);
				vh.imageGrid = (MyGridView) convertView
						.findViewById(R.id.gv_image);
				convertView.setTag(R.string.share_withimage, vh);
			}
			vh.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			vh.address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.likeCount = (TextView) convertView
					.findViewById(R.id.tv_like_count);
			vh.commentCount = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
		}
		// The url and error image are set only when extras exist; the placeholder is set in either
		// case.
		HashMap avatarMap = plan.getDetail().getExtras();
		if (avatarMap != null) {
			String image = (String) avatarMap.get("medium");
			vh.avatar.setImageUrl(image, imageLoader.getImageLoader());
			vh.avatar.setErrorImageResId(R.drawable.icon_image_error);
		}
		vh.avatar.setDefaultImageResId(R.drawable.icon_image_default);
		vh.content.setText(plan.getTitle());
		// onClick finds the plan through this position. It is rewritten on every bind because rows
		// are recycled.
		vh.likeCount.setTag(Integer.valueOf(position));
		vh.likeCount.setOnClickListener(this);
		if (images != null && !images.isEmpty() && vh.imageGrid != null) {
			GridView grid = vh.imageGrid;
			if (grid != null && images != null) {
				// Example: the first bind of position 3 builds and stores an adapter, and
				// scrolling back to position 3 reuses it instead of building another.
				ShareImageAdapter adapter = (ShareImageAdapter) this.gridAdapters
						.get(position);
				if (adapter != null) {
					grid.setAdapter(adapter);
				} else {
					ShareImageAdapter newAdapter = new ShareImageAdapter(context, images);
					grid.setAdapter(newAdapter);
					this.gridAdapters.put(position, newAdapter);
				}
				// A new listener on each bind carries this row's spots, so a recycled grid opens
				// the current row's photos.
				grid.setOnItemClickListener(new MyShareItemClickListener(this,
						images));
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the like count is handled; clicks from other ids do nothing.
		switch (v.getId()) {
		case R.id.tv_like_count:
			Intent intent = new Intent(context, LikerActivity.class);
			int position = ((Integer) v.getTag()).intValue();
			intent.putExtra("like_id", ((Plan) items.get(position)).getId());
			context.startActivity(intent);
			break;
		}
	}
}
