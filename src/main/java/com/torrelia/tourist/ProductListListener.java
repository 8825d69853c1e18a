/*
 * Appends the next page of products to the activity's list. productType 3 is parsed as recreations
 * and any other type as local products. A non-empty page advances the page counter and refreshes
 * the adapter, while a null or empty page shows a no-more-data notice. The loading footer is
 * hidden in both cases.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class ProductListListener implements Response.Listener<String> {
	ProductListListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onResponse(String result) {
		Log.i("tourist", result);
		if (this.activity.productType == 3)
			list = JsonParser.parseRecreations(result);
		else
			list = JsonParser.parseLocalProducts(result);

		if ((list != null) && (!list.isEmpty())) {
			// The counter moves only when items arrive, so an empty reply leaves the page number
			// unchanged.
			this.activity.page = (1 + this.activity.page);
			this.activity.productList.addAll(list);
			this.activity.productAdapter.notifyDataSetChanged();
		} else {
			// Pending croutons are cancelled first, so repeated empty loads show one notice
			// instead of queueing several.
			Crouton.cancelAllCroutons();
			Crouton.makeText(
					this.activity,
					R.string.no_more_data,
					Style.INFO).show();
		}

		this.activity.footerView.setVisibility(View.GONE);
	}

	@SuppressWarnings("rawtypes")
	private ArrayList list;

	final ProductActivity activity;
}
