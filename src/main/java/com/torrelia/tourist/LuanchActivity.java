/*
 * Splash screen: the Handler belongs to the main thread, so LaunchToMainRunnable runs there 1500
 * ms after onCreate; leaving early does not cancel the post.
 */
package com.torrelia.tourist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动界面: shows the splash layout, then LaunchToMainRunnable opens the home screen.
 */
public class LuanchActivity extends Activity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		handler.postDelayed(new LaunchToMainRunnable(this), 1500);
	}
}
