/*
 * Supplies the settings rows from the setting_lv_str string array resource, one row per label in
 * array order. Each bind sets the grey label, then picks the row's look by position. Row 0 shows a
 * checkbox and a photo label with no arrow; row 3 has an arrow on a grey background; every other
 * row shows only an arrow on white. Row views are reused through a SettingViewHolder kept in the
 * view's tag.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.R;

@SuppressWarnings("deprecation")
public final class SettingAdapter extends BaseAdapter {
	
	private Context context;
	private String[] labels;
	private LayoutInflater inflater;

	public SettingAdapter(Context context) {
		this.context = context;
		this.labels = context.getResources().getStringArray(R.array.setting_lv_str);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		SettingViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.set_lv_item, null);
			holder = new SettingViewHolder(this);
			holder.leftView = (TextView)convertView.findViewById(R.id.tv_set_left);
			holder.showPhotoView = (TextView)convertView.findViewById(R.id.tv_set_showPhoto);
			holder.openCheckBox = (CheckBox)convertView.findViewById(R.id.cb_set_isOpen);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.iv_set_right);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}

		holder.leftView.setText(labels[position]);
		holder.leftView.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
		// Every branch sets the background and all three visibilities, because a recycled view may
		// have been styled for another position.
		switch (position) {
		case 0:
			convertView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			holder.openCheckBox.setVisibility(View.VISIBLE);
			holder.showPhotoView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
			holder.openCheckBox.setChecked(false);
			// The checkbox is reset to unchecked and made non-clickable on each bind, so tapping
			// the box itself does not toggle it.
			holder.openCheckBox.setClickable(false);
			break;
		// Row 3 has a grey background and the views a new row has.
		case 3:
			convertView.setBackgroundColor(Color.argb(0xff, 0xe5, 0xe5, 0xe5));
			holder.openCheckBox.setVisibility(View.GONE);
			holder.showPhotoView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
			break;
		default:
			convertView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			holder.openCheckBox.setVisibility(View.GONE);
			holder.showPhotoView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
			break;
		}

		return convertView;
	}
}
