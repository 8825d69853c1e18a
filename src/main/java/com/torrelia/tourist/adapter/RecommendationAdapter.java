/*
 * Lists recommended merchants. Each row shows an image loaded from a URI, a name and a
 * description. Rows are inflated once and their views cached in a RecommendationViewHolder kept in
 * the row's tag, and every bind sets all three views from the element at that position.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Merchant;

import java.util.ArrayList;

public final class RecommendationAdapter extends BaseAdapter {

	/**
	 * Held as given; the row count follows its current size.
	 */
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;

	public RecommendationAdapter(Context context, ArrayList arraylist) {
		this.items = arraylist;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendationViewHolder holder;

		if (convertView == null) {
			holder = new RecommendationViewHolder(this);
			convertView = inflater.inflate(R.layout.recommendations_lv_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_recommend_name);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_recommend_desc);
			convertView.setTag(holder);
		} else {
			holder = (RecommendationViewHolder) convertView.getTag();
		}
		
		// Every element must be a Merchant. The image URI is parsed from getIconUrl and the
		// description comes from getDescription; a null getIconUrl makes Uri.parse throw.
		holder.imageView.setImageURI(Uri.parse(((Merchant)items.get(position)).getIconUrl()));
		// Name and description are set on every bind, so a recycled row never keeps another
		// merchant's text.
		holder.nameView.setText(((Merchant)items.get(position)).getName());
		holder.descView.setText(((Merchant)items.get(position)).getDescription());

		return convertView;

	}

}
