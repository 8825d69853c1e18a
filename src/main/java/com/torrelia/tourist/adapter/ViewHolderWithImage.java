/*
 * Caches a row's title, subtitle and icon views, and records the NotificationAdapter that
 * constructs it.
 */
package com.torrelia.tourist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderWithImage {
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;

    final NotificationAdapter owner;

    ViewHolderWithImage(NotificationAdapter owner)
    {
        this.owner = owner;
    }
}
