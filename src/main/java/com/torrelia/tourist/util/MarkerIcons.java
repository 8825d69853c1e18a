/*
 * Maps a marker type number to its drawable resource id.
 */
package com.torrelia.tourist.util;

import com.torrelia.tourist.R;

public final class MarkerIcons {
   public static int getMarkerIcon(int markerType) {
      int resId = 0;
      // Types 1 to 6 each have an icon. Any other value returns 0, which is not a valid resource
      // id.
      switch(markerType) {
      case 1:
         resId = R.drawable.marker1;
         break;
      case 2:
         resId = R.drawable.marker2;
         break;
      case 3:
         resId = R.drawable.marker3;
         break;
      case 4:
         resId = R.drawable.marker4;
         break;
      case 5:
         resId = R.drawable.marker5;
         break;
      case 6:
         resId = R.drawable.marker6;
      }

      return resId;
   }
}
