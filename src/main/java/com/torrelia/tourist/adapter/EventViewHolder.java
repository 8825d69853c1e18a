/*
 * Caches the four views of one event row so they are looked up once per inflated layout.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class EventViewHolder {
	TextView address;
	TextView title;
	NetworkImageView image;
	TextView likeButton;
}
