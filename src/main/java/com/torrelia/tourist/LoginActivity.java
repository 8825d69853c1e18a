/*
 * Login takes two requests: login posts a password-grant JSON body to the token endpoint, and
 * requestUserInfo sends a token as a Bearer header to fetch the account. LoginSuccessListener gets
 * the username and password, and the user-info replies go to the LoginUserInfo listeners.
 * Registration and password recovery open as sub-screens whose results refill the username field.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：用户名 + 密码换取令牌，再取用户信息，成功后 RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes tell onActivityResult which sub-screen returned.
	 */
	private static final int REQUEST_REGISTER = 1;
	private static final int REQUEST_GETBACK_PWD = 2;

	/**
	 * Shown when the token request goes out; this class never hides it.
	 */
	ProgressDialog progressDialog;
	EditText usernameEdit;
	EditText passwordEdit;
	LocalDataManager preferenceHelper;
	private RequestManager httpRequester;

	void requestUserInfo(String accessToken) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accessToken);
		httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/users/me",
				Request.Method.GET, new LoginUserInfoListener(this),
				new LoginUserInfoErrorListener(this), null, headers);
	}

	private void login() {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The username is checked first, and only for being empty; whitespace-only input passes.
		if ("".equals(username)) {
			Crouton.makeText(this, R.string.username_cannot_null, Style.ALERT).show();
			return;
		}
		if ("".equals(password)) {
			Crouton.makeText(this, R.string.password_cannot_null, Style.ALERT).show();
			return;
		}
		JSONObject body = new JSONObject();
		// JSONObject.put throws only for a null key or a non-finite number, so with these string
		// values the catch is not expected to run.
		try {
			body.put("grant_type", "password");
			body.put("username", username);
			body.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog.show();
		httpRequester.sendJsonRequest("http://203.0.113.10:8888/api/v1/oauth/token", body,
				new LoginSuccessListener(this, username, password),
				new LoginErrorListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_login_register:
			startActivityForResult(new Intent(this, UserRegActivity.class), REQUEST_REGISTER);
			break;
		case R.id.tv_login_getback_pwd:
			startActivityForResult(new Intent(this, GetBackPwdActivity.class), REQUEST_GETBACK_PWD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A register result counts only with RESULT_OK and an Intent; the password field is
		// cleared so an old entry is not sent with the new name.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
			// 注册成功，带回用户名
			usernameEdit.setText(data.getStringExtra("username"));
			passwordEdit.setText("");
		} else if (requestCode == REQUEST_GETBACK_PWD) {
			// 找回密码成功时已保存 login_username
			usernameEdit.setText(preferenceHelper.getPrefOrDefault("login_username", ""));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		preferenceHelper = LocalDataManager.getInstance(this);
		httpRequester = RequestManager.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));

		setTitleResource(R.string.login_title);
		showLeftButton();
		backButton.setImageResource(R.drawable.icon_back);
		setLeftClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.et_login_username);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		// Prefills the last stored username, or empty when none is saved.
		usernameEdit.setText(preferenceHelper.getPrefOrDefault("login_username", ""));
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_getback_pwd).setOnClickListener(this);
	}
}
