/*
 * Keeps a row's TextView so the receiver list adapters can reuse recycled rows without another
 * lookup.
 */
package com.torrelia.tourist;

import android.widget.TextView;

final class ViewHolder {
	TextView textView;
	final EditReceiverActivity activity;
	
	ViewHolder(EditReceiverActivity activity) {
		this.activity = activity;
	}
}
