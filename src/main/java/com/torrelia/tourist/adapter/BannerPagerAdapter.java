/*
 * Pages a fixed list of ready-made Views for a ViewPager. Each page is added to the container when
 * instantiated and removed when destroyed, and the View itself serves as the page key, which
 * isViewFromObject matches by identity.
 */
package com.torrelia.tourist.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Every element must be a View, since both add and remove cast it.
	 */
	private ArrayList pages;

	public BannerPagerAdapter(ArrayList pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
		viewGroup.removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		viewGroup.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
