/*
 * Shows a pending order's status and total price, and starts payment when the Alipay row is
 * tapped, using order details passed in the launching intent. onCreate reads the extras and fills
 * the views only when all required values are present. It always registers a receiver for the
 * "finish" broadcast, and onDestroy unregisters it. PayResultHandler and PayFinishReceiver are
 * both built with this activity.
 */
package com.torrelia.tourist;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	String orderId, productName;
	String productNameCopy;
	int number, payEndAction;
	int productType;
	float totalPrice;
	Handler handler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay);
		// 从intent extra对象获取页面参数
		Intent intent = getIntent();
		productName = intent.getStringExtra("product_name");
		productNameCopy = productName;
		// Missing number and total_price extras read as -1, which the check below treats as
		// absent. pay_end_action also defaults to -1 but is not part of that check.
		number = intent.getIntExtra("number", -1);
		totalPrice = intent.getFloatExtra("total_price", -1);
		orderId = intent.getStringExtra("order_id");
		payEndAction = intent.getIntExtra("pay_end_action", -1);
		// 页面参数有效时才初始化订单信息
		if (orderId != null && productName != null && productNameCopy != null
				&& totalPrice != -1 && number != -1) {
			// 从页面父类获取标题栏相关对象
			setTitleResource(R.string.order_pay);
			// If any required extra is missing, the title bar, order views and Alipay listener are
			// all left unset and the screen shows only the bare layout.
			showLeftButton();
			setLeftClickListener(this);
			// 初始化页面控件对象
			TextView orderStateView, orderPriceView;
			RelativeLayout alipayLayout;

			orderStateView = (TextView) findViewById(R.id.tv_order_state);
			orderPriceView = (TextView) findViewById(R.id.tv_order_price);
			alipayLayout = (RelativeLayout) findViewById(R.id.rela_alipay);
			// 初始化订单信息
			orderStateView.setText(getResources().getString(
					R.string.order_status)
					+ ":"
					+ getResources().getString(R.string.pending_payment));
			// The amount text is the label, a colon, the float and the currency string, e.g.
			// total_price 12.5 gives the label followed by ":12.5" and the yuan text.
			orderPriceView.setText(getResources()
					.getString(R.string.order_amount)
					+ ":" + totalPrice + getResources().getString(R.string.yuan));
			// 初始化控件监听器
			alipayLayout.setOnClickListener(new PayClickListener(this));
		}
		// 监听所有activity销毁的广播
		finishReceiver = new PayFinishReceiver(this);
		// The receiver is registered even when the extras are invalid, so the unregister in
		// onDestroy always has a matching registration.
		IntentFilter filter = new IntentFilter("finish");
		registerReceiver(finishReceiver, filter);
	}

	private BroadcastReceiver finishReceiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 订单支付返回
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
}
