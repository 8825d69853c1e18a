/*
 * Builds one of two settings detail screens, chosen by the int "position" extra. Position 4 is a
 * feedback form whose action-bar send text leads to sendFeedback, which POSTs the form values
 * through RequestManager. Position 5 is an about page that shows the app name followed by the
 * version name. onCreate reads position and sets the layout before calling initActionBar, which
 * switches on the same field to set the title and the right-hand text. Any other value, including
 * the -1 default, sets no layout and no title.
 */
package com.torrelia.tourist;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;

import java.util.HashMap;

public class SetupDetailsActivity extends BaseActivity{

	private int position ;
	private LocalDataManager dataManager;
	RequestManager apiClient;
	EditText contentEdit, touchTypeEdit;

	// Posts the feedback content and contact info when the network is available
	static void sendFeedback(SetupDetailsActivity activity, String content, String contact) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getResources().getString(R.string.error_network_connect), Toast.LENGTH_LONG).show();
		} else {
			// A raw map: "name" is always the literal "test" and "platform" is "Android".
			// apiClient must already be set, which onCreate does before the send text can be
			// tapped.
			HashMap params = new HashMap();
			params.put("name", "test");
			params.put("content", content);
			params.put("platform", "Android");
			params.put("contact", contact);
			// Both listeners get the activity, so the response or error can act on its views.
			activity.apiClient.sendRequest("http://203.0.113.10:8888/api/v1/feedbacks", Request.Method.POST,
					new FeedbackResponseListener(activity), new FeedbackErrorListener(activity), params,
					null);
		}
	}

	/**
	 * Appends versionName directly to the app name with no separator, so name "A" and version
	 * "1.2" give "A1.2". If the package lookup throws, only the app name is returned.
	 */
	private String getVersionText() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
			return getString(R.string.app_name) + packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getString(R.string.app_name);
	}
	
	@Override
	public final void initActionBar() {
		super.initActionBar();
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setImageResource(R.drawable.back);
		this.backButton.setOnClickListener(new BackClickListener(this));
		
		switch (position) {
			case 4:
				this.setTitle(getResources().getString(R.string.feedback));
				rightText.setText(R.string.send);
				rightText.setVisibility(View.VISIBLE);
				rightText.setOnClickListener(new FeedbackSendClickListener(this));
				break;				
				
			case 5:
				this.setTitle(getResources().getString(R.string.about_tourist));
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to -1 when the extra is missing; neither switch has a case for that.
		position = getIntent().getIntExtra("position", -1);
		apiClient = RequestManager.getInstance(this);
		dataManager = LocalDataManager.getInstance(this);
		switch (position) {
			case 4:
				setContentView(R.layout.edit_feedback);
				contentEdit = (EditText) findViewById(R.id.et_feedback_content);
				touchTypeEdit = (EditText) findViewById(R.id.et_feedback_touchtype);
				break;
				
			case 5:
				setContentView(R.layout.about_tourist);
				((TextView) findViewById(R.id.tv_version)).setText(getVersionText());
				break;
		}
		// Must come after the switch, because it reads position and sets up rightText for the
		// feedback layout.
		initActionBar();
	}
	
}
