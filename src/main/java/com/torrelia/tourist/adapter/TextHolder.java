package com.torrelia.tourist.adapter;

import android.widget.TextView;

final class TextHolder {
	final TextListAdapter adapter;
	TextView firstText, secondText;

	TextHolder(TextListAdapter adapter) {
		this.adapter = adapter;
	}
}
