/*
 * Runs a three-step sign-up inside one activity by swapping the content view between three layouts
 * inflated in onCreate. Step one checks the phone number, step two matches the SMS code, and step
 * three collects username and password and registers. Every click goes through onClick, keyed by
 * view id. Server replies go to listener objects that are given this activity, which is why
 * several fields are package-visible. The SMS reader and countdown thread created in onCreate are
 * released in onDestroy.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.SmsCodeReader;

import java.util.HashMap;

public class UserRegActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Posts the username to the check endpoint. The outcome goes to UsernameCheckListener and
	 * errors go to RegErrorListener; nothing is returned. The bt_reg branch refuses to register
	 * while usernameExists is true.
	 */
	void checkUsername(String username) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/users/check_username", 
				Request.Method.POST, new UsernameCheckListener(this), new RegErrorListener(this), 
				params, null);
	}
	
	/**
	 * Requests an SMS code for the given phone with simulation set to "false". Replies go to
	 * RegVerifyCodeListener or RegVerifyCodeErrorListener. With no network it only shows an alert.
	 */
	void sendSmsCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable(this)){
        	String errMsg = getResources().getString(R.string.error_network_connect);
			Crouton.makeText(this, errMsg, Style.ALERT).show();
        }else{
        	HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("simulation", "false");
        	
            httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/commons/sms", 
                    Request.Method.POST, new RegVerifyCodeListener(this), new RegVerifyCodeErrorListener(this), 
                    params, null);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.btn_phone:
			phone = phoneEdit.getText().toString();
			// Requires 11 digits starting with 1, and the second character must come from the
			// bracketed class. For example, 13812345678 passes and 12812345678 fails.
			if (!phone.matches("^1[3|4|5|6|7|8|][0-9]{9}$")) {
				String errMsg = getResources().getString(R.string.input_right_phone);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
		    if (!NetworkUtil.isNetworkAvailable(this)){
				String errMsg = getResources().getString(R.string.error_network_connect);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
            
		    // This step only sends the phone-check request. RegCodeListener, given the phone,
		    // decides what happens next.
		    HashMap<String, String> params = new HashMap<String, String>();
		    params.put("phone", phone);
		    String url = "http://203.0.113.10:8888/api/v1/users/check_phone";
		    httpRequester.sendRequest(url, 
		            Request.Method.POST, new RegCodeListener(this, phone), new RegCodeErrorListener(this), 
		            params, null);
			break;
		case R.id.tv_get_code:
			// A resend needs the countdown at 0 and codeSent true. Countdown is set back to 60
			// before the request, so a second tap while waiting does nothing.
			if(countdown==0&&codeSent){
				countdown = 60;
				sendSmsCode(phone);
			}
			break;
		case R.id.btn_code:
			// The typed code is compared locally with the code field, and no server call is made.
			// A mismatch clears the input. If code is still null, every entry fails, because
			// equals(null) is false.
			if(!codeEdit.getText().toString().equals(code)){
				codeEdit.setText("");
				String errMsg = getResources().getString(R.string.code_error);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			setContentView(stepThreeView);
			setTitleResource(R.string.set_pwd);
			break;
		case R.id.bt_reg:
			// With no network, the register click ends silently, without an alert.
			if(!NetworkUtil.isNetworkAvailable(this)){
				break;
			}
			
			// usernameExists holds the result of the last check. This branch does not re-check the
			// username currently typed.
			if(usernameExists){
				String errMsg = getResources().getString(R.string.username_has_reg);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			
			String username = userNameEdit.getText().toString();
			String pwd1 = pwd1Edit.getText().toString();
			String pwd2 = pwd2Edit.getText().toString();
			
			// The checks stop at the first failure, in this order: empty username, username under
			// 6 characters, password under 6, passwords differ, empty password. For example,
			// "alice1" with "secret" typed twice passes every check, while "bob" stops at the
			// length check.
			if(username==null||"".equals(username)){
				String errMsg = getResources().getString(R.string.username_cannot_null);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			
			if(username.length()<6){
				String errMsg = getResources().getString(R.string.input_username_short);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			
			if(pwd1.length()<6){
				String errMsg = getResources().getString(R.string.input_password_short);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}			
			
			if(!pwd1.equals(pwd2)){
				String errMsg = getResources().getString(R.string.password_not_match);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			
			if(pwd1==null||"".equals(pwd1)){
				String errMsg = getResources().getString(R.string.password_cannot_null);
				Crouton.makeText(this, errMsg, Style.ALERT).show();
				break;
			}
			
			// The code sent is the stored code field, which matched codeEdit at step two. Gender
			// is always sent as one fixed value.
			HashMap<String, String> regParams = new HashMap<String, String>();
			regParams.put("username", username);
			regParams.put("password", pwd1);
			regParams.put("gender", "女");
			regParams.put("phone", phone);
			regParams.put("code", code);
			
			// Nothing in this class dismisses the progress dialog.
			progressDialog.show();
			httpRequester.sendRequest("http://203.0.113.10:8888/api/v1/users", 
		            Request.Method.POST, 
		            new RegisterSuccessListener(this, username), 
		            new RegisterErrorListener(this), 
		            regParams, 
		            null);
			
			break;
		}
	}
	
	final Handler handler = new RegCountdownHandler(this);
	
	/**
	 * Created in onCreate around TimerTickRunnable. It is not started in this class, and onDestroy
	 * interrupts it.
	 */
	Thread thread;
	/**
	 * The resend branch only proceeds when this is 0, and it resets the value to 60.
	 */
	int countdown = 60;
	RequestManager httpRequester;
	LocalDataManager userSessionStore;
	String phone;
	/**
	 * Expected at step two and sent with the registration. This class never assigns it, so it
	 * stays null until set from outside.
	 */
	String code;
	boolean usernameExists = false;
	
	private View stepOneView;
	private EditText phoneEdit;
	View stepTwoView;
	private View stepThreeView;
	
	EditText userNameEdit;
	private EditText codeEdit;
	private EditText pwd1Edit;
	private EditText pwd2Edit;
	
	TextView getCodeText;
	TextView remainText;
	
	private LayoutInflater inflater;
	
	private SmsCodeReader smsCodeWatcher;
	
	ProgressDialog progressDialog;
	
	/**
	 * Gates resending the code. It starts false and in this class only resetCodeButton changes it,
	 * always to true.
	 */
	boolean codeSent = false;

	// 倒计时结束，允许重新获取验证码
	void resetCodeButton() {
		codeSent = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		httpRequester = RequestManager.getInstance(this);
		userSessionStore = LocalDataManager.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.uploading));
        
		setTitleResource(R.string.register);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);
		
		stepOneView = inflater.inflate(R.layout.register_step1, null);
		Button btNext = (Button)stepOneView.findViewById(R.id.btn_phone);
		btNext.setOnClickListener(this);
		phoneEdit = (EditText)stepOneView.findViewById(R.id.et_phone);
		
		stepTwoView = inflater.inflate(R.layout.register_step2, null);
		Button btConform = (Button)stepTwoView.findViewById(R.id.btn_code);
		btConform.setOnClickListener(this);
		
		getCodeText = (TextView)stepTwoView.findViewById(R.id.tv_get_code);
		getCodeText.setOnClickListener(this);
		
		remainText = (TextView)stepTwoView.findViewById(R.id.tv_remain);
		codeEdit = (EditText)stepTwoView.findViewById(R.id.et_code);
		
		stepThreeView = inflater.inflate(R.layout.register_step3, null);
		Button btReg = (Button)stepThreeView.findViewById(R.id.bt_reg);
		btReg.setOnClickListener(this);
		
		userNameEdit = (EditText)stepThreeView.findViewById(R.id.et_userName);
		pwd1Edit = (EditText)stepThreeView.findViewById(R.id.et_pwd1);
		pwd2Edit = (EditText)stepThreeView.findViewById(R.id.et_pwd2);
		
		userNameEdit.setOnFocusChangeListener(new RegUsernameFocusListener(this));
		
		setContentView(stepOneView);
		
		smsCodeWatcher = new SmsCodeReader(this,codeEdit);
		
		thread = new Thread(new TimerTickRunnable(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		smsCodeWatcher.unregister();
		thread.interrupt();
	}
}
