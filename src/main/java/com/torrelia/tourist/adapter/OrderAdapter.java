/*
 * Builds one row per order, each holding a nested list of the order's items, a status label, the
 * order id and a count-and-amount summary. A recycled row keeps its OrderViewHolder and, where
 * possible, the ProductAdapter already on its nested list. The status text comes from the
 * OrderStates instance, looked up by the order's code, and tapping any nested item opens the
 * order's detail screen through OrderItemClickListener.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Destination;
import com.torrelia.tourist.bean.Facility;
import com.torrelia.tourist.util.OrderStates;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.MyListView;

import java.util.ArrayList;

public final class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Destination> orders;
	/**
	 * Package-private so OrderItemClickListener can start activities from it.
	 */
	Context context;
	private RequestManager requestManager;
	private OrderStates orderStates;

	public OrderAdapter(Context context, ArrayList orders) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
		// requestManager is handed to every nested ProductAdapter for image loading.
		this.requestManager = RequestManager.getInstance(context);
		this.orderStates = OrderStates.getInstance(context);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ProductAdapter productAdapter;
		OrderViewHolder viewHolder;
		Destination order;
		ArrayList<Facility> products;
		String[] state;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_lv_item, null);
			viewHolder = new OrderViewHolder(this);
			viewHolder.productList = (MyListView) convertView.findViewById(R.id.lv_product);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_order_state);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (OrderViewHolder) convertView.getTag();

		order = orders.get(position);
		products = order.getSpots();
		if (products != null) {
			// A recycled row keeps the ProductAdapter it was given earlier, so only its list is
			// swapped and refreshed; only a fresh row gets a new adapter.
			productAdapter = (ProductAdapter) ((MyListView) convertView.findViewById(R.id.lv_product)).getAdapter();
			if (productAdapter == null) {
				productAdapter = new ProductAdapter(products, inflater, requestManager);
				viewHolder.productList.setAdapter(productAdapter);
			} else {
				productAdapter.products = products;
				productAdapter.notifyDataSetChanged();
			}
			// The listener captures this position's order, so it is replaced on every bind and
			// taps go to the order now shown.
			viewHolder.productList.setOnItemClickListener(new OrderItemClickListener(this, order));
		} else
			viewHolder.productList.setAdapter(new ProductAdapter(new ArrayList<Facility>(), inflater, requestManager));
		// findOrderState returns an array whose index 1 holds the shown label; a null result falls
		// back to the unknown-error string.
		state = orderStates.findOrderState(order.getCode());
		if (state != null) {
			viewHolder.stateView.setText(state[1]);
		} else {
			viewHolder.stateView.setText(R.string.error_unknow);
		}
		Resources res = context.getResources();
		StringBuilder stringbuilder = new StringBuilder(res.getString(R.string.order_id));
		viewHolder.orderIdView.setText(stringbuilder.append(order.getOrderId()).toString());
		
		StringBuilder stringbuilder2 = new StringBuilder(res.getString(R.string.all));
		// The item count falls back to 0 when the order has no item list.
		viewHolder.countView
				.setText(stringbuilder2.append(products != null ? products.size() : 0).append(res.getString(R.string.count_product))
						.append(res.getString(R.string.paid)).append("￥").append(order.getImageUrl()).append(res.getString(R.string.yuan))
						.toString());

		return convertView;
	}
}
