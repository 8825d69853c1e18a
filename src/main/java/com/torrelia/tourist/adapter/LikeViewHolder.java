/*
 * Caches the avatar and name views of one like row between getView calls.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

import com.torrelia.tourist.view.CircleImageView;

final class LikeViewHolder {
	CircleImageView avatar;
	TextView name;
}
