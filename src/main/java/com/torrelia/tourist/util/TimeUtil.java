/*
 * Seconds are turned into milliseconds first, and the day is taken in the device's default time
 * zone.
 */
package com.torrelia.tourist.util;

import android.content.Context;
import android.text.format.DateFormat;

public final class TimeUtil {
	/**
	 * The day (yyyy-MM-dd) of a time in seconds, used to group items by day.
	 */
	public static String formatDate(Context context, long seconds) {
		return DateFormat.format("yyyy-MM-dd", seconds * 1000L).toString();
	}
}
