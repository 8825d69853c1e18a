/*
 * Feeds a grid of photos being edited, given as file paths, plus an add tile supplied by the
 * caller. A null entry in the path list stands for that tile and gets addView back unchanged.
 * Every other entry is decoded from its path into a thumbnail that fits an 80 by 80 dp box,
 * converted to pixels at construction. Decoding runs synchronously on each getView call.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.util.BitmapUtils;
import com.torrelia.tourist.util.DensityUtil;

import java.util.ArrayList;

public final class EditImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int imageWidth, imageHeight;
	private ArrayList paths;
	private View addView;
	private int thumbHeight;
	private int thumbWidth;

	public EditImageAdapter(Context context, ArrayList paths, View addView) {
		imageWidth = 80;
		imageHeight = 80;
		inflater = LayoutInflater.from(context);
		this.paths = paths;
		this.addView = addView;
		thumbWidth = DensityUtil.dip2px(context, imageWidth);
		thumbHeight = DensityUtil.dip2px(context, imageHeight);
	}

	@Override
	public final int getCount() {
		return paths.size();
	}

	@Override
	public final Object getItem(int position) {
		return (String) paths.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) paths.get(position);
		View mConvert = null;
		EditImageViewHolder holder;
		// The add tile is returned as it is and never tagged here, so it can come back to getView
		// later as a convertView without an EditImageViewHolder.
		if (item == null) {
			mConvert = addView;
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_edit_gv_item, null);
				holder = new EditImageViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			} else {
				holder = (EditImageViewHolder) convertView.getTag();
			}
			// holder is null whenever the recycled view carries no tag, as an untagged add tile
			// does; a fresh photo cell is then inflated instead of drawing into the tile.
			if (holder == null) {
				convertView = inflater.inflate(R.layout.share_edit_gv_item, null);
				holder = new EditImageViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			}
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(thumbWidth, thumbHeight, item);
			// A null decode result leaves the ImageView showing whatever it held before.
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
			mConvert = convertView;
		}
		return mConvert;
	}
}
