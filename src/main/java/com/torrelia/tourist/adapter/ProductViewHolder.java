/*
 * Caches one order item row's image, name, count and price views for reuse by ProductAdapter.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ProductViewHolder {
	TextView nameView;
	TextView numberView;
	TextView priceView;
	NetworkImageView imageView;

	final ProductAdapter owner;

	ProductViewHolder(ProductAdapter adapter) {
		owner = adapter;
	}
}
