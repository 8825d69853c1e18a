/*
 * Caches the six child views of one guide row, including the marker, line and box views, so
 * PortableGuideAdapter can rebind a recycled row without calling findViewById again.
 */
package com.torrelia.tourist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

final class PortableGuideViewHolder {
	ImageView icon;
	ImageView lineIcon;
	RelativeLayout boxLayout;
	TextView title;	
	TextView desc;
	RoundedImageView image;

	PortableGuideViewHolder(PortableGuideAdapter adapter) {
		this.adapter = adapter;
	}

	final PortableGuideAdapter adapter;
}
