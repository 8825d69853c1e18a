/*
 * Returns its argument unchanged, so null comes back as null.
 */
package com.torrelia.tourist.util;

public final class EmojiConverter {
	/**
	 * The text to send for what the user typed. Emoji are sent as the UTF-8 characters they are.
	 */
	public static String convert(String text) {
		return text;
	}
}
