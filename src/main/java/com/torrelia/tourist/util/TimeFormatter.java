package com.torrelia.tourist.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.torrelia.tourist.R;

public final class TimeFormatter {
   public static String formatTimestamp(Context paramContext, long paramLong) {
      paramLong *= 1000L;
      String timeStr;
      if(DateUtils.isToday(paramLong)) {
         long 夜晚 = System.currentTimeMillis() - paramLong;
         long dayLength = 86400000L;
         long days = 夜晚 / dayLength;
         long hours = (夜晚 - dayLength * days) / 3600000L;
         long mins = (夜晚 - dayLength * days - 3600000L * hours) / 60000L;
         if(hours >= 1L) {
            timeStr = (new StringBuilder(String.valueOf(hours))).append(" ").append(paramContext.getResources().getString(R.string.before_hour)).toString();
         } else {
            timeStr = (new StringBuilder(String.valueOf(mins))).append(" ").append(paramContext.getResources().getString(R.string.before_minute)).toString();
         }
      } else {
         Time afterThatDay = new Time();
         afterThatDay.set(paramLong);
         int afterThatYear = afterThatDay.year;
         afterThatDay.set(System.currentTimeMillis());
         int thisYear = afterThatDay.year;
         timeStr = afterThatYear == thisYear?DateFormat.format("MM-dd", paramLong).toString():DateFormat.format("yyyy-MM-dd", paramLong).toString();
      }

      return timeStr;
   }
}
