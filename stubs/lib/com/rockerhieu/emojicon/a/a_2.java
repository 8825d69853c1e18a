// Stand-in for the emojicon library's Emojicon value (obfuscated name a_2): one emoji character string.
package com.rockerhieu.emojicon.a;

public final class a_2 {
    private final String emoji;

    public a_2(String emoji) {
        this.emoji = emoji;
    }

    public String a() {
        return emoji;
    }
}
