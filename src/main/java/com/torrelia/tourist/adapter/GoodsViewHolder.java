package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Holds the five views of one goods row, looked up once per inflated layout.
 */
final class GoodsViewHolder {
	NetworkImageView image;
	TextView title;
	TextView distance;
	TextView price;
	TextView summary;
}
