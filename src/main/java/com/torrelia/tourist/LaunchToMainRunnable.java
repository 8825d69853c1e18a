/*
 * Leaves the launch screen for NewMainActivity. finish is called after starting it, so Back does
 * not return to the launch screen.
 */
package com.torrelia.tourist;

import android.content.Intent;

final class LaunchToMainRunnable implements Runnable {
    final LuanchActivity activity;

    LaunchToMainRunnable(final LuanchActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
		Intent intent = new Intent(activity, NewMainActivity.class);
		activity.startActivity(intent);
        activity.finish();
    }
}
