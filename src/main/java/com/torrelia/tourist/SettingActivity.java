/*
 * Shows the settings list from SettingAdapter and acts on a tapped row by its position. Row 1
 * shows a progress dialog and starts ClearCacheThread. Row 2 calls UpdateChecker.checkUpdate. Rows
 * 0 and 3 do nothing. Any other row opens SetupDetailsActivity with the row index as the
 * "position" extra. SettingHandler and ClearCacheThread are both built with this activity.
 */
package com.torrelia.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelia.tourist.adapter.SettingAdapter;
import com.torrelia.tourist.util.UpdateChecker;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView listView;
	private SettingAdapter settingAdapter;
	/**
	 * Package-visible rather than local, so code outside onItemClick can reach it. Each tap on row
	 * 1 replaces it with a new dialog.
	 */
	ProgressDialog progressDialog;
	
	Handler handler = new SettingHandler(this);
	
	@Override
	public final void initActionBar() {
		super.initActionBar();
		this.setTitle(getResources().getString(R.string.action_settings));
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setImageResource(R.drawable.icon_back);
		this.backButton.setOnClickListener(new BackClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		this.initActionBar();
		// Runs after setContentView, because it looks up lv_setup in the inflated layout.
		initView();
	}
	
	private void initView() {
		Log.i("initView", "initView");
		listView = (ListView) this.findViewById(R.id.lv_setup);
		settingAdapter = new SettingAdapter(this);
		listView.setAdapter(settingAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("setting点击了。。", view+"------>"+position);
		switch (position) {
		
			case 0:
				break;
				
			case 1:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在清除缓存...");
				progressDialog.show();
				
				Thread thread = new ClearCacheThread(this);
				thread.start();
				break;
				
			case 2:
				UpdateChecker.checkUpdate(this, 0);
				break;
				
			case 3:
				break;

			// Catches every position from 4 up. SetupDetailsActivity builds a screen only for 4
			// (feedback) and 5 (about).
			default:
				Intent intent = new Intent(getApplicationContext(),
						SetupDetailsActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
				break;
		}
	}
	
}
