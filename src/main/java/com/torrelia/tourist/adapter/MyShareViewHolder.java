/*
 * Caches one share row's views; imageGrid stays null for rows inflated from the no-image layout.
 */
package com.torrelia.tourist.adapter;

import android.widget.GridView;
import android.widget.TextView;

import com.torrelia.tourist.view.CircleImageView;

final class MyShareViewHolder {
	CircleImageView avatar;
	TextView address;
	TextView content;
	GridView imageGrid;
	TextView likeCount;
	TextView commentCount;
}
