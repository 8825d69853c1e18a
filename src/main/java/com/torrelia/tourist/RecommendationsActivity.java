/*
 * Shows a list of recommendations fetched once when the screen is created. An empty list is bound
 * to RecommendationAdapter first. A single GET with platform and per_page goes out, and its
 * success and error listeners are given this activity. The back button finishes the screen.
 */
package com.torrelia.tourist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.RecommendationAdapter;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendationsActivity extends BaseActivity implements
		View.OnClickListener {

	ArrayList recommendations;
	private ListView recommendationList;
	private RequestManager requestManager;
	RecommendationAdapter recommendationAdapter;
	/**
	 * Sent as the string "3" in the per_page parameter; there is no paging here.
	 */
	private int perPage = 3;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendations);
		recommendationList = (ListView) findViewById(R.id.lv_recommendations);
		setTitle(getResources().getString(R.string.recommendations));
		// backButton comes from the base class; it is shown with a back icon here and routed to
		// onClick.
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);
		requestManager = RequestManager.getInstance(this);
		recommendations = new ArrayList();
		recommendationAdapter = new RecommendationAdapter(this, recommendations);
		recommendationList.setAdapter(recommendationAdapter);
		HashMap postData = new HashMap();
		postData.put("platform", "Android");
		postData.put("per_page", Integer.toString(perPage));
		this.requestManager.sendRequest("http://203.0.113.10:8888/api/v1/recommendations", Request.Method.GET,
				new RecommendationsListener(this), new RecommendationsErrorListener(this), postData,
				null);
	}
}
