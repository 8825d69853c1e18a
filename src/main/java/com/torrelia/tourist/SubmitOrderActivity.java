/*
 * Order form for one product. onCreate reads the name, id, price and order type from the intent.
 * The plus and minus buttons set the quantity and total, and the receiver row picks an address
 * through EditReceiverActivity. On submit it either goes straight to the user lookup or first logs
 * in by phone and SMS code through the token request. submitOrder posts the order with the
 * computed total. Each authenticated request sends AuthManager's access token as a Bearer header,
 * read at the moment of the call.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单 -- one product of a ProductDescAdapter row: quantity, receiver, phone login when needed,
 * then the order is created and PayActivity follows
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Code expected from the SMS step; submit compares the typed code against it.
	 */
	String verifyCode;
	Handler handler = new SubmitOrderCountdownHandler(this);
	Button getCodeButton;
	Button submitButton;
	/**
	 * True from the moment a code request is sent until resetCodeButton clears it.
	 */
	boolean codeSending;

	RelativeLayout loginHintLayout;
	EditText phoneEdit, verifyCodeEdit;
	LinearLayout parentLayout;

	LocalDataManager userPrefs;
	/**
	 * Receiver chosen in EditReceiverActivity: index 0 is sent as address_id and index 1 is shown
	 * in the receiver row.
	 */
	String[] receiverInfo;
	TextView receiverView;
	/**
	 * Read from the order_type extra, 1 by default; 1 shows the receiver row and may preload
	 * addresses, any other value hides the row.
	 */
	int orderType;
	String productName, productDesc;

	ProgressDialog progressDialog;

	private String productId;
	private float productPrice;
	/**
	 * Never below 1: the minus button stops at 1, while the plus button has no upper limit.
	 */
	private int quantity = 1;
	private TextView quantityView, totalView;
	private AuthManager userManager;
	private RequestManager requestManager;

	// 验证码失效，可重新获取
	static void resetCodeButton(SubmitOrderActivity activity) {
		// Only clears the flag; the stored verifyCode is kept.
		activity.codeSending = false;
	}

	// 登录成功后，获取用户信息再下单
	static void onLoginSuccess(SubmitOrderActivity activity) {
		// Static and package-visible so code holding the activity can start the user lookup; the
		// token is read when this runs.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + activity.userManager.getAccessToken());
		activity.requestManager.sendRequest("http://203.0.113.10:8888/api/v1/users/me", Request.Method.GET,
				new SubmitOrderUserListener(activity), new SubmitOrderUserErrorListener(activity), null, headers);
	}

	// 获取收货地址，auto为true时获取后直接下单
	final void loadAddress(boolean auto) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + userManager.getAccessToken());
		// The auto flag and the id stored in LocalDataManager go to both listeners, which act on
		// the address reply.
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/addresses", Request.Method.GET,
				new SubmitOrderReceiverListener(this, auto, userPrefs.getPref("id")),
				new SubmitOrderReceiverErrorListener(this, auto), null, headers);
	}

	final void submitOrder(String userId) {
		// Shown before the request and kept in a package-visible field so code holding the
		// activity can dismiss it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		params.put("quantity", "" + quantity);
		params.put("order_type", "" + orderType);
		// address_id is sent only when a receiver with an id was chosen; orders of a type other
		// than 1 hide the row and so send none.
		if (receiverInfo != null && receiverInfo[0] != null) {
			params.put("address_id", receiverInfo[0]);
		}
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + userManager.getAccessToken());
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/orders", Request.Method.POST,
				new SubmitOrderResultListener(this, productPrice * quantity, quantity),
				new SubmitOrderResultErrorListener(this), params, headers);
	}

	private void showQuantity() {
		quantityView.setText("" + quantity);
		// The total is a float product placed between the order_total and yuan strings, for
		// example 12.5 times 2 shows 25.0.
		totalView.setText(getString(R.string.order_total) + productPrice * quantity + getString(R.string.yuan));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_minus:
			if (quantity > 1) {
				quantity--;
				showQuantity();
			}
			break;
		case R.id.btn_plus:
			quantity++;
			showQuantity();
			break;
		case R.id.tv_receiver:
			Intent receiverIntent = new Intent(this, EditReceiverActivity.class);
			receiverIntent.putExtra("recevier_info", receiverInfo);
			// Request code 101 is matched in onActivityResult.
			startActivityForResult(receiverIntent, 101);
			break;
		case R.id.btn_get_code:
			// 获取手机验证码
			codeSending = true;
			HashMap<String, String> smsParams = new HashMap<String, String>();
			smsParams.put("phone", phoneEdit.getText().toString());
			// Sent with no headers, and simulation is always the string false.
			smsParams.put("simulation", "false");
			requestManager.sendRequest("http://203.0.113.10:8888/api/v1/commons/sms", Request.Method.POST,
					new SubmitOrderCodeListener(this), new SubmitOrderCodeErrorListener(this), smsParams, null);
			break;
		case R.id.btn_submit:
			// A null hint layout or a getLoginState of 0 skips the phone login and goes straight
			// to the user lookup.
			if (loginHintLayout == null || userManager.getLoginState() == 0) {
				onLoginSuccess(this);
			} else if (!verifyCodeEdit.getText().toString().equals(verifyCode)) {
				Crouton.makeText(this, R.string.code_error, Style.ALERT).show();
			} else {
				// 手机号+验证码登录
				String phone = phoneEdit.getText().toString();
				JSONObject body = new JSONObject();
				// A JSONException is only printed, and the request is still sent with whatever the
				// body holds.
				try {
					body.put("grant_type", "sms");
					body.put("phone", phone);
					body.put("code", verifyCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The phone number goes to the login listener together with the activity.
				requestManager.sendJsonRequest("http://203.0.113.10:8888/api/v1/oauth/token", body,
						new SubmitOrderLoginListener(this, phone), new SubmitOrderErrorListener(this));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the receiver screen that carries data replaces receiverInfo.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			receiverInfo = data.getStringArrayExtra("receiver_info");
			if (receiverInfo != null) {
				receiverView.setText(getString(R.string.receiver) + receiverInfo[1]);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		setTitleResource(R.string.submit_order);
		showLeftButton();
		setLeftClickListener(this);

		Intent intent = getIntent();
		productName = intent.getStringExtra("product_name");
		// The description simply repeats the name.
		productDesc = productName;
		productId = intent.getStringExtra("product_id");
		// product_price must be a parseable number; a missing or malformed extra makes parseFloat
		// throw out of onCreate.
		productPrice = Float.parseFloat(intent.getStringExtra("product_price"));
		orderType = intent.getIntExtra("order_type", 1);

		userPrefs = LocalDataManager.getInstance(this);
		userManager = AuthManager.getInstance(this);
		requestManager = RequestManager.getInstance(this);

		NetworkImageView photoView = (NetworkImageView) findViewById(R.id.iv_product);
		photoView.setDefaultImageResId(R.drawable.icon_image_default);
		photoView.setErrorImageResId(R.drawable.icon_image_error);
		photoView.setImageUrl(intent.getStringExtra("photo_url"), requestManager.getImageLoader());
		((TextView) findViewById(R.id.tv_name)).setText(productName);
		((TextView) findViewById(R.id.tv_price)).setText(productPrice + getString(R.string.yuan));
		quantityView = (TextView) findViewById(R.id.tv_number);
		totalView = (TextView) findViewById(R.id.tv_total);
		findViewById(R.id.btn_minus).setOnClickListener(this);
		findViewById(R.id.btn_plus).setOnClickListener(this);
		// Shows quantity 1 and its total before any tap.
		showQuantity();

		receiverView = (TextView) findViewById(R.id.tv_receiver);
		if (orderType == 1) {
			receiverView.setOnClickListener(this);
		} else {
			receiverView.setVisibility(View.GONE);
		}
		submitButton = (Button) findViewById(R.id.btn_submit);

		// Addresses are preloaded, with auto off, only for order type 1 when getLoginState returns
		// 0.
		if (orderType == 1 && userManager.getLoginState() == 0) {
			loadAddress(false);
		}
		// The login check runs on every create, and SubmitOrderLoginCallback receives its result.
		userManager.checkLogin(new SubmitOrderLoginCallback(this));
	}
}
