/*
 * TextWatcher whose three callbacks are all empty, so a subclass overrides only the callback it
 * needs and inherits no-ops for the rest.
 */
package com.torrelia.tourist.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Base of the text watchers of the share and comment boxes: does nothing itself, subclasses
 * override afterTextChanged.
 */
public class EditShareTextWatcherBase implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
