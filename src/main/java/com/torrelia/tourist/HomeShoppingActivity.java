/*
 * Requests the goods for one area when created; HomeShoppingListListener reaches the package
 * fields goodsList, goodsAdapter and goodsListView, and failures go to HomeShoppingErrorListener.
 */
package com.torrelia.tourist;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.GoodsListAdapter;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物 -- the area's goods list (HomeShoppingListListener fills it)
 */
public class HomeShoppingActivity extends BaseActivity {
	ArrayList goodsList;
	GoodsListAdapter goodsAdapter;
	ListView goodsListView;
	// the user's location, handed to GoodsListAdapter for the distance (none known here)
	double[] location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		goodsListView = (ListView) findViewById(R.id.lv_goods);
		HashMap<String, String> params = new HashMap<String, String>();
		// A missing area_id extra is sent as the text -1; the int becomes a string by
		// concatenation.
		params.put("area_id", getIntent().getIntExtra("area_id", -1) + "");
		RequestManager.getInstance(this).sendRequest("http://203.0.113.10:8888/api/v1/scenic_spots",
				Request.Method.GET, new HomeShoppingListListener(this),
				new HomeShoppingErrorListener(this), params, null);
	}
}
