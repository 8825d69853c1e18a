/*
 * Adds no behaviour to NetworkImageView; it only gives pager pages their own view class with two
 * constructors.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The NetworkImageView of a photo pager page (layout home_vp_item).
 */
public class ZoomImageView extends NetworkImageView {
	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
