/*
 * Paged order list behind a login check: every load goes through AuthManager.checkLogin, which
 * reports back through onSuccess, where the page is fetched with the Bearer token, or onFailure,
 * where LoginActivity is opened. canLoad guards against overlapping loads until onLoadFinished
 * resets it. A successful login, request code 100, starts a load-more type load again.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.OrderAdapter;
import com.torrelia.tourist.bean.Destination;
import com.torrelia.tourist.callback.ResultCallback;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 *@description 我的订单 -- the account's orders, page by page
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnRefreshListener, ResultCallback {

	PullToRefreshLayout refreshLayout;
	private ListView listView;
	View footerView;
	int page = 1;
	ArrayList orderList;
	OrderAdapter orderAdapter;

	int loadMoreType = 1;
	int refreshType = 2;
	/**
	 * Kept between loadOrders and onSuccess, since the ResultCallback methods carry no load type.
	 */
	private int loadType = loadMoreType;
	/**
	 * False while a load is in flight; onLoadFinished sets it again, and onFailure calls that when
	 * no login is found.
	 */
	private boolean canLoad = true;
	private int lastVisibleItem;

	private AuthManager accountManager;
	private RequestManager requestManager;

	// 允许再次加载订单列表
	void onLoadFinished() {
		canLoad = true;
	}

	private void loadOrders(int type) {
		canLoad = false;
		loadType = type;
		accountManager.checkLogin(this);
	}

	@Override
	public final void onSuccess(String result) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		HashMap<String, String> headers = new HashMap<String, String>();
		// The token is read at send time, after checkLogin has reported success.
		headers.put("Authorization", "Bearer " + accountManager.getAccessToken());
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/orders", Request.Method.GET,
				new MyOrderListListener(this, loadType), new MyOrderListErrorListener(this), params, headers);
	}

	@Override
	public final void onFailure(String error) {
		// 未登录，引导登录
		onLoadFinished();
		// No request was made, so the footer and the refresh spinner are stopped here; otherwise
		// the screen would keep showing a load.
		footerView.setVisibility(View.GONE);
		if (refreshLayout.isShown()) {
			refreshLayout.setRefreshComplete();
		}
		Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
		// Request code 100 must match the check in onActivityResult.
		startActivityForResult(new Intent(this, LoginActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login leaves the list as it is; a successful one loads with the current
		// page.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadOrders(loadMoreType);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// The list is emptied and redrawn before the request, and lastVisibleItem is reset so the
		// scroll check cannot match a stale row.
		orderList.clear();
		page = 1;
		lastVisibleItem = 0;
		orderAdapter.notifyDataSetChanged();
		loadOrders(refreshType);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past orderList.size() belong to the footer, not an order; each item is
		// cast to Destination to read its id.
		if (position < orderList.size()) {
			Intent intent = new Intent(this, MyOrderDescActivity.class);
			intent.putExtra("id", ((Destination) orderList.get(position)).getId());
			startActivity(intent);
		}
	}

	/**
	 * Example: first visible row 3 with 4 views on screen, the last being the footer, gives 3 + 4
	 * - 1 - 1 = 5.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// footerView不计入
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 6 orders give getCount 6, so only lastVisibleItem 5 with canLoad true starts
		// the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == orderAdapter.getCount() - 1 && canLoad) {
			footerView.setVisibility(View.VISIBLE);
			loadOrders(loadMoreType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setTitleResource(R.string.my_order);
		showLeftButton();
		setLeftClickListener(this);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_order);
		listView = (ListView) findViewById(R.id.lv_order);
		footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		setupPullToRefresh(refreshLayout, listView, this);

		orderList = new ArrayList();
		orderAdapter = new OrderAdapter(this, orderList);
		listView.setAdapter(orderAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		accountManager = AuthManager.getInstance(this);
		requestManager = RequestManager.getInstance(this);
		// The first load runs at once as a load-more of page 1 and may send the user straight to
		// login.
		loadOrders(loadMoreType);
	}
}
