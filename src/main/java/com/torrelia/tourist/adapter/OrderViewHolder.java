/*
 * Caches the views of one order row so that OrderAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.torrelia.tourist.view.MyListView;

final class OrderViewHolder {
	TextView stateView;
	TextView countView;
	TextView orderIdView;
	MyListView productList;

	final OrderAdapter owner;

	OrderViewHolder(OrderAdapter adapter) {
		owner = adapter;
	}
}
