/*
 * Shows a paged list of events for the area_id passed in the intent and opens an event's details
 * when a row is tapped. Loading starts from onCreate, from scrolling to the list end, from
 * pull-to-refresh and from the first location fix. Each of these calls loadEvents directly when
 * the login state equals 2 and otherwise goes through checkLogin with a callback object.
 * canLoadMore is the shared guard: loadEvents clears it before sending and enableLoadMore sets it
 * again, so the scroll and location triggers never overlap a request.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.android.volley.Request;
import com.torrelia.tourist.adapter.EventAdapter;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class EventActivity extends LocationActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AMapLocationListener,
        LocationSource, OnRefreshListener {
    private RequestManager httpClient;
    private PullToRefreshLayout refreshLayout;

    /**
     * Rows are cast to ScenicSpot in onItemClick, and list positions index this list directly.
     */
    ArrayList events;
    EventAdapter eventAdapter;
    View footerView;
    private int lastVisiblePosition;
    private int areaId;
    /**
     * Latitude then longitude of the first fix only; it stays null until then and is passed to the
     * details screen as is.
     */
    private double[] myLocation;
    com.torrelia.tourist.util.AuthManager tokenStore;
    boolean canLoadMore = true;
    /**
     * Sent as the page parameter by loadEvents; no method in this class changes it.
     */
    int currentPage = 1;
    private int pageSize = 25;
    private ListView listView;

    /**
     * 请求结束后重新允许加载
     */
    static void enableLoadMore(EventActivity activity) {
        // Until this runs, the scroll-to-end and location triggers are ignored, though
        // pull-to-refresh is not.
        activity.canLoadMore = true;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        setTitleResource(R.string.event);
        showLeftButton();
        setLeftClickListener(this);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_share);
        listView = (ListView) findViewById(R.id.lv_event);
        footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
        footerView.setVisibility(View.VISIBLE);
        // The footer is added as non-selectable, so taps never reach onItemClick with its
        // position, but it still counts in onScroll's visibleItemCount.
        listView.addFooterView(footerView, null, false);
        events = new ArrayList();
        eventAdapter = new EventAdapter(this, events);
        listView.setAdapter(eventAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        areaId = getIntent().getIntExtra("area_id",
                -1);
        // Without area_id no client or token store is created and nothing loads.
        if (areaId != -1) {
            httpClient = RequestManager.getInstance(this);
            tokenStore = com.torrelia.tourist.util.AuthManager.getInstance(this);
            if (tokenStore.getLoginState() == 2) {
                loadEvents(null);
            } else {
                tokenStore.checkLogin(new EventRefreshLoginCallback(this));
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts only when scrolling stops with the last event row visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition == eventAdapter.getCount() - 1) {
            if (canLoadMore) {
                footerView.setVisibility(View.VISIBLE);
                if (tokenStore.getLoginState() == 2) {
                    loadEvents(null);
                } else {
                    tokenStore.checkLogin(new EventLoadLoginCallback(EventActivity.this));
                }
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Refresh skips the canLoadMore guard and requests the same currentPage.
        if (tokenStore.getLoginState() == 2) {
            loadEvents(null);
        } else {
            tokenStore.checkLogin(new EventReloadLoginCallback(this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Nets to first plus visible minus 2, one step for the last visible index and one for the
        // footer; with 17 events, first 10 and visible 8, row 17 is the footer and the result 16
        // equals count minus 1, which triggers a load.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1
                - 2 + 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intentPreview = new Intent(EventActivity.this,
                EventDescActivity.class);
        // The position always falls within events because the footer is not selectable; the id is
        // sent as event_id.
        intentPreview.putExtra("event_id",
                ((ScenicSpot) events.get(position)).getId());
        intentPreview.putExtra("my_location", myLocation);
        startActivity(intentPreview);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first fix is stored, and no load starts while one is already in flight.
        if (null != location && myLocation == null) {
            myLocation = new double[] { location.getLatitude(),
                    location.getLongitude() };
            if (!canLoadMore) {
                return;
            }
            if (tokenStore.getLoginState() == 2) {
                loadEvents(null);
            } else {
                tokenStore.checkLogin(new EventPageLoginCallback(EventActivity.this));
            }
        }
    }

    public void loadEvents(String token) {
        canLoadMore = false;
        String url = "http://203.0.113.10:8888/api/v1/events";
        HashMap param = new HashMap();
        param.put("area_id", areaId + "");
        param.put("page", currentPage + "");
        HashMap header = null;
        // With a null token the request carries no Authorization header.
        if (token != null) {
            header = new HashMap();
            header.put("Authorization", "Bearer " + token);
        }
        httpClient.sendRequest(url,
                Request.Method.GET,
                new EventPageListener(EventActivity.this),
                new EventPageErrorListener(EventActivity.this), param, header);
    }
}
