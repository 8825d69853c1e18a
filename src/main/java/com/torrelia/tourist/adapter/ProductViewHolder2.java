/*
 * Holds the row views for both product layouts, and type 4 rows leave type, address, distance and
 * rating null.
 */
package com.torrelia.tourist.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ProductViewHolder2 {
	NetworkImageView image;
	TextView type;
	TextView name;
	TextView status;
	TextView price;
	TextView address;
	TextView distance;
	TextView description;
	RatingBar rating;
}
