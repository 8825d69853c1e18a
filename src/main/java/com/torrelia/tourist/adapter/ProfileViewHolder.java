/*
 * Caches a network image view and four text views for one profile row.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ProfileViewHolder {
	NetworkImageView image;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
}
