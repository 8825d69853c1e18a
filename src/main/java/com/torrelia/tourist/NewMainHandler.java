/*
 * Runs the main screen's UI updates posted by NewMainMapThread and NewMainTouchListener. Message 1
 * means the scaled map bitmap and area markers are ready: the map view is reset with them, a heart
 * icon view is added for each marker that wants one, and the intro guide starts on first use.
 * Messages 300 to 303 step the intro, moving the highlight from the center map to top left, top
 * right and bottom center, then closing the popup.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.torrelia.tourist.map.MapMarker;

final class NewMainHandler extends Handler {
	final NewMainActivity activity;
 
	NewMainHandler(final NewMainActivity activity) {
	    this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // Checked again here so that a message 1 arriving without ready data does nothing.
                if (activity.cachedBitmap != null
                        && activity.areaMarkers != null
                        && !activity.areaMarkers.isEmpty()) {
                    activity.mapView.clear();
                    activity.mapView
                            .setMapImage(activity.cachedBitmap);
                    activity.mapView.setMarkers(activity.areaMarkers);
                    activity.mapView.setMarkerClickListener(activity);
                    activity.mapView.showMarkers();
                    int length = activity.areaMarkers.size();
                    for (int index = 0; index < length; index++) {
                        MapMarker marker = (MapMarker) activity.areaMarkers
                                .get(index);
                        // Only markers with a view enabled get a heart ImageView; it is handed to
                        // the marker and added to rootLayout.
                        if (marker.isViewEnabled()) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setImageResource(R.drawable.icon_area_heart);
                            marker.setView(imageView);
                            activity.rootLayout.addView(imageView);
                        }
                    }
                    // A missing times preference is taken to mean the intro has not run yet, so
                    // initIntro is started only then.
                    if (activity.preferenceHelper.getPref("times") == null) {
                        NewMainActivity.initIntro(activity);
                    }
                }
                break;
            // 300-303: steps of the intro guide, one per touch
            case 300:
            	activity.introView.findViewById(R.id.iv_center_map).setVisibility(View.GONE);
            	activity.introView.findViewById(R.id.iv_top_left).setVisibility(View.VISIBLE);
                break;
            case 301:
            	activity.introView.findViewById(R.id.iv_top_left).setVisibility(View.GONE);
            	activity.introView.findViewById(R.id.iv_top_right).setVisibility(View.VISIBLE);
                break;
            case 302:
            	activity.introView.findViewById(R.id.iv_top_right).setVisibility(View.GONE);
            	activity.introView.findViewById(R.id.iv_bottom_center).setVisibility(View.VISIBLE);
                break;
            case 303:
            	activity.introView.findViewById(R.id.iv_bottom_center).setVisibility(View.GONE);
            	activity.introView.findViewById(R.id.iv_center_map).setVisibility(View.VISIBLE);
            	activity.introPopup.dismiss();
                break;
            // Message 2, which NewMainMapThread sends when the map could not be prepared, lands
            // here and does nothing.
            default:
                break;
        }
    }
}
