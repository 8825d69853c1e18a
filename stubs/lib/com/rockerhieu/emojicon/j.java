// Stand-in for the emojicon library's OnEmojiconBackspaceClickedListener (obfuscated name j).
package com.rockerhieu.emojicon;

import android.view.View;

public interface j {
    void onEmojiconBackspaceClicked(View v);
}
