/*
 * Adds nothing to EditText beyond the two standard constructors, so emoji are held as ordinary
 * characters in its text.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box that takes text and emoji (from EmojiconsFragment).
 */
public class EmojiEditText extends EditText {
	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
