/*
 * Shows one order's details. onCreate reads the "id" extra and, when it is present, sends a GET
 * for that order; showOrderDetails then reads the order field, sets the layout and fills every
 * view. The order's code picks an entry in OrderStates whose elements supply the state text and
 * the action button label. Tapping the button on an unpaid order opens PayActivity with request
 * code 1, and onActivityResult switches both labels to state row 1 when payment succeeds; tapping
 * the tracking number offers to copy it.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.ProductAdapter;
import com.torrelia.tourist.bean.Destination;
import com.torrelia.tourist.bean.Facility;
import com.torrelia.tourist.util.OrderStates;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.MyListView;

/**
 *@description 我的订单详情
 */

public class MyOrderDescActivity extends BaseActivity implements View.OnClickListener {
	
	TextView orderIdView;
	TextView stateView;
	TextView usernameView;
	TextView phoneView;
	TextView addressView;
	
	Button stateButton;
	TextView countView;
	TextView timeView;
	TextView payTypeView;
	
	TextView logisticsView;
	TextView logisticsIdView;
	
	private RequestManager requestManager;
	private int orderId;
	
	OrderStates orderHelper;
	
	/**
	 * The loaded order; showOrderDetails and onClick dereference it directly, so it must be set
	 * before either of them runs.
	 */
	Destination order;

	// 订单数据加载后，填充订单详情界面
	static void showOrderDetails(MyOrderDescActivity activity) {
		// The layout is set here rather than in onCreate, so every view field stays null until the
		// order has been shown.
		activity.setContentView(R.layout.activity_my_order_desc);
		Resources resources = activity.getResources();
		activity.orderIdView = (TextView) activity.findViewById(R.id.tv_order_id);
		activity.orderIdView.setText(resources.getString(R.string.order_id) + activity.order.getName());
		activity.usernameView = (TextView) activity.findViewById(R.id.tv_username);
		activity.usernameView.setText(resources.getString(R.string.receiver) + activity.order.getReceiverName());
		activity.phoneView = (TextView) activity.findViewById(R.id.tv_userphone);
		activity.phoneView.setText(activity.order.getReceiverPhone());
		activity.stateView = (TextView) activity.findViewById(R.id.tv_desc_state);
		// findOrderState maps the order code to a state entry; element 1 becomes the state text
		// here and element 2 becomes the button label further down.
		activity.stateView.setText(OrderStates.findOrderState(activity.order.getCode())[1]);
		activity.addressView = (TextView) activity.findViewById(R.id.tv_useraddr);
		activity.addressView.setText(resources.getString(R.string.receiver_address) + activity.order.getReceiverAddress());
		((MyListView) activity.findViewById(R.id.lv_product))
				.setAdapter(new ProductAdapter(activity.order.getSpots(), LayoutInflater.from(activity),
						RequestManager.getInstance(activity)));
		activity.stateButton = (Button) activity.findViewById(R.id.bt_order_state);
		activity.countView = (TextView) activity.findViewById(R.id.tv_order_count);
		// The summary joins the spot count with the amount from getImageUrl(), the same value
		// PayActivity later receives as total_price; with 3 spots it reads the all string, then 3,
		// then the count, paid, currency sign, amount and yuan strings, with no separators between
		// them.
		activity.countView.setText(resources.getString(R.string.all)
				+ activity.order.getSpots().size()
				+ resources.getString(R.string.count_product)
				+ resources.getString(R.string.paid)
				+ "\uffe5"
				+ activity.order.getImageUrl()
				+ resources.getString(R.string.yuan));
		activity.timeView = (TextView) activity.findViewById(R.id.tv_order_time);
		activity.timeView.setText(resources.getString(R.string.order_time) + activity.order.getOrderTime());
		activity.payTypeView = (TextView) activity.findViewById(R.id.tv_pay_type);
		// 支付方式："0" 支付宝，"1" 微信，其他为未支付
		if (activity.order.getPayType().equals("0")) {
			activity.payTypeView.setText(resources.getString(R.string.payments)
					+ resources.getString(R.string.alipay_payment));
		} else if (activity.order.getPayType().equals("1")) {
			activity.payTypeView.setText(resources.getString(R.string.payments)
					+ resources.getString(R.string.wx_payment));
		} else {
			activity.payTypeView.setText(resources.getString(R.string.payments)
					+ resources.getString(R.string.unpay));
		}
		activity.logisticsView = (TextView) activity.findViewById(R.id.tv_logistics);
		activity.logisticsIdView = (TextView) activity.findViewById(R.id.tv_logistics_id);
		// Only when logistics data exists is the number underlined and given a click listener;
		// otherwise both lines read not-available and tapping the number does nothing.
		if (activity.order.getLogistics() != null) {
			activity.logisticsView.setText(resources.getString(R.string.logistics)
					+ activity.order.getLogistics().getCompany());
			activity.logisticsIdView.setText(Html.fromHtml(resources.getString(R.string.express_number)
					+ "<u>" + activity.order.getLogistics().getNumber() + "</u>"));
			activity.logisticsIdView.setOnClickListener(activity);
		} else {
			activity.logisticsView.setText(resources.getString(R.string.logistics)
					+ resources.getString(R.string.not_available));
			activity.logisticsIdView.setText(resources.getString(R.string.express_number)
					+ resources.getString(R.string.not_available));
		}
		activity.stateButton.setText(OrderStates.findOrderState(activity.order.getCode())[2]);
		activity.stateButton.setOnClickListener(activity);
	}

