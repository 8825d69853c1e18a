/*
 * Each reply is appended and never replaces earlier entries, so loading again without clearing
 * activity.recommendations would list items twice; the adapter is then told to redraw.
 */
package com.torrelia.tourist;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class RecommendationsListener implements Response.Listener {
	final RecommendationsActivity activity;

	RecommendationsListener(RecommendationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		activity.recommendations.addAll(JsonParser.parseRecommendations(json));
		activity.recommendationAdapter.notifyDataSetChanged();
	}
}
