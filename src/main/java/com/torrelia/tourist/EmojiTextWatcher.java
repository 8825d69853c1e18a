/*
 * Keeps the comment screen's commentBody in step with the input box. After each edit, the whole
 * text is run through EmojiConverter and stored, replacing the previous value.
 */
package com.torrelia.tourist;

import android.text.Editable;

import com.torrelia.tourist.adapter.EditShareTextWatcherBase;
import com.torrelia.tourist.util.EmojiConverter;

final class EmojiTextWatcher extends EditShareTextWatcherBase {
  final CommentActivity activity;
  
  EmojiTextWatcher(CommentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    activity.commentBody = EmojiConverter.convert(s.toString());
    
    System.out.println("emoji:"+activity.commentBody);
  }
}
