/*
 * Displays a swipeable, zoomable gallery of images from a list of URLs, opening at a given index.
 * onCreate builds one inflated PhotoView page per URL, each loading through the shared
 * RequestManager image loader. It hands the pages to a ViewPagerAdapter and binds a circle
 * indicator to the pager.
 */
package com.torrelia.tourist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.torrelia.tourist.adapter.ViewPagerAdapter;
import com.torrelia.tourist.util.RequestManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**图片浏览界面，提供手势放大、缩小功能
 */
public class PhotoGalleryActivity extends Activity implements View.OnClickListener {
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private ArrayList photos;
	private RequestManager imageLoader;
	private int position = -1;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		// 从intent获取参数：图片列表、初始图片索引
		Intent intent = getIntent();
		photos = intent.getStringArrayListExtra("photos");
		position = intent.getIntExtra("position", -1);
		// Both the photos list and the starting index are required; without either one the layout
		// stays empty.
		if (photos != null && position != -1) {
			imageLoader = RequestManager.getInstance(this);
			// 初始化图片浏览器
			viewPager = (HackyViewPager) findViewById(R.id.vp_image);
			pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
			ArrayList viewList = new ArrayList();
			PhotoView photoView;
			// All pages are inflated up front in list order, so a page's index equals its URL's
			// index in photos.
			for (String photo : (ArrayList<String>) photos) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.photo_gallery_vp_item, null);
				photoView = (PhotoView) view.findViewById(R.id.scale_imageview);
				// The default image shows until loading finishes and the error image replaces it
				// if the load fails.
				photoView
						.setDefaultImageResId(R.drawable.icon_image_default);
				photoView
						.setErrorImageResId(R.drawable.icon_image_error);
				photoView.setImageUrl(photo, imageLoader.getImageLoader());
				viewList.add(view);
			}
			final ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
			viewPager.setAdapter(adapter);
			pageIndicator.setViewPager(viewPager);
			// The jump is made after the adapter and indicator are attached so the indicator shows
			// the starting page; ViewPager clamps an index past the last page.
			if (position != -1)
				viewPager.setCurrentItem(position);
		}
	}
}
