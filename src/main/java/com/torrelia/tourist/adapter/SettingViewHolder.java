/*
 * Caches a settings row's label, photo label, checkbox and arrow views, and records the
 * SettingAdapter that built it.
 */
package com.torrelia.tourist.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SettingViewHolder {
	TextView leftView;
	TextView showPhotoView;
	CheckBox openCheckBox;
	ImageView arrowView;

    final SettingAdapter owner;

    SettingViewHolder(SettingAdapter owner)
    {
        this.owner = owner;
    }
}
