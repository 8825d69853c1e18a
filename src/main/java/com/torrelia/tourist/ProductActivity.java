/*
 * Lists products page by page from the server: recreations of one area (type 3) or local products
 * (type 4). onCreate reads the product_type and area_id extras, binds an initially empty list to
 * ProductListAdapter and sends the first request. The response and error listeners receive this
 * activity. When scrolling stops on the last data row, the footer is shown and another request
 * goes out. Tapping an item opens the detail screen that matches the type, and for type 3 the
 * right button hands the whole list to the map screen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Request;
import com.torrelia.tourist.adapter.ProductListAdapter;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.RequestManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView goodsList;
	View footerView;
	private RequestManager requestManager;
	/**
	 * Shared with ProductListAdapter, which was built on the same list, and passed whole to
	 * AMapActivity.
	 */
	ArrayList productList;
	/**
	 * The adapter index of the last visible data row, with the footer left out; updated on every
	 * scroll callback.
	 */
	private int lastVisibleIndex;
	int productType = -1;
	private int areaId = -1;
	ProductListAdapter productAdapter;
	/**
	 * Sent as the page parameter of each request; it starts at 1.
	 */
	int page = 1;
	/**
	 * Passed to the adapter and used for the distance extra only when it is non-null.
	 */
	private double[] location = null;

	private void loadProducts() {
		String str = null;
		HashMap hashMap = null;
		requestManager = RequestManager.getInstance(this);
		// Type 3 sends area_id and page to the recreations endpoint. Type 4 sends only page to the
		// local products endpoint.
		if (productType == 3) {
			str = "http://203.0.113.10:8888/api/v1/recreations";
			hashMap = new HashMap();
			hashMap.put("area_id", new StringBuilder().append(areaId).toString());
			hashMap.put("page", new StringBuilder().append(page).toString());
		} else if (productType == 4) {
			str = "http://203.0.113.10:8888/api/v1/local_products/";
			hashMap = new HashMap();
			hashMap.put("page", new StringBuilder().append(page).toString());

		}
		requestManager.sendRequest(str, Request.Method.GET, new ProductListListener(
				this), new ProductListErrorListener(this), hashMap, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			// Only type 3 sets this click listener, so this branch applies to recreations.
			if (productList.size() > 0 && productList != null) {
				Intent intent = new Intent(this, AMapActivity.class);
				// area_id travels as a string here even though it was read as an int. After the
				// map screen starts, this list closes.
				intent.putExtra("type", 1);
				intent.putExtra("area_id", new StringBuilder().append(areaId)
						.toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("productList", productList);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		productType = getIntent().getIntExtra("product_type", -1);
		showLeftButton();
		setRightButtonImage(R.drawable.logo_tongcheng);
		showRightButton();
		setLeftClickListener(this);
		// The right button is resized to 60 by 60 dp and pinned to the right edge of its parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 60.0F),
				DensityUtil.dip2px(this, 60.0F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightButton.setLayoutParams(layoutParams);
		areaId = getIntent().getIntExtra("area_id", -1);
		// Without area_id only an error notice appears; the list, the footer and the adapter stay
		// unset.
		if (areaId != -1) {
			goodsList = (ListView) findViewById(R.id.lv_goods);
			footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer,
					null);
			footerView.setVisibility(View.GONE);
			// The footer is added before setAdapter and marked as not selectable, so taps on it
			// never reach onItemClick.
			goodsList.addFooterView(footerView, null, false);
			goodsList.setOnScrollListener(this);
			productList = new ArrayList();
			productAdapter = new ProductListAdapter(this,
					productList, productType, location);
			goodsList.setAdapter(productAdapter);
			goodsList.setOnItemClickListener(this);
			if (productType == 3) {
				setTitleResource(R.string.discount_tickets);
				setRightButtonImage(R.drawable.icon_map);
				showRightButton();
				setRightButtonClickListener(this);
			} else if (productType == 4) {
				setTitleResource(R.string.local_product);
			}
			loadProducts();

		} else {
			Crouton.makeText(this, R.string.error_unknow, Style.ALERT)
					.show();
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (productType == 3) {
			Intent intent = new Intent(this, TicketDescActivity.class);
			intent.putExtra("product_type", productType);
			intent.putExtra("product_id", ((Attraction) productList
					.get(position)).getId());
			intent.putExtra("product_name", ((Attraction) productList
					.get(position)).getName());
			// calculateLineDistance returns metres, so dividing by 1000 gives km, formatted to two
			// decimals. For example, 1234.5 m becomes "1.23km", and 500 m becomes ".50km" because
			// of the "#" pattern.
			double[] coordinates = ((Attraction) productList
					.get(position)).getCoordinates();
			if (coordinates != null && location != null) {
				DecimalFormat decimalFormat = new DecimalFormat("#.00");
				String distance = new StringBuilder().append(
						decimalFormat.format(AMapUtils.calculateLineDistance(
								new LatLng(location[0], location[1]),
								new LatLng(coordinates[0],
										coordinates[1])) / 1000.0F)).append("km")
						.toString();
				intent.putExtra("distance", distance);

			}
			startActivity(intent);

		} else if (productType == 4) {
			Intent intent = new Intent(this, ProductDescActivity.class);
			intent.putExtra("product_type", productType);
			intent.putExtra("product_id", ((Attraction) productList
					.get(position)).getId());
			intent.putExtra("product_name", ((Attraction) productList
					.get(position)).getName());
			startActivity(intent);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer view is not counted as an item
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount here is the adapter's own count, without the footer. A request fires only when
		// the list has come to rest on its final data row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == productAdapter.getCount() - 1) {
			footerView.setVisibility(View.VISIBLE);
			loadProducts();

		}
	}
}
