/*
 * Shows one profile editing screen, chosen by the intent's position extra: account balance,
 * username, password or sex. onCreate copies the stored preferences into userInfo, sets the
 * matching layout, and then calls initActionBar to wire the title bar buttons for that same
 * screen. saveUserInfo sends a Detail to the server as a PUT. checkUsername asks the server
 * whether a name is free. Both helpers are static and take the activity, so listener classes can
 * call them with its httpClient and userStore.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.BalanceAdapter;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import de.keyboardsurfer.android.widget.crouton.Style;
import java.util.HashMap;

public class ChangeUserInfoActivity extends BaseActivity{
	/**
	 * Selects the editing screen, read from the intent in onCreate. Values 1, 2, 4 and 5 each have
	 * a layout and title bar setup, and -1 is the default when the extra is absent.
	 */
	private int position;
	/**
	 * Carries the stored profile in Detail's fields: subtitle holds the username, address the
	 * email, price the gender and image the avatar id. saveUserInfo reads them back under the same
	 * mapping.
	 */
	Detail userInfo;
	LocalDataManager userStore;
	EditText usernameEdit;
	RequestManager httpClient;

	/**
	 * Sends info with a bearer token taken from the stored access token. It sends only when the
	 * network is available and the login state is 0, so any other state sends nothing. With no
	 * network it shows an alert instead. Replies go to ChangeInfoListener or
	 * ChangeInfoErrorListener.
	 */
	static void saveUserInfo(ChangeUserInfoActivity activity, Detail info) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String accessToken = activity.userStore.getPref("access_token");
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer " + accessToken);
			if (AuthManager.getInstance(activity).getLoginState() == 0) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", info.getSubtitle());
				params.put("email", info.getAddress());
				params.put("password", info.getPassword());
				// avatar_id is added only when an image id is stored, so a null never becomes a
				// parameter value.
				if (info.getImage() != null) {
					params.put("avatar_id", info.getImage());
				}
				params.put("gender", info.getPrice());
				// the password is kept out of the log
				HashMap<String, String> logParams = new HashMap<String, String>(params);
				logParams.remove("password");
				Log.i("username-->email-->avatar_id-->gender", "" + logParams);
				// update the current user
				activity.httpClient.sendRequest("http://203.0.113.10:8888/api/v1/users/me", Request.Method.PUT,
						new ChangeInfoListener(activity),
						new ChangeInfoErrorListener(activity),
						params, headers);
			}
		} else {
			Crouton.makeText(activity, activity.getResources().getString(R.string.error_network_connect), Style.ALERT).show();
		}
	}

	/**
	 * Posts the candidate username with no auth headers. The name is also handed to
	 * UsernameAvailableListener, so the reply can act on that same name.
	 */
	static void checkUsername(ChangeUserInfoActivity activity, String username) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		activity.httpClient.sendRequest("http://203.0.113.10:8888/api/v1/users/check_username", Request.Method.POST,
				new UsernameAvailableListener(activity, username),
				new ChangeNetworkErrorListener(activity),
				params, null);
	}

	@Override
	public final void initActionBar() {
		super.initActionBar();
		ImageView backImg = backButton;
		TextView cancel = leftText;
		TextView save = rightText;
		Log.i("position", position+"");
		// Screens 1 and 5 need only a back arrow that finishes. Screens 2 and 4 show cancel and
		// save text, and save triggers that screen's submit listener.
		switch(position){
		case 1:
			setTitle(getResources().getString(R.string.account_balance));
			backImg.setVisibility(View.VISIBLE);
			backImg.setOnClickListener(new FinishOnClickListener(this, this));
			break;
		case 2:
			Log.i("init_actionbar", "username");
			setTitle(getResources().getString(R.string.username));
			cancel.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			cancel.setText(getResources().getString(R.string.cancel));
			cancel.setOnClickListener(new FinishOnClickListener(this, this));
			save.setText(getResources().getString(R.string.save));
			save.setOnClickListener(new UsernameSubmitClickListener(this));
			break;
		case 4:
			Log.i("init_actionbar", "password");
			setTitle(getResources().getString(R.string.set_password));
			cancel.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			cancel.setText(getResources().getString(R.string.cancel));
			cancel.setOnClickListener(new FinishOnClickListener(this, this));
			EditText etPassword = (EditText) findViewById(R.id.et_change_pwd_password);
			EditText etRepassword = (EditText) findViewById(R.id.et_change_pwd_repassword);
			save.setText(getResources().getString(R.string.compelete));
			save.setOnClickListener(new PasswordSubmitClickListener(this, etPassword, etRepassword));
			break;
		case 5:
			setTitle(getResources().getString(R.string.sex));
			backImg.setVisibility(View.VISIBLE);
			backImg.setOnClickListener(new FinishOnClickListener(this, this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any view setup, because both the layout choice below and initActionBar
		// branch on it.
		position = getIntent().getIntExtra("position", -1);
		Log.i("intent_position", position+"");
		userStore= LocalDataManager.getInstance(this);
		httpClient = RequestManager.getInstance(this);
		userInfo = new Detail();
		// Every stored preference is copied into userInfo, so edits on any screen start from the
		// saved profile.
		userInfo.setImage(userStore.getPref("avatar_id"));
		userInfo.setPrice(userStore.getPref("sex"));
		userInfo.setSubtitle(userStore.getPref("username"));
		userInfo.setPassword(userStore.getPref("password"));
		userInfo.setAddress(userStore.getPref("email"));
		
		switch(position){
		case 1:
			setContentView(R.layout.change_account_balance);
			ListView lvBalance = (ListView) findViewById(R.id.lv_account_balance);
			lvBalance.setAdapter(new BalanceAdapter(this));
			break;
		case 2:
			setContentView(R.layout.change_username);
			usernameEdit = (EditText) findViewById(R.id.et_change_username);
			usernameEdit.setText(userStore.getPref("username"));
			// Places the cursor after the prefilled name.
			usernameEdit.setSelection(userStore.getPref("username").length());
			ImageButton ibCleanUsername = (ImageButton) findViewById(R.id.ibt_clean_change_username);
			ibCleanUsername.setOnClickListener(new ClearUsernameClickListener(this));
			break;
		case 4:
			setContentView(R.layout.change_password);
			TextView tvChangePwdUsername = (TextView) findViewById(R.id.tv_change_pwd_username);
			tvChangePwdUsername.setText(getResources().getString(R.string.username)+":"+userStore.getPref("username"));
			break;
		case 5:
			setContentView(R.layout.change_sex);
			RelativeLayout layoutMan = (RelativeLayout) findViewById(R.id.rl_man);
			RelativeLayout layoutWoman = (RelativeLayout) findViewById(R.id.rl_woman);
			ImageView imgMan = (ImageView) findViewById(R.id.iv_man);
			ImageView imgWoman = (ImageView) findViewById(R.id.iv_woman);
			String sex = userStore.getPref("sex");
			// A missing sex preference counts as the first literal, so the man mark shows when
			// nothing is stored. Any other value leaves both marks as the layout defines them.
			if ("男".equals(sex) || sex == null){
				imgWoman.setVisibility(View.GONE);
				imgMan.setVisibility(View.VISIBLE);
			}else if ("女".equals(sex)){
				imgMan.setVisibility(View.GONE);
				imgWoman.setVisibility(View.VISIBLE);
			}
			// The two row listeners get the same two marks in opposite order.
			layoutMan.setOnClickListener(new GenderMaleClickListener(this, imgWoman, imgMan));
			layoutWoman.setOnClickListener(new GenderFemaleClickListener(this, imgMan, imgWoman));
			break;
		}
		
		initActionBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the screen. The event is still passed on to the
		// base class afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
