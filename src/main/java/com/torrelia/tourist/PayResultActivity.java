/*
 * Shows whether a payment succeeded, based on the pay_state extra; only 1 counts as success. On
 * success, both the back button and the view button broadcast the "finish" action that PayActivity
 * registers for, and the view button then opens MyOrderActivity. On failure, the view button
 * becomes a retry that returns RESULT_OK to the caller.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.tourist.util.LocalDataManager;

/**支付结果界面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		setTitleResource(R.string.pay_result);
		showLeftButton();
		resultIntent = getIntent();
		setLeftClickListener(this);
		Button viewButton = (Button) findViewById(R.id.btn_view);
		// Any pay_state other than 1, including a missing one read as -1, switches to the failure
		// icon, the failure text and the repay label.
		if (resultIntent.getIntExtra("pay_state", -1) != 1) {
			((ImageView) findViewById(R.id.iv_flag))
					.setImageResource(R.drawable.icon_pay_result_fail);
			((TextView) findViewById(R.id.tv_info)).setText(R.string.pay_fail);
			viewButton.setText(R.string.repay);
		}
		viewButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if (resultIntent.getIntExtra("pay_state", -1) == 1) {
				// 发送销毁所有activity的广播
				Intent finishIntent = new Intent();
				finishIntent.setAction("finish");
				sendBroadcast(finishIntent);

			}
			finish();
			break;
		case R.id.btn_view:
			if (resultIntent.getIntExtra("pay_state", -1) == 1) {
				// 发送销毁所有activity的广播
				Intent finishIntent = new Intent();
				finishIntent.setAction("finish");
				sendBroadcast(finishIntent);
				// 跳转至我的订单
				Intent intent = new Intent(this, MyOrderActivity.class);
				// The order list receives the stored id preference as its id extra.
				intent.putExtra("id",
						LocalDataManager.getInstance(this).getPref("id"));
				finish();
				startActivity(intent);
			} else
			{// 重新支付
				// A failed payment returns RESULT_OK, so a caller that started this screen for a
				// result gets RESULT_OK as the signal to pay again.
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}

	}
}
