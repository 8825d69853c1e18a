/*
 * Turns a Unix time in seconds into a short label. For today it gives a count plus the before_hour
 * or before_minute string. For earlier this year it gives month and day, and otherwise the full
 * date.
 */
package com.torrelia.tourist.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.torrelia.tourist.R;

public final class TimeFormatter {
   public static String formatTimestamp(Context context, long time) {
      // The input is in seconds, while the Android date helpers take milliseconds.
      time *= 1000L;
      String timeStr;
      if(DateUtils.isToday(time)) {
         long elapsed = System.currentTimeMillis() - time;
         long dayLength = 86400000L;
         long days = elapsed / dayLength;
         // For 90 minutes ago, elapsed is 5,400,000, days 0, hours 1 and mins 30. Only the hours
         // are shown, as "1" plus before_hour.
         long hours = (elapsed - dayLength * days) / 3600000L;
         long mins = (elapsed - dayLength * days - 3600000L * hours) / 60000L;
         if(hours >= 1L) {
            timeStr = (new StringBuilder(String.valueOf(hours))).append(" ").append(context.getResources().getString(R.string.before_hour)).toString();
         } else {
            timeStr = (new StringBuilder(String.valueOf(mins))).append(" ").append(context.getResources().getString(R.string.before_minute)).toString();
         }
      } else {
         Time afterThatDay = new Time();
         afterThatDay.set(time);
         int afterThatYear = afterThatDay.year;
         afterThatDay.set(System.currentTimeMillis());
         int thisYear = afterThatDay.year;
         // The same year uses MM-dd and any other year uses yyyy-MM-dd, both in the device's time
         // zone.
         timeStr = afterThatYear == thisYear?DateFormat.format("MM-dd", time).toString():DateFormat.format("yyyy-MM-dd", time).toString();
      }

      return timeStr;
   }
}
