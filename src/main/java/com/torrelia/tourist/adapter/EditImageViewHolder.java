package com.torrelia.tourist.adapter;

import android.widget.ImageView;

/**
 * Keeps the thumbnail view of one EditImageAdapter cell, stored as the cell's tag.
 */
final class EditImageViewHolder {
	ImageView imageView;
}
