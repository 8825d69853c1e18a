/*
 * Holds one food row's views, and price is filled only for child rows.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

final class FoodViewHolder {
	TextView title;
	TextView distance;
	TextView price;
}
