/*
 * Caches a recommendation row's image, name and description views, and records the
 * RecommendationAdapter that created it.
 */
package com.torrelia.tourist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendationViewHolder {
	ImageView imageView;
	TextView nameView;
	TextView descView;
    final RecommendationAdapter owner;

    RecommendationViewHolder(RecommendationAdapter adapter)
    {
        owner = adapter;
    }
}
