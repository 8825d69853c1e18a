/*
 * Opens PhotoGalleryActivity when a picture in a share's grid is tapped, passing every "large" URL
 * of that share and the index to start at. Images without a "large" entry are left out, so the
 * start index counts only the URLs that were kept.
 */
package com.torrelia.tourist.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrelia.tourist.PhotoGalleryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class ImagePreviewClickListener implements AdapterView.OnItemClickListener {
	private final ArrayList images;
	final ShareAdapter shareAdapter;

	ImagePreviewClickListener(ShareAdapter shareAdapter, ArrayList images) {
		this.shareAdapter = shareAdapter;
		this.images = images;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ArrayList largeImages = new ArrayList();
		int start = 0;
		Iterator iterator = images.iterator();
		while (iterator.hasNext()) {
			HashMap image = (HashMap) iterator.next();
			// The tapped photo's place among those passed on.
			if (image == images.get(position)) {
				// Example: images A (no large), B, C; tapping C (position 2) finds one URL already
				// collected, so start is 1. The == comparison matches the tapped map itself.
				start = largeImages.size();
			}
			String largeImage = (String) image.get("large");
			if (largeImage != null) {
				largeImages.add(largeImage);
			}
		}
		// With no large URLs at all, the tap does nothing.
		if (!largeImages.isEmpty()) {
			Intent intent = new Intent(shareAdapter.context, PhotoGalleryActivity.class);
			intent.putStringArrayListExtra("photos", largeImages);
			intent.putExtra("position", start);
			shareAdapter.context.startActivity(intent);
		}
	}
}
