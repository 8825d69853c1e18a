/*
 * Main-thread handler for SpotAudioActivity's download results, and both cases hide the progress
 * bar first. On message 3 it decodes the file at msg.obj into the map background and builds one
 * marker per item of the current room. On message 4 it shows a network alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrelia.tourist.bean.Review;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.util.MarkerIcons;

import java.util.ArrayList;

/**
 * Messages from SpotAudioActivity.downloadFile: 3 = the room's panorama file is ready (shown
 * on the map with one marker per stuff), 4 = the download failed.
 */
final class SpotAudioHandler extends Handler {
	final SpotAudioActivity activity;

	SpotAudioHandler(SpotAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.progressBar.setVisibility(View.GONE);
			// msg.obj carries a file path; if the file cannot be decoded, the bar is still hidden
			// but no map image or markers are set.
			Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
			if (bitmap != null) {
				activity.mapView.setMapImage(bitmap);
				ArrayList markers = new ArrayList();
				for (Review review : activity.room.getItems()) {
					MapMarker marker = new MapMarker();
					// Coordinates index 0 becomes the marker's x and index 1 its y.
					marker.setX(review.getCoordinates()[0]);
					marker.setY(review.getCoordinates()[1]);
					marker.setIcon(BitmapFactory.decodeResource(activity.getResources(),
							MarkerIcons.getMarkerIcon(review.getPosition())));
					marker.setAnchorBottom();
					// The review travels with its marker as the tag, and the activity is the click
					// listener for these markers.
					marker.setTag(review);
					markers.add(marker);
				}
				activity.mapView.setMarkers(markers);
				activity.mapView.setMarkerClickListener(activity);
				activity.mapView.showMarkers();
			}
			break;
		case 4:
			activity.progressBar.setVisibility(View.GONE);
			Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
			break;
		default:
			break;
		}
	}
}
