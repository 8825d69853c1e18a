/*
 * Turns a tap on one image in a plan's grid into a PhotoGalleryActivity launch. It collects the
 * "full" url of each photo that has one and passes that list with the index the gallery should
 * open at.
 */
package com.torrelia.tourist.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrelia.tourist.PhotoGalleryActivity;

import java.util.ArrayList;
import java.util.HashMap;

final class MyShareItemClickListener implements AdapterView.OnItemClickListener {
	final MyShareAdapter adapter;
	private final ArrayList photos;

	MyShareItemClickListener(MyShareAdapter adapter, ArrayList photos) {
		this.adapter = adapter;
		this.photos = photos;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		ArrayList<String> urls = new ArrayList<String>();
		// Example: photos A (no url), B and C, with B tapped. urls becomes [B, C] and start is 0,
		// because start is read before B's url is added and A added nothing.
		int start = 0;
		for (HashMap photo : (ArrayList<HashMap>) this.photos) {
			// The tapped photo's place among those passed on.
			if (photo == this.photos.get(position)) {
				start = urls.size();
			}
			String url = (String) photo.get("full");
			if (url != null) {
				urls.add(url);
			}
		}
		// If no photo has a url, nothing opens.
		if (!urls.isEmpty()) {
			Intent intent = new Intent(this.adapter.context,
					PhotoGalleryActivity.class);
			intent.putStringArrayListExtra("photos", urls);
			intent.putExtra("position", start);
			this.adapter.context.startActivity(intent);
		}
	}
}
