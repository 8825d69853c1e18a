/*
 * Binds a list of Hotel items to numbered guide rows. Each row shows a marker, a connecting line,
 * a background box, the name, the summary and a rounded cover image set by URL. The adapter holds
 * its own items list, which can be swapped with setItems. Row views are inflated only when none is
 * handed in for reuse, and their child views are cached in a view holder stored as the tag.
 */
package com.torrelia.tourist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelia.tourist.bean.Hotel;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;

final class PortableGuideAdapter extends BaseAdapter {
	public PortableGuideAdapter(PortableGuideActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Replaces only the reference and does not call notifyDataSetChanged, so redrawing the list is
	 * left to the caller.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final ArrayList getItems() {
		return items;
	}

	@Override
	public final int getCount() {
		// Counts the adapter's own list, not a list held by the activity.
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the Hotel.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		PortableGuideViewHolder viewHolder;
		if(convertView == null) {
			convertView = this.activity.inflater.inflate(R.layout.portableguide_lv_item, null);
			viewHolder = new PortableGuideViewHolder(this);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_index);
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.desc = (TextView)convertView.findViewById(R.id.tv_desc);
			viewHolder.image = (RoundedImageView)convertView.findViewById(R.id.round_iv);
			viewHolder.lineIcon = (ImageView)convertView.findViewById(R.id.iv_line);
			viewHolder.boxLayout = (RelativeLayout)convertView.findViewById(R.id.rela_box);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (PortableGuideViewHolder)convertView.getTag();
		}

		//get resource ids of icons and set them
		int[] iconIds = {0, 0, 0};
		// The switch uses the one-based row number, so index 2 selects case 3 and the third
		// marker, line and box drawables.
		switch(index+1) {
		case 1:
			iconIds[0] = R.drawable.marker_n1;
			iconIds[1] = R.drawable.line_v1;
			iconIds[2] = R.drawable.box1;
			break;
		case 2:
			iconIds[0] = R.drawable.marker_n2;
			iconIds[1] = R.drawable.line_v2;
			iconIds[2] = R.drawable.box2;
			break;
		case 3:
			iconIds[0] = R.drawable.marker_n3;
			iconIds[1] = R.drawable.line_v3;
			iconIds[2] = R.drawable.box3;
			break;
		case 4:
			iconIds[0] = R.drawable.marker_n4;
			iconIds[1] = R.drawable.line_v4;
			iconIds[2] = R.drawable.box4;
			break;
		case 5:
			iconIds[0] = R.drawable.marker_n5;
			iconIds[1] = R.drawable.line_v5;
			iconIds[2] = R.drawable.box5;
			break;
		case 6:
			iconIds[0] = R.drawable.marker_n6;
			iconIds[1] = R.drawable.line_v6;
			iconIds[2] = R.drawable.box6;
			break;
		}
		// All three resources are set on every row, so a recycled view never keeps the drawables
		// of the row it last showed.
		viewHolder.icon.setImageResource(iconIds[0]);
		viewHolder.lineIcon.setImageResource(iconIds[1]);
		viewHolder.boxLayout.setBackgroundResource(iconIds[2]);

		//set name and desc
		viewHolder.title.setText(((Hotel) this.items.get(index)).getName());
		// The subtitle comes from getSummary and the picture URL from getCoverUrl.
		viewHolder.desc.setText(((Hotel) this.items.get(index)).getSummary());

		//set picture if present
		viewHolder.image.setDefaultImageResId(R.drawable.icon_image_default);
		viewHolder.image.setErrorImageResId(R.drawable.icon_image_error);

		// Each element is cast to Hotel because the list is raw; an element of any other type
		// fails this cast.
		String url = ((Hotel) this.items.get(index)).getCoverUrl();
		// A URL is set on every row, empty when getCoverUrl is null, so a recycled view never keeps
		// the previous row's URL.
		if (url != null) {
			viewHolder.image.setImageUrl(url, this.activity.httpRequestManager.getImageLoader());
		} else {
			viewHolder.image.setImageUrl("", this.activity.httpRequestManager.getImageLoader());
		}

		return convertView;
	}

	/**
	 * Raw list that the constructor sets and setItems replaces, and getView casts each element of
	 * it to Hotel.
	 */
	ArrayList items;
	final PortableGuideActivity activity;
}
