/*
 * Caches the label, value text, circular head image, switch box, arrow and line views of one
 * account row, and records the UserAccountAdapter that built it.
 */
package com.torrelia.tourist.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.view.CircleImageView;

final class UserAccountViewHolder {
	public TextView leftView;
	public TextView rightView;
	public CircleImageView headView;
	public CheckBox switchBox;
	public ImageView arrowView;
	public TextView lineView;

    final UserAccountAdapter owner;

    UserAccountViewHolder(UserAccountAdapter adapter)
    {
        owner = adapter;
    }
}
