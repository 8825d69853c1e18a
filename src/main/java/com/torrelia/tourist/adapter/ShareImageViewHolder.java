package com.torrelia.tourist.adapter;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Keeps the network image view of one grid cell, stored as the cell's tag.
 */
final class ShareImageViewHolder {
	NetworkImageView imageView;
}
