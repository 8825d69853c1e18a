/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page's key object is the view
 * itself: it is added to the container when the page is created and removed when it is destroyed.
 */
package com.torrelia.tourist.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {

	ArrayList views;

	public ViewPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) views.get(position));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return view == object;
	}

}
