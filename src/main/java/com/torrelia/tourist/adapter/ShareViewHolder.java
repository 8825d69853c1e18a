package com.torrelia.tourist.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.view.CircleImageView;

/**
 * Caches one ShareAdapter row's views; imageGrid stays null for rows inflated from the no-image
 * layout, which getView checks before filling the grid.
 */
final class ShareViewHolder {
	CircleImageView avatar;
	TextView nameView;
	TextView timeView;
	TextView addressView;
	TextView contentView;
	ImageView moreButton;
	GridView imageGrid;
	TextView likeCountView;
	TextView commentCountView;
}
