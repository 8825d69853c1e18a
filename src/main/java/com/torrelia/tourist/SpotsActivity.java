/*
 * Lists scenic spots, either fetched page by page for an area or passed in whole through the
 * intent. With an area id, loadSpots sends a GET with area_id and page. Scrolling to the end while
 * hasMore is true shows the footer and calls loadSpots again. A tapped row opens SpotDescActivity
 * with that spot's id, name and area name.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.android.volley.Request;
import com.torrelia.tourist.adapter.SpotListAdapter;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 景区列表
 *
 */
public class SpotsActivity extends LocationActivity 
implements View.OnClickListener, AbsListView.OnScrollListener,
		   AdapterView.OnItemClickListener , OnRefreshListener{
	
	private ListView spotListView;
	
	private int areaId;
	/**
	 * May be null when the caller sends no location; it is passed unchecked to the adapter.
	 */
	private double[] myLocation;
	
	ArrayList spots;
	SpotListAdapter spotAdapter;
	int page = 1;
	/**
	 * Cleared by loadSpots before each request and set back by hideFooter, so a scroll during a
	 * request cannot start a second load.
	 */
	boolean hasMore = true;
	
	private RequestManager apiClient;
	
	private PullToRefreshLayout refreshLayout;
	
	private int lastVisibleIndex;
	View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_spots); 
		// With no area id the list comes from the spot_list extra instead. If that list is null or
		// empty, initList never runs, and in this branch the scroll listener is never attached.
		areaId = getIntent().getIntExtra("area_id", -1); 
		spots = new ArrayList();
		myLocation = getIntent().getDoubleArrayExtra("my_location");
		if(areaId != -1){
			initList();
			spotListView.setOnScrollListener(this);
			apiClient = RequestManager.getInstance(this);
			loadSpots();  				
		}else{
			showLeftButton();
			setLeftClickListener(this);
			spots = (ArrayList) getIntent().getSerializableExtra("spot_list");
			Log.i("sData.size()", (spots != null ? spots.size() : 0)+"");
			if (spots != null && spots.size() > 0) {
				initList();
			}
		}
	}
	
	/**
	 * 隐藏列表底部的加载项, and lets the next scroll to the end load again
	 */
	static void hideFooter(SpotsActivity activity) {
		// Static so that the request listeners, which receive the activity, can call it.
		activity.footerView.setVisibility(View.GONE);
		activity.hasMore = true;
	}

	private void initList() {
		setTitle(getResources().getString(R.string.spot));
		showLeftButton();
		setLeftClickListener(this);
		spotListView = (ListView) findViewById(R.id.lv_spots);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_share);
		spotAdapter = new SpotListAdapter(SpotsActivity.this, 
    			spots, myLocation);
		footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
        footerView.setVisibility(View.GONE);
        // The footer is added before setAdapter and is not selectable, so it never counts as a
        // clickable spot.
        spotListView.addFooterView(footerView, null, false);
		spotListView.setAdapter(spotAdapter);
		spotListView.setOnItemClickListener(this);
	}
	
	/**
	 * 加载指定观光区域中的观光景点
	 */
	private void loadSpots() { 
		if(NetworkUtil.isNetworkAvailable(SpotsActivity.this)){			
			// hasMore is cleared only when a request is actually sent; without a network it keeps
			// its value and an alert is shown.
			hasMore = false;
			HashMap params = new HashMap();
			params.put("area_id", areaId + "");
			params.put("page", page + "");
			apiClient.sendRequest("http://203.0.113.10:8888/api/v1/scenic_spots", 
					Request.Method.GET, 
					new SpotsPageListener(SpotsActivity.this),
					new SpotsErrorListener(SpotsActivity.this),
					params, 
					null);
		}else{
			Crouton.makeText(SpotsActivity.this, R.string.error_network_connect, Style.ALERT)
			.show();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling stops, the last visible data row is the adapter's last item,
		// and no request is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
	    			&& lastVisibleIndex == spotAdapter.getCount() - 1 && hasMore) { 
			footerView.setVisibility(View.VISIBLE);
			loadSpots();
		}
	}
	
	/**
	 * 监听列表滚动事件，用于加载当前页面列表项之后的景点列表项
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//当前可见的最后一项的编号，再减去底部加载项
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;
	}
	
	/**
	 * 监听返回按钮点击事件
	 */
	@Override
	public void onClick(View v) {   
		if (v == backButton) {
			finish();
		}
	}
    
	@Override
	public void onLocationChanged(AMapLocation location) {
		super.onLocationChanged(location);
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull-to-refresh reloads using the current page value.
		loadSpots();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, SpotDescActivity.class);	
		// Positions map straight to adapter spots because the footer comes after every data row. A
		// missing area name becomes "", so SpotDescActivity's null check still passes.
		intent.putExtra("spot_id", spotAdapter.getSpot(position).getId());
		intent.putExtra("spot_name", spotAdapter.getSpot(position).getName());
		intent.putExtra("area_name", getIntent().getStringExtra("area_name") != null ?
						getIntent().getStringExtra("area_name") : "");
		startActivity(intent);
	}
    
}
