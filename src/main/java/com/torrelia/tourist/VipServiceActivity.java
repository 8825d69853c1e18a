/*
 * Shows a service request form with a confirmation dialog that is built once in onCreate. One
 * click handler covers three ids. Back finishes the activity, the send text in the title bar shows
 * the dialog, and the dialog's OK button dismisses it.
 */
package com.torrelia.tourist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class VipServiceActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText travelTimeEdit;
	private EditText requirementEdit;
	
	private Dialog dialog;
	private Window dialogWindow;
	private Button okButton;
	
	/**
	 * The back button, the title-bar text and the dialog's button all share this listener and are
	 * told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			dialog.show();
			break;
		case R.id.btn_vip_service_ok:
			dialog.dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_service);
		setTitleResource(R.string.vip_service);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.send);
		rightText.setOnClickListener(this);
		
		nameEdit = (EditText)findViewById(R.id.et_vip_name);
		phoneEdit = (EditText)findViewById(R.id.et_vip_phone);
		travelTimeEdit = (EditText)findViewById(R.id.et_vip_travel_time);
		requirementEdit = (EditText)findViewById(R.id.et_requirement);
		
		// The dialog content is inflated separately from the activity layout, so the OK button
		// must be found in dialogContent. It would not be found in the activity's views.
		dialog = new Dialog(this, R.style.VipServiceDialog);
		View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_vip_service, null);
		dialog.setContentView(dialogContent);
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		okButton = (Button)dialogContent.findViewById(R.id.btn_vip_service_ok);
		okButton.setOnClickListener(this);
	}
}
