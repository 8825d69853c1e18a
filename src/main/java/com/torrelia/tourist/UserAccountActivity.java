/*
 * Shows the signed-in user's account as a seven-row list built from locally stored preferences,
 * and each row opens an action: changing the avatar by camera or album, opening orders, opening an
 * editor page, or logging out. buildUserInfoList clears and refills the same userInfoItems object.
 * The adapter and the UserProfileManager hold that same list, so a rebuild reaches both. Results
 * come back through onActivityResult: request code 300 (camera) and 200 (album) upload the image
 * and then fetch the profile again, and 100 (editor) rebuilds the list from preferences.
 */
package com.torrelia.tourist;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.torrelia.tourist.adapter.UserAccountAdapter;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.UserProfileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserAccountActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	// 获取图片路径
	String photoPath;

	ArrayList userInfoItems;
	com.torrelia.tourist.adapter.UserAccountAdapter userInfoAdapter;
	LocalDataManager prefsHelper;
	private RequestManager volleyHelper;
	private ListView listView;
	private LayoutInflater layoutInflater;
	/**
	 * 头像选择对话框
	 */
	Dialog changeHeadDialog;
	private UserProfileManager avatarUploader;

	/**
	 * The row order sets the positions onItemClick relies on: 0 avatar, 1 orders, 2 username, 3
	 * phone, 4 password, 5 sex, 6 logout; each row is a map with a "key" label and a "value" text.
	 */
	final ArrayList buildUserInfoList() {
		userInfoItems.clear();
		String sexNotSet = getResources().getString(R.string.sex_not_set);
		if (sexNotSet == null) {
			sexNotSet = getString(R.string.sex_not_set);
		}
		String phoneNotBind = getResources().getString(R.string.phone_not_bind);

		Map userHead = new HashMap();
		userHead.put("key", getResources().getString(R.string.user_head));
		// Values are joined with "" so a missing preference shows as the text "null"; only phone
		// and sex have fallback strings.
		userHead.put("value", "" + prefsHelper.getPref("avatar_small"));
		userInfoItems.add(userHead);
		Map myOrder = new HashMap();
		myOrder.put("key", getResources().getString(R.string.my_order));
		myOrder.put("value", "");
		userInfoItems.add(myOrder);
		Map userUsername = new HashMap();
		userUsername.put("key", getResources().getString(R.string.username));
		userUsername.put("value", "" + prefsHelper.getPref("username"));
		userInfoItems.add(userUsername);
		Map userPhone = new HashMap();
		userPhone.put("key", getResources().getString(R.string.phone));
		userPhone.put("value",
				"" + prefsHelper.getPrefOrDefault("phone", phoneNotBind));
		userInfoItems.add(userPhone);
		Map userPassword = new HashMap();
		userPassword.put("key", getResources().getString(R.string.password));
		userPassword.put("value", "");
		userInfoItems.add(userPassword);

		// 性别显示
		Map userSex = new HashMap();
		userSex.put("key", getResources().getString(R.string.sex));
		userSex.put("value",
				"" + prefsHelper.getPrefOrDefault("sex", sexNotSet));
		userInfoItems.add(userSex);
		// 列表最后添加一个“登出”项
		Map loginOut = new HashMap();
		loginOut.put("key", getResources().getString(R.string.login_out));
		loginOut.put("value", "");
		userInfoItems.add(loginOut);
		return userInfoItems;
	}

	private void fetchUserInfo() {
		// The stored access token is sent as a Bearer header, and the reply goes to
		// AccountInfoListener.
		String token = prefsHelper.getPref("access_token");
		HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + token);
		volleyHelper.sendRequest("http://203.0.113.10:8888/api/v1/users/me",
				Method.GET, new AccountInfoListener(this),
				new AccountInfoErrorListener(this), null, headers);
	}

	@Override
	public final void initActionBar() {
		super.initActionBar();

		setTitle(getResources().getString(R.string.useraccount));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserAccountActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("相机回调~~~", (requestCode == 300)
				+ "-->" + photoPath);
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and album results are handled only on RESULT_OK, while request 100 below is
		// handled whatever the result code.
		if (resultCode == RESULT_OK) {
			if (requestCode == 300) {
				avatarUploader.uploadImage(photoPath, "avatar");
				// 刷新用户头像
				fetchUserInfo();

			} else if (requestCode == 200) {
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the file path in the picked image's DATA column; path stays null if
					// the cursor is null, empty or lacks that column.
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					// no picture found: a null path, which the upload reports as failed
					String path = null;
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst() && column_index >= 0) {
							path = cursor.getString(column_index);
						}
						cursor.close();
					}
					Log.i("调用系统相册并回调", "准备上传文件");
					avatarUploader.uploadImage(path, "avatar");
					Log.i("文件上传完毕", "准备更新listView");
					// 刷新用户头像
					fetchUserInfo();
				}
			}
		}
		// Rebuilds the rows from preferences after the editor page returns, so changes it saved
		// show up.
		if (requestCode == 100) {
			userInfoItems = buildUserInfoList();
			userInfoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraccount);
		// --------初始化基本管理类-----------------
		// 初始化volley异步请求管理组件
		volleyHelper = com.torrelia.tourist.util.RequestManager
				.getInstance(UserAccountActivity.this);
		// 初始化本地数据管理器
		prefsHelper = com.torrelia.tourist.util.LocalDataManager
				.getInstance(UserAccountActivity.this);

		// --------获取一些实例------------------------------
		layoutInflater = LayoutInflater.from(this);
		// The list must exist before buildUserInfoList, which starts by clearing it.
		userInfoItems = new ArrayList();

		userInfoItems = buildUserInfoList();
		Log.i("lv_data", "" + userInfoItems);
		listView = (ListView) findViewById(R.id.lv_useraccount);
		userInfoAdapter = new UserAccountAdapter(UserAccountActivity.this,
				userInfoItems);
		listView.setAdapter(userInfoAdapter);
		listView.setOnItemClickListener(this);
		// The uploader gets the same list and adapter, so it can work on the rows this page shows.
		avatarUploader = new UserProfileManager(UserAccountActivity.this,
				userInfoItems, userInfoAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("onItemClick", "点击了---------->" + position);
		// Positions follow the row order built in buildUserInfoList; position 3 (phone) does
		// nothing.
		switch (position) {
		case 0: {
			changeHeadDialog = new Dialog(UserAccountActivity.this,
					R.style.ChangeHeadTheme);
			View dialogView = layoutInflater.inflate(
					R.layout.dialog_change_head, null);
			changeHeadDialog.setContentView(dialogView);
			Window window = changeHeadDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.ChangeHeadStyle);
			Display display = UserAccountActivity.this.getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			// The dialog is pinned to the bottom at full screen width, and the width is applied
			// after show.
			layoutParams.width = display.getWidth();
			changeHeadDialog.show();
			window.setAttributes(layoutParams);
			final Button call_camera_button = (Button) dialogView
					.findViewById(R.id.call_camera);
			final Button choose_from_album_button = (Button) dialogView
					.findViewById(R.id.call_album);
			Button cancel_button = (Button) dialogView
					.findViewById(R.id.cancel);
			call_camera_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The camera call returns the path the photo will be written to, kept for the
					// request-300 result.
					photoPath = avatarUploader.call_camera();
					changeHeadDialog.cancel();
				}

			});
			choose_from_album_button
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							avatarUploader.choose_from_album();
							changeHeadDialog.cancel();
						}

					});
			cancel_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeHeadDialog.cancel();
				}

			});
			break;
		}
		case 1:
			// 跳转到订单中心
			Intent intentMyOrder = new Intent(UserAccountActivity.this,
					MyOrderActivity.class);
			startActivity(intentMyOrder);
			break;
		case 3:
			break;
		case 6: {
			changeHeadDialog = new Dialog(UserAccountActivity.this,
					R.style.ChangeHeadTheme);
			View dialogView = layoutInflater.inflate(
					R.layout.dialog_change_head, null);
			changeHeadDialog.setContentView(dialogView);
			Window window = changeHeadDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.ChangeHeadStyle);
			Display display = UserAccountActivity.this.getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			layoutParams.width = display.getWidth();
			changeHeadDialog.show();
			window.setAttributes(layoutParams);
			((Button) dialogView.findViewById(R.id.call_camera))
					.setVisibility(View.GONE);
			final Button logoutButton = (Button) dialogView
					.findViewById(R.id.call_album);
			logoutButton.setText(getResources().getString(R.string.login_out));
			logoutButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 清除登入信息
					prefsHelper.removePref("access_token");
					prefsHelper.removePref("expires_in");
					prefsHelper.removePref("refresh_token");
					prefsHelper.removePref("username");
					prefsHelper.removePref("phone");
					Intent mainIntent = new Intent(
							UserAccountActivity.this, NewMainActivity.class);
					// Starts a new main page, then finishes the one held in
					// NewMainActivity.instance and this page.
					startActivity(mainIntent);
					NewMainActivity.instance.finish();
					UserAccountActivity.this.finish();
				}

			});
			Button cancel_button = (Button) dialogView
					.findViewById(R.id.cancel);
			cancel_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeHeadDialog.cancel();
				}

			});
			break;
		}
		default:
			// 性别、密码等跳转到个人信息编辑页
			Intent intent = new Intent(getApplicationContext(),
					ChangeUserInfoActivity.class);
			// Positions 2, 4 and 5 open the editor with the row position, and request code 100
			// rebuilds the list when it returns.
			intent.putExtra("position", position);
			startActivityForResult(intent, 100);
			break;
		}
	}
}
