/*
 * On each click, passes the payment activity's order id, the two product name fields, the total
 * price and the activity's handler to a_2.a.
 */
package com.torrelia.tourist;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
	PayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PayActivity payActivity = this.activity;
		String orderId = this.activity.orderId;
		String productName = this.activity.productName;
		String productNameCopy = this.activity.productNameCopy;
		int productType = this.activity.productType;
		com.alipay.android.a.a_2.a(payActivity, orderId,
				productName, productNameCopy,
				this.activity.totalPrice, this.activity.handler);
	}

	final PayActivity activity;
}
