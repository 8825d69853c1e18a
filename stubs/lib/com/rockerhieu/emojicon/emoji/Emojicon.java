// Stand-in for the emojicon library's Emojicon value: one emoji character string.
package com.rockerhieu.emojicon.emoji;

public final class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
