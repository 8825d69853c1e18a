/*
 * Lists the likers of one status page by page: loadLikers fetches the page numbered by page, and
 * LikerPageListener receives it with a load type that tells a refresh from a load-more. hasMore
 * works as an in-flight guard, cleared when a request goes out and set again only by
 * onLoadFinished, so scrolling cannot start a second request meanwhile. A pull to refresh empties
 * the list and starts again at page 1.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.LikeListAdapter;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 赞过某条分享的用户列表
 */
public class LikerActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener {

    PullToRefreshLayout refreshLayout;
    private ListView listView;
    View footerView;
    /**
     * Page to request next; onRefreshStarted is the only place in this class that writes it.
     */
    int page = 1;
    private RequestManager httpRequester;
    ArrayList likerList;
    LikeListAdapter likerAdapter;
    /**
     * True means no request is pending; loadLikers clears it and onLoadFinished sets it again.
     */
    private boolean hasMore = true;
    private int lastVisiblePosition;
    private int likeId;

    /**
     * Load-type codes passed to LikerPageListener: 1 for the first load and scrolling, 2 for a
     * pull to refresh.
     */
    int loadMoreType = 1;
    int refreshType = 2;

    void onLoadFinished() {
        hasMore = true;
    }

    private void loadLikers(int loadType) {
        // With no network, hasMore keeps its value and no request goes out, so a later scroll can
        // retry.
        if (NetworkUtil.isNetworkAvailable(this)) {
            hasMore = false;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/likes/statuses/" + likeId,
                    Request.Method.GET, new LikerPageListener(this, loadType),
                    new LikerErrorListener(this), params, null);
        } else {
            Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // The list is emptied and redrawn before the request, and lastVisiblePosition is reset so
        // the scroll check cannot match a stale row.
        likerList.clear();
        page = 1;
        lastVisiblePosition = 0;
        likerAdapter.notifyDataSetChanged();
        loadLikers(refreshType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 10 liker rows give getCount 10, so only lastVisiblePosition 9, the last data
        // row, with no request pending starts a load.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition == likerAdapter.getCount() - 1 && hasMore) {
            footerView.setVisibility(View.VISIBLE);
            loadLikers(loadMoreType);
        }
    }

    /**
     * Example: first visible row 6 with 5 views on screen, the last being the footer, gives 6 + 5
     * - 1 - 1 = 9.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // last visible data row, the footer view not counted
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        likeId = getIntent().getIntExtra("like_id", -1);
        // A missing extra returns before any layout, list or request is set up; the alert is the
        // only feedback.
        if (likeId == -1) {
            Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
            return;
        }

        setContentView(R.layout.activity_liker);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_liker);
        listView = (ListView) findViewById(R.id.lv_liker);

        // The footer stays hidden until a load-more starts; it is added before setAdapter, which
        // older Android versions require for addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        showLeftButton();
        backButton.setImageResource(R.drawable.icon_back);
        setLeftClickListener(this);
        setTitleResource(R.string.liker_title);

        setupPullToRefresh(refreshLayout, listView, this);

        likerList = new ArrayList();
        httpRequester = RequestManager.getInstance(this);
        likerAdapter = new LikeListAdapter(this, likerList);
        listView.setAdapter(likerAdapter);
        listView.setOnScrollListener(this);

        if (NetworkUtil.isNetworkAvailable(this)) {
            // The first page is requested with the load-more type while the refresh indicator
            // shows.
            refreshLayout.setRefreshing(true);
            loadLikers(loadMoreType);
        } else {
            Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
        }
    }
}
