/*
 * Caches one product option row's name, price and buy button views.
 */
package com.torrelia.tourist.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ProductDescViewHolder {
	TextView priceView;

	Button buyButton;

	TextView nameView;

	ProductDescViewHolder() {
	}
}
