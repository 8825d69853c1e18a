// Stand-in for the emojicon library's OnEmojiconClickedListener (obfuscated name d).
package com.rockerhieu.emojicon;

public interface d {
    void a(com.rockerhieu.emojicon.a.a_2 emojicon);
}