	@Override
	public final void initActionBar() {
		super.initActionBar();
		setTitleResource(R.string.order_desc);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tourist", "requestCode--" + requestCode + "resultCode--" + resultCode);
		if (resultCode == RESULT_OK) {
			//支付Activity返回
			if (requestCode == 1) {
				stateButton.setText(
						OrderStates.getOrderStateField(1, 2));
				stateView.setText(
						OrderStates.getOrderStateField(1, 1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_left: 
			// 返回
			finish();
			break;
		case R.id.bt_order_state:
			// 根据不同的订单状态，有不同的动作
			Intent intent;
			// Payment only starts when the order code equals element 0 of state row 0, the unpaid
			// state; in every other state the button does nothing.
			if (order.getCode().equals(OrderStates.getOrderStateField(0, 0))) {
				// 待付款状态 -- 去支付
				intent = new Intent(this, PayActivity.class);
				String productName = "";
				int count = 0;
				// Spot codes are joined with no separator and their counts are summed: spots coded
				// A and B with counts 2 and 3 give product_name AB and number 5.
				for (Facility spot : order.getSpots()) {
					productName += spot.getCode();
					count += spot.getCount();
				}
				intent.putExtra("product_name", productName);
				intent.putExtra("product_desc", productName);
				// Float.parseFloat throws NumberFormatException if the amount string is not
				// numeric, and NullPointerException if it is null.
				intent.putExtra("total_price", Float.parseFloat(order.getImageUrl()));
				intent.putExtra("number", count);
				intent.putExtra("order_id", order.getName());
				intent.putExtra("pay_end_action", 2);

				startActivityForResult(intent, 1);
			}
			break;
		case R.id.tv_logistics_id:		// 复制发货单号
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.confirm_title);
			builder.setMessage(R.string.copy_order_id);
			// The yes label is placed on the negative button and no on the positive one, so the
			// copy listener is bound to the negative slot.
			builder.setNegativeButton(R.string.yes, new CopyOrderIdClickListener(this));
			builder.setPositiveButton(R.string.no, new DismissDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing id, so an order whose real id is -1 would be treated as absent.
		orderId = getIntent().getIntExtra("id", -1);
		initActionBar();
		if (orderId != -1) {
			orderHelper = OrderStates.getInstance(this);
			// The order request carries a null body and null headers, and its results go to the
			// two listeners built with this activity.
			requestManager = RequestManager.getInstance(this);
			// 发送对应订单ID的订单详情数据请求
			requestManager.sendRequest("http://203.0.113.10:8888/api/v1/orders/" 
					+ orderId, Request.Method.GET, 
					new MyOrderDescListener(this), 
					new MyOrderDescErrorListener(this), 
					null, 
					null);
		} else {
			// id异常
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
		}
	}
}
