/*
 * Lists the purchasable options of one product. Each row shows a name, a price followed by the
 * currency-unit string, and a buy button. Every element of items must be a HashMap with String
 * "name" and "price" entries. The photo URL and order type given at construction are not shown in
 * the rows; BuyClickListener passes them on when a buy button is tapped.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torrelia.tourist.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductDescAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * These three fields are package-private because BuyClickListener reads them when it starts
	 * the order screen.
	 */
	Context context;
	String photoUrl;
	int orderType;

	public ProductDescAdapter(Context context, ArrayList items, String photoUrl, int orderType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.photoUrl = photoUrl;
		this.orderType = orderType;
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
		ProductDescViewHolder viewHolder;
		HashMap item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_desc_lv_list_item, null);
			viewHolder = new ProductDescViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductDescViewHolder) convertView.getTag();
		}

		item = (HashMap) items.get(position);
		viewHolder.nameView.setText((CharSequence) item.get("name"));
		viewHolder.priceView.setText((String) item.get("price") + context.getResources().getString(R.string.yuan));
		// A new listener is set on every bind, so a recycled row's button submits the item now
		// shown, not the one the row first displayed.
		viewHolder.buyButton.setOnClickListener(new BuyClickListener(this, item));

		return convertView;
	}

}
