/*
 * Supplies list rows from the balance_lv_str string array resource. Each row shows one label in
 * grey, and only the first row also shows a fixed zero amount followed by the currency-unit
 * string. Row views are inflated once and reused through a TextHolder stored in the view's tag.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;

public final class BalanceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Loaded once in the constructor; its length sets the row count and its order sets the row
	 * positions.
	 */
	private String[] balanceItems;

	public BalanceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		balanceItems = context.getResources().getStringArray(R.array.balance_lv_str);
	}

	@Override
	public int getCount() {
		return balanceItems.length;
	}

	@Override
	public Object getItem(int position) {
		return balanceItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder h2;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.balance_lv_item, null);
			h2 = new TextHolder(this);
			h2.firstText = (TextView) convertView.findViewById(R.id.tv_balance_left);
			h2.secondText = (TextView) convertView.findViewById(R.id.tv_balace_yuan);
			convertView.setTag(h2);
		} else
			h2 = (TextHolder) convertView.getTag();
		h2.firstText.setText(balanceItems[position]);
		h2.firstText.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
		// A recycled row can come from any position, so the amount view is hidden again for every
		// row except the first.
		if (position == 0) {
			h2.secondText.setVisibility(View.VISIBLE);
			h2.secondText.setText("0.00" + context.getResources().getString(R.string.yuan));
			h2.secondText.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
		} else {
			h2.secondText.setVisibility(View.GONE);
		}

		return convertView;
	}

}
