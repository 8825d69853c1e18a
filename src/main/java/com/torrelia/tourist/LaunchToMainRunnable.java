package com.torrelia.tourist;

import android.content.Intent;

final class LaunchToMainRunnable implements Runnable {
    final LuanchActivity activity;

    LaunchToMainRunnable(final LuanchActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
		Intent localIntent = new Intent(activity, NewMainActivity.class);
		activity.startActivity(localIntent);
        activity.finish();
    }
}
