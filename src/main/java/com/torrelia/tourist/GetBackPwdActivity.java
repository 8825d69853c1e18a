/*
 * Two layouts are inflated up front: phoneLayout is shown first, and codeLayout is kept ready for
 * the code and new password step. A tap on the phone button validates the number and asks the
 * server whether it is known, with GetBackPwdPhoneCheckListener carrying on from there.
 * sendVerifyCode asks for the SMS, and submit compares the typed code with verifyCode, a field the
 * listeners can reach, before posting the new password.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import java.util.HashMap;

/**
 * 找回密码：手机号校验 -> 短信验证码 -> 设置新密码
 */
public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener {

	LocalDataManager preferenceHelper;
	private RequestManager httpRequester;
	/**
	 * Stays null until set from outside this class; while null no typed code equals it, so submit
	 * is refused.
	 */
	String verifyCode;
	/**
	 * Captured at the phone step and reused for the reset request, so a later edit of the phone
	 * field has no effect on submit.
	 */
	private String phone;

	private View phoneLayout;
	View codeLayout;
	EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwd1EditText;
	private EditText pwd2EditText;

	/**
	 * simulation is always sent as false; the reply goes to GetBackPwdCodeListener and failures to
	 * GetBackPwdCodeErrorListener.
	 */
	void sendVerifyCode(String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("simulation", "false");
		httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/commons/sms",
				Request.Method.POST, new GetBackPwdCodeListener(this),
				new GetBackPwdCodeErrorListener(this), params, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_getback_phone:
			phone = phoneEditText.getText().toString();
			// Pattern: 1, then one character from the class, then exactly nine digits; e.g.
			// 13900000000 passes, while 12900000000 and a ten-digit number fail.
			if (!phone.matches("^1[3|4|5|6|7|8|][0-9]{9}$")) {
				Crouton.makeText(this, R.string.input_right_phone, Style.ALERT).show();
				break;
			}
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
				break;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			// The phone check runs before any SMS; the listener receives the number so it can go
			// on with it.
			httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/users/check_phone",
					Request.Method.POST, new GetBackPwdPhoneCheckListener(this, phone),
					new GetBackPwdPhoneCheckErrorListener(this), params, null);
			break;
		case R.id.btn_getback_submit:
			String code = codeEditText.getText().toString();
			String pwd1 = pwd1EditText.getText().toString();
			String pwd2 = pwd2EditText.getText().toString();
			// Checks run in the order code, length, match, and the first failure stops; a wrong
			// code also clears the code field.
			if (!code.equals(verifyCode)) {
				codeEditText.setText("");
				Crouton.makeText(this, R.string.code_error, Style.ALERT).show();
				break;
			}
			// Six characters minimum; e.g. 12345 is refused before the two entries are compared.
			if (pwd1.length() < 6) {
				Crouton.makeText(this, R.string.input_password_short, Style.ALERT).show();
				break;
			}
			if (!pwd1.equals(pwd2)) {
				Crouton.makeText(this, R.string.password_not_match, Style.ALERT).show();
				break;
			}
			HashMap<String, String> resetParams = new HashMap<String, String>();
			// The phone sent here is the one kept from the phone step, not the current text of the
			// field.
			resetParams.put("phone", phone);
			resetParams.put("code", code);
			resetParams.put("password", pwd1);
			// 用户名只知道手机号
			httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/users/password",
					Request.Method.POST, new GetBackPwdSuccessListener(this, pwd1, phone),
					new GetBackPwdErrorListener(this), resetParams, null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceHelper = LocalDataManager.getInstance(this);
		httpRequester = RequestManager.getInstance(this);

		setTitleResource(R.string.getback_pwd_title);
		showLeftButton();
		backButton.setImageResource(R.drawable.icon_back);
		setLeftClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Each layout is inflated once with no parent and kept, so its fields keep their text when
		// the screen switches between them.
		phoneLayout = inflater.inflate(R.layout.activity_getback_pwd, null);
		phoneEditText = (EditText) phoneLayout.findViewById(R.id.et_getback_phone);
		phoneLayout.findViewById(R.id.btn_getback_phone).setOnClickListener(this);

		codeLayout = inflater.inflate(R.layout.getback_pwd_code, null);
		codeEditText = (EditText) codeLayout.findViewById(R.id.et_getback_code);
		pwd1EditText = (EditText) codeLayout.findViewById(R.id.et_getback_pwd1);
		pwd2EditText = (EditText) codeLayout.findViewById(R.id.et_getback_pwd2);
		codeLayout.findViewById(R.id.btn_getback_submit).setOnClickListener(this);

		setContentView(phoneLayout);
	}
}
