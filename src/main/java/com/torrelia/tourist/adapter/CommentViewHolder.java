/*
 * Holds one comment row's views so CommentAdapter looks them up only once per inflated row.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.torrelia.tourist.view.CircleImageView;

final class CommentViewHolder {
	TextView timeView;
	TextView nameView;
	CircleImageView avatar;
	TextView contentView;
}
