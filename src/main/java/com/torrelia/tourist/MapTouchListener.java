/*
 * Treats a touch on the map view as a tap and opens AMapActivity for this area. The down position
 * is stored and compared with the up position. Only a small movement starts the activity, so drags
 * do not.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener{
  final WebActivity activity;
  private final int areaId;
  private final String areaName;
  
  MapTouchListener(WebActivity activity, int areaId, String areaName) {
    this.activity = activity;
    this.areaId = areaId;
    this.areaName = areaName;
  }

  private float downX,downY,upX,upY;
  
  @Override
  public final boolean onTouch (View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        break;
  
      case MotionEvent.ACTION_UP:
        upX = event.getX();
        upY = event.getY();
        // Example: down at (100,100) and up at (110,109) opens the map, but up at (100,110) does
        // not, because the vertical limit is strict.
        if(Math.abs(downX - upX) <= 10 && Math.abs(downY - upY) < 10) {
          Intent intent = new Intent(activity, AMapActivity.class);
          intent.putExtra("type", 0);
          // The area id is passed as a String extra, not an int.
          intent.putExtra("area_id", areaId+"");
          intent.putExtra("area_name", areaName);
          activity.startActivity(intent);
        }
        break;
      default:
        break;
    }
    // Returning false leaves the event to the view's own handling, such as scrolling.
    return false;
  }
  
}
