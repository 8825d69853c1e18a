/*
 * Shows the signed-in user's shared travel posts in a pull-to-refresh list, with a profile header
 * and a loading footer. onCreate builds the views and then branches on the login state. A valid
 * login fetches the profile and the home timeline directly. An expired login first refreshes the
 * token and continues from onSuccess, and no login sends the user to LoginActivity. Both fetches
 * send the current access token in a Bearer header. The canLoad flag is cleared when a timeline
 * request starts and set again through enableLoading.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.MyShareAdapter;
import com.torrelia.tourist.callback.ResultCallback;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 *@description 我的分享 -- 旅游体验分享
 */

public class MyShareActivity extends BaseActivity 
		implements View.OnClickListener, AbsListView.OnScrollListener, 
		ResultCallback, OnRefreshListener {
	
	PullToRefreshLayout refreshLayout;
	private ListView listView;
	MyShareAdapter shareAdapter;
	/**
	 * The backing list for shareAdapter; the adapter is built on this same instance in onCreate.
	 */
	ArrayList shareList;

	private AuthManager accountManager;
	LocalDataManager shareParser;
	
	CircleImageView avatarView;
	TextView nameView;
	TextView emailView;
	
	RequestManager requestManager;
	
	View footerView;
	int page = 1;
	/**
	 * False while a timeline request is pending; loadHomeTimeline clears it and enableLoading sets
	 * it back.
	 */
	boolean canLoad = true;
	/**
	 * Position of the last visible data row, updated by onScroll.
	 */
	private int lastVisibleItem;

	// 允许再次加载分享列表
	static void enableLoading(MyShareActivity activity) {
		activity.canLoad = true;
	}

	@Override
	public final void onSuccess(String response) {
		// 刷新令牌后，才能请求获取分享
		try {
			// The refresh response is stored before the two requests, because both put an access
			// token in their headers. If the response is not valid JSON, neither request is sent
			// and the refresh indicator is never completed.
			shareParser.saveToken(new JSONObject(response));
			loadUserInfo();
			loadHomeTimeline();
		} catch (JSONException e) {
			// 更新JSON Token异常
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String error) {
		// 刷新令牌异常
		if (refreshLayout.isShown()) {
			refreshLayout.setRefreshComplete();
		}
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	private void loadUserInfo() {
		// 获取用户信息
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", 
				"Bearer " 
				+ accountManager.getAccessToken());
		// The profile request has its own success and error listeners, separate from the
		// timeline's, so the two requests complete independently.
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/users/me", Request.Method.GET, 
				new MyShareUserListener(this), 
				new MyShareErrorListener(this), 
				null, headers);
	}

	private void loadHomeTimeline() {
		// Cleared before the request is sent; enableLoading is the only way shown here to set it
		// back.
		canLoad = false;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", 
				"Bearer " 
				+ accountManager.getAccessToken());
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/statuses/home_timeline",
				Request.Method.GET, new MyShareListListener(this), 
				new MyShareListErrorListener(this), null, headers);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// 返回
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshare);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_share);
		listView = (ListView) findViewById(R.id.lv_share);
		// The footer is inflated without a parent and hidden, but it is still added, so the list
		// counts it as an item.
		footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
		footerView.setVisibility(View.GONE);
		// listView Item底部
		listView.addFooterView(footerView);
		// listView Item头部
		View headerView = LayoutInflater.from(this).inflate(R.layout.myshare_lv_header, null);
		// Header and footer are both added before setAdapter, which older ListView versions
		// require. The avatar, name and email views are found through the activity once the header
		// is attached.
		listView.addHeaderView(headerView);
		avatarView = (CircleImageView) findViewById(R.id.iv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		emailView = (TextView) findViewById(R.id.tv_email);
		avatarView.setDefaultImageResId(R.drawable.icon_image_default);
		avatarView.setErrorImageResId(R.drawable.icon_image_error);
		
		setTitleResource(R.string.myshare);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		// Activity所有的View被创建后，调用设置Pull-to-refresh
		setupPullToRefresh(refreshLayout, listView, this);
		
		shareList = new ArrayList<>();
		requestManager = RequestManager.getInstance(this);
		accountManager = AuthManager.getInstance(this);
		shareParser = LocalDataManager.getInstance(this);

		shareAdapter = new MyShareAdapter(this, shareList);
		listView.setAdapter(shareAdapter);
		listView.setOnScrollListener(this);
		
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The indicator starts before the login check. States 0 and 1 leave it running for the
			// later responses, and state 2 stops it at once.
			refreshLayout.setRefreshing(true);
			if (NetworkUtil.isNetworkAvailable(this)) {
				// 0 means logged in, 1 an expired login and 2 no login; any other value does
				// nothing further and leaves the indicator running.
				int state = accountManager.getLoginState();
				switch(state) {
				// 已登录，准备加载分享列表
			    	case 0: 
			    		loadUserInfo();
			    		loadHomeTimeline();
			    		break;
			    	case 1: 
			    		// 登录状态过期 -- 刷新token
			    		accountManager.refreshToken(accountManager.getRefreshToken(), this);
			    		break;
			    	case 2: 
			    		// 未登录，引导登录
			    		refreshLayout.setRefreshComplete();
			    		Toast.makeText(
			    				getApplicationContext(), 
			    				"请先登录！", 
			    				Toast.LENGTH_SHORT).show();
			    		Intent intent = new Intent(this, LoginActivity.class);
			    		startActivity(intent);
			    		break;
			    	default:
			    		break;
				}
			} else 
				Toast.makeText(this, getResources().getString(R.string.error_network_connect), Toast.LENGTH_SHORT).show();
		} else 
			Toast.makeText(this, getResources().getString(R.string.error_network_connect), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefreshStarted(View view) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 注意footerView占用的item个数
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
