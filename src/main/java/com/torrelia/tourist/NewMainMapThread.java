/*
 * Prepares the map off the UI thread. The stored area bitmap is scaled to the map view's width,
 * and markers are built at the same scale. The result is reported to the handler as message 1 on
 * success or 2 otherwise.
 */
package com.torrelia.tourist;

import android.graphics.Bitmap;
import android.os.Message;

import com.torrelia.tourist.util.BitmapUtils;

final class NewMainMapThread extends Thread {
	final NewMainActivity activity;

	NewMainMapThread(NewMainActivity activity) {
	    this.activity= activity;
	}

	@Override
    public final void run() {
        Bitmap bitmap = activity.preferenceHelper.loadMapAreaBitmap();
        Message message = new Message();
        if ((bitmap != null) && (activity.areaDetails != null)) {
            // The float cast avoids integer division: a 1080 px wide view and a 720 px bitmap give
            // 1.5, not 1. If the view has not been laid out yet, its width is 0 and so is the
            // scale.
            float scale = (float) activity.mapView.getWidth() / bitmap.getWidth();
            activity.cachedBitmap = BitmapUtils.scaleBitmap(bitmap,
                    scale, scale);
            activity.areaMarkers = activity.preferenceHelper.buildMapAreaMarkers(
                    activity.areaDetails, scale);
            if ((activity.cachedBitmap != null)
                    && (activity.areaMarkers != null)
                    && !activity.areaMarkers.isEmpty()) {
                message.what = 1;
            } else {
                message.what = 2;
            }
        } else {
            message.what = 2;
        }
        activity.handler.sendMessage(message);
    }
}
