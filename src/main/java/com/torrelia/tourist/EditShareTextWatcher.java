/*
 * Text watcher for the share editor. After each edit, and after the base class has handled the
 * change, it stores the emoji-converted text in contentText.
 */
package com.torrelia.tourist;

import android.text.Editable;

import com.torrelia.tourist.adapter.EditShareTextWatcherBase;
import com.torrelia.tourist.util.EmojiConverter;

/**
 * Class used to listen text edit box, in order to convert the emoji
 * in the text of the new share.
 */
final class EditShareTextWatcher extends EditShareTextWatcherBase {
	
	final EditShareActivity activity;

	EditShareTextWatcher(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// contentText is rebuilt from the whole field every time, so it always matches the latest
		// edit.
		activity.contentText = EmojiConverter.convert(
				s.toString());
		System.out.println("emoji:" + activity.contentText);
	}
}
