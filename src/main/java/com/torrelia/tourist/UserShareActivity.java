/*
 * Shows a paged list of shared statuses for either one scenic spot or an area's public timeline,
 * as chosen by the statuses_type extra. The list grows page by page when scrolling stops on the
 * last data row. Pull-to-refresh, or a RESULT_FIRST_USER return from the editor, clears the list
 * and starts again from page 1. ShareAdapter displays the statuses list, and ShareLoadListener and
 * ShareErrorListener receive each load's reply.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.ShareAdapter;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class UserShareActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener {
    
	@Override
	public void onRefreshStarted(View view) {
		statuses.clear();
        page = 1;
        lastVisiblePosition = 0;
        adapter.clearGridCache();
        adapter.notifyDataSetChanged();
        loadStatuses(refreshType);
	}
	
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
		    // The editor is opened with request code 200 and the current area and spot, so
		    // onActivityResult can match its result.
		    Intent intent = new Intent(this, EditShareActivity.class);
		    intent.putExtra("area_id", areaId);
		    intent.putExtra("spot_id", spotId);
		    intent.putExtra("area_name", areaName);
		    intent.putExtra("spot_name", spotName);
		    startActivityForResult(intent, 200);
			break;
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==200){
            // Only RESULT_FIRST_USER from the editor triggers the same reset and reload as
            // pull-to-refresh; any other result leaves the list as it is.
            if(resultCode==RESULT_FIRST_USER){
                statuses.clear();
                page = 1;
                lastVisiblePosition = 0;
                adapter.clearGridCache();
                adapter.notifyDataSetChanged();
                loadStatuses(refreshType);
            }
        }
    }
    
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 20 rows plus the footer, the footer at index 20 is the last visible
        // item. onScroll then gives 20 - 1 = 19, which equals adapter.getCount() - 1 when the
        // count is 20.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition == adapter.getCount() - 1) {
            if (hasMore) {
                // The footer row becomes visible before the next page is requested.
                footerView.setVisibility(View.VISIBLE);
                loadStatuses(loadMoreType);
            }
        }
    }

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // last visible data row, the footer view not counted
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }
    
    private void loadStatuses(int loadType) {
        if (NetworkUtil.isNetworkAvailable(this)){
            // Cleared before the request goes out, so further idle-at-bottom events cannot start
            // another load until finishLoading sets it again.
            hasMore = false;
            String url = null;
            HashMap<String, String> regParams = new HashMap<String, String>();
            regParams.put("page", page+"");
            // Type 0 requests the spot's statuses through spotId in the path. Type 1 requests the
            // public timeline and adds area_id as a parameter. Both send the current page.
            switch (statusesType) {
                case 0:
                    url = "http://203.0.113.10:8888/api/v1/scenic_spots/" + spotId + "/statuses";
                    break;
                case 1:
                    url = "http://203.0.113.10:8888/api/v1/statuses/public_timeline";
                    regParams.put("area_id", areaId+"");
                    break;
            }
            httpRequester.sendRequest(url, 
                    Request.Method.GET, new ShareLoadListener(this, loadType), new ShareErrorListener(this), 
                    regParams, null);
        }else{
            Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
        }
    }
    
    PullToRefreshLayout refreshLayout;
    private ListView listView;
    int page = 1;
    private RequestManager httpRequester;
    ShareAdapter adapter;
    boolean hasMore = true;
    ArrayList statuses;
    View footerView;
    private int lastVisiblePosition;
    
    int loadMoreType = 1;
    int refreshType = 2;

    // 允许再次加载
    static void finishLoading(UserShareActivity activity) {
        activity.hasMore = true;
    }
    
    private int areaId;
    private int spotId;
    private int statusesType;
    private String spotName;
    private String areaName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Missing extras default to -1, and only statuses_type is checked. When it is missing, an
        // alert is shown and setup stops before any layout is set.
        areaId = getIntent().getIntExtra("area_id", -1);
        spotId = getIntent().getIntExtra("spot_id", -1);
        statusesType = getIntent().getIntExtra("statuses_type", -1);
        spotName = getIntent().getStringExtra("spot_name");
        areaName = getIntent().getStringExtra("area_name");
        
        if(statusesType==-1){
            Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
            return;
        }
        
        setContentView(R.layout.activity_share);
        
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_share);
        listView = (ListView)findViewById(R.id.lv_share);
        
		// The footer is added before setAdapter, which older ListView versions require. It stays
		// hidden until a load-more starts.
		footerView=LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
        
        showLeftButton();
        setLeftClickListener(this);
        if(statusesType==1){
            setTitle(areaName + getResources().getString(R.string.statuses));
        }else if(statusesType==0){
            setTitle(spotName + getResources().getString(R.string.statuses));
        }
        showRightButton();
        setRightButtonImage(R.drawable.icon_edit);
        setRightButtonClickListener(this);
        
	    setupPullToRefresh(refreshLayout, listView, this);
        
        // This is the list passed to ShareAdapter. Refresh empties it and then notifies the
        // adapter.
        statuses = new ArrayList();
        
        httpRequester = RequestManager.getInstance(this);
        adapter = new ShareAdapter(this, statuses);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        
        // The first page loads with loadMoreType rather than refreshType, while the
        // pull-to-refresh spinner is shown.
        if(NetworkUtil.isNetworkAvailable(this)){
        	refreshLayout.setRefreshing(true);
            loadStatuses(loadMoreType);
        }else{
            Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
        }
    }
}
