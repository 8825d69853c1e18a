package com.torrelia.tourist.adapter;

import android.widget.TextView;

/**
 * Holds two text views of a BalanceAdapter row together with that adapter.
 */
final class TextHolder {
	final BalanceAdapter adapter;
	TextView firstText, secondText;

	TextHolder(BalanceAdapter adapter) {
		this.adapter = adapter;
	}
}
