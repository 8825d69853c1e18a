/*
 * Shows the user's notifications in a pinned-section list, grouped under one header row per
 * formatted day. onCreate sets up the list and back button, then checkLoginAndLoad does one of
 * three things: loads data, sends the user to LoginActivity, or shows a network alert.
 * onActivityResult repeats that check after a successful login. loadNotifications either refreshes
 * the token through NotificationLoginListener or sends an authorized GET handled by
 * NotificationDataListener and NotificationErrorListener. The notifications and displayItems lists
 * are shared with those listeners and with buildDisplayItems, and onItemClick reads displayItems
 * by row position, so that list's order must match the rows shown.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.NotificationAdapter;
import com.torrelia.tourist.bean.Slide;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeUtil;
import com.torrelia.tourist.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * displayItems holds header rows (rank 1) mixed with notification rows (rank 0);
	 * buildDisplayItems appends to it and onItemClick reads it.
	 */
	ArrayList notifications, displayItems;
	private RequestManager httpRequestManager;
	LocalDataManager preferences;
	PinnedSectionListView listView;
	NotificationAdapter notificationAdapter;
	private AuthManager tokenManager;

	/**
	 * Request code passed to startActivityForResult for LoginActivity and matched again in
	 * onActivityResult.
	 */
	private final int requestCodeLogin = 100;

	/** 按日期给通知分组，并在每组前插入一个分组标题项 */
	static ArrayList buildDisplayItems(NotificationActivity activity, ArrayList list) {
		// Walks the list in order and starts a new section whenever an item's formatted day
		// differs from the one before, so items must already be grouped by day. For two items on
		// one day followed by one on the next, displayItems gains header(section 0), item, item,
		// header(section 1), item. Rows are appended to activity.displayItems, which is also the
		// returned list; an empty input adds nothing.
		Log.i("noti_data", list.size() + "--->");
		if (list.size() != 0) {
			String currentDay = TimeUtil.formatDate(activity,
					((Slide) list.get(0)).getCreateTime());
			// The first header takes the first item's createTime so that its formatted day matches
			// section 0.
			Slide header = new Slide();
			header.rank = 1;
			header.setCreateTime(((Slide) list.get(0)).getCreateTime());
			header.section = 0;
			activity.displayItems.add(header);
			int section = 0;
			for (int index = 0; index < list.size(); index++) {
				Slide item = (Slide) list.get(index);
				String day = TimeUtil.formatDate(activity, item.getCreateTime());
				Log.i("time", "" + day);
				if (!currentDay.equals(day)) {
					section++;
					currentDay = day;
					Slide sectionHeader = new Slide();
					sectionHeader.rank = 1;
					sectionHeader.setCreateTime(item.getCreateTime());
					sectionHeader.section = section;
					activity.displayItems.add(sectionHeader);
				}
				// Notification rows get rank 0 and the section number of the header above them;
				// onItemClick only reacts to rank 0 rows.
				item.rank = 0;
				item.section = section;
				activity.displayItems.add(item);
			}
			return activity.displayItems;
		}
		return activity.displayItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notification);

		listView = (PinnedSectionListView) findViewById(R.id.lv_notice);
		listView.setOnItemClickListener(this);
		setTitle(getResources().getString(R.string.notice));
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);

		// The lists and managers are created before checkLoginAndLoad because the load path and
		// its listeners use them.
		notifications=new ArrayList<>();
		displayItems=new ArrayList<>();
		httpRequestManager = RequestManager.getInstance(this);
		preferences = LocalDataManager.getInstance(this);
		tokenManager = AuthManager.getInstance(this);
		//检查登录状态并加载数据、状态
		checkLoginAndLoad();

	}

	/**检查登录状态并加载数据、状态
	 * 
	 */
	private void checkLoginAndLoad() {
		// Without a network, nothing is requested and only a Crouton alert is shown. Login state 2
		// opens LoginActivity for a result; any other state goes to loadNotifications, which
		// handles state 1 itself.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (tokenManager.getLoginState() != 2) {
				Log.i("token_status", "! not_exist");
					loadNotifications();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.please_login),
						Toast.LENGTH_LONG).show();// 提示用户登录
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, requestCodeLogin);
			}
		} else {
			Crouton.makeText(this, getResources().getString(R.string.error_network_connect), Style.ALERT).show();
		}
	}

	/**
	 * The timeline parameter is the current time in whole seconds, e.g. 1234567890123 ms becomes
	 * "1234567890". In login state 1, the stored refresh token goes to refreshToken with a
	 * NotificationLoginListener and no notification request is sent here. Otherwise a GET is sent
	 * with an Authorization header built from the stored access_token preference.
	 */
	final void loadNotifications() {
		HashMap params = new HashMap();
		long time = System.currentTimeMillis() / 1000;
		params.put("timeline", "" + time);
		// 检查用户登录状态
		if (tokenManager.getLoginState() == 1)
		{
			// 自动刷新过期的token
			Log.i("token", "token expire");
			tokenManager.refreshToken(tokenManager.getRefreshToken(),
					new NotificationLoginListener(this));

		} else
		{// 已登录用户，从服务器获取通知列表
			HashMap header = new HashMap();
			header.put("Authorization", "Bearer "
					+ preferences.getPref("access_token"));
			httpRequestManager.sendRequest("http://203.0.113.10:8888/api/v1/notifications", Request.Method.GET,
					new NotificationDataListener(this),
					new NotificationErrorListener(this), params, header);
		}

	}

	/**
	 * onItemClick compares these values with a notification's title and its region name to decide
	 * where a tap leads.
	 */
	private String spotType = "ScenicSpot", commentType = "comment",
			likeType = "like", eventType = "Event", mentionType = "mention",
			statusType = "Status";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request code is handled; a cancelled login closes this screen rather than
		// leaving it empty.
		if (requestCode == requestCodeLogin) {// 处理登录返回的结果
			if (resultCode == RESULT_OK) {// 用户登录成功
				checkLoginAndLoad();
			} else
			{// 用户取消登录
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes displayItems directly, so tapping a header row (rank 1) does nothing.
		Slide item = (Slide) displayItems.get(position);
		if (item.rank == 0) {
			Log.i("选择了....", "ITEM" + position);
			String name = item.getTitle();
			String target = item.getRegion().getName();
			Log.i("noti_name--->target_type", name + "---->" + target);
			// A comment or like on a Status opens UserShareActivity by area_id with statuses_type
			// 1.
			if (statusType.equals(target)
					&& (commentType.equals(name) || likeType.equals(name))) {
				Intent in = new Intent(this, UserShareActivity.class);
				in.putExtra("area_id", item.getRegion().getId());
				in.putExtra("statuses_type", 1);
				in.putExtra("area_name", "通知导航");
				startActivity(in);
			}
			// A mention on a Status opens UserShareActivity by spot_id with statuses_type 0. A
			// mention on a comment opens CommentActivity for that id with comment_type
			// scenic_spots. All other title and target pairs do nothing.
			if (mentionType.equals(name)) {
				if (statusType.equals(target)) {
					Log.i("@@@", "@@@");
					Intent in = new Intent(this, UserShareActivity.class);
					in.putExtra("spot_id", item.getRegion().getId());
					in.putExtra("statuses_type", 0);
					in.putExtra("area_name", "通知导航");
					startActivity(in);
				}
				if (commentType.equals(target)) {
					Intent intent = new Intent(this, CommentActivity.class);
					intent.putExtra("commentable_id", item.getRegion().getId());
					intent.putExtra("comment_type", "scenic_spots");
					startActivity(intent);
				}

			}
		}
	}
}
