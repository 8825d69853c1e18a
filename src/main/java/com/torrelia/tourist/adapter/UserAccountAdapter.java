/*
 * Supplies account rows from a list of maps. Each row shows the map's "key" entry as a grey label
 * and shows its "value" entry in a way chosen by position. Row 0 treats the value as an image URL
 * and loads it into a circular head view through the RequestManager's ImageLoader. Row 3 shows the
 * value as text with the arrow invisible; every other row shows the value as text with an arrow.
 * Rows are reused through a UserAccountViewHolder kept in the view's tag.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class UserAccountAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Every element must be a Map with a non-null "value" entry, because each branch of getView
	 * calls toString on it. A null "key" is shown as the text "null", because it is concatenated
	 * onto the empty string.
	 */
	private ArrayList items;
	private RequestManager imageLoader;

	public UserAccountAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = RequestManager.getInstance(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserAccountViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.useraccount_lv_item, null);
			viewHolder = new UserAccountViewHolder(this);
			viewHolder.leftView = (TextView)convertView.findViewById(R.id.tv_left);
			viewHolder.rightView = (TextView)convertView.findViewById(R.id.tv_lv_right);
			viewHolder.headView = (CircleImageView)convertView.findViewById(R.id.iv_userhead);
			viewHolder.switchBox = (CheckBox)convertView.findViewById(R.id.cb_isOpen);
			viewHolder.arrowView = (ImageView)convertView.findViewById(R.id.iv_right);
			viewHolder.lineView = (TextView)convertView.findViewById(R.id.tv_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserAccountViewHolder) convertView.getTag();
		}

		viewHolder.leftView.setText(""+((Map<String, Object>)items.get(position)).get("key"));
		viewHolder.leftView.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
		// Each branch sets all four visibilities, because a recycled row may last have been drawn
		// at another position; the switch box is hidden at every position.
		switch (position) {
		case 0:
			viewHolder.headView.setVisibility(View.VISIBLE);
			viewHolder.switchBox.setVisibility(View.GONE);
			viewHolder.rightView.setVisibility(View.GONE);
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			String URL=((Map<String, Object>)items.get(position)).get("value").toString();
			viewHolder.headView.setImageUrl(URL,imageLoader.getImageLoader());
			viewHolder.headView.setDefaultImageResId(R.drawable.icon_menu_notlogin);
			break;
		case 3:
			viewHolder.headView.setVisibility(View.GONE);
			viewHolder.switchBox.setVisibility(View.GONE);
			viewHolder.rightView.setVisibility(View.VISIBLE);
			// INVISIBLE hides the arrow but keeps its space in the layout, unlike GONE.
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
			viewHolder.rightView.setText(((Map<String, Object>)items.get(position)).get("value").toString());

			viewHolder.rightView.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
			break;
		default:
			viewHolder.headView.setVisibility(View.GONE);
			viewHolder.switchBox.setVisibility(View.GONE);
			viewHolder.rightView.setVisibility(View.VISIBLE);
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			// Logs the text view and the whole item map at info level each time one of these rows
			// is bound.
			Log.i("viewHolder.tv2----->", viewHolder.rightView+"----->"+items.get(position));
			viewHolder.rightView.setText(((Map<String, Object>)items.get(position)).get("value").toString());
			viewHolder.rightView.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
			break;
		}

		return convertView;
	}

}
