/*
 * Caches the four child views of one area row so the adapter can refill a recycled row without
 * looking them up again.
 */
package com.torrelia.tourist;

import android.widget.TextView;

import com.makeramen.RoundedImageView;

final class AreaChildrenViewHolder {
	TextView nameIndex;
	TextView name;
	TextView desc;
	RoundedImageView image;

	AreaChildrenViewHolder(AreaChildrenAdapter adapter) {
		this.adapter = adapter;
	}

	final AreaChildrenAdapter adapter;
}
