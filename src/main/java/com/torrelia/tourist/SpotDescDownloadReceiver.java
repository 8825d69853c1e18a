/*
 * Forwards a download broadcast to SpotDescActivity.bindDownloadTask, passing along the file URL
 * and version carried in the intent.
 */
package com.torrelia.tourist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SpotDescDownloadReceiver extends BroadcastReceiver
{
  final SpotDescActivity activity;

  SpotDescDownloadReceiver(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // Only the "downloader_receiver" action with task_action 1 is acted on; a missing version
    // extra arrives as -1.
    if (intent.getAction().equals("downloader_receiver") && (intent.getIntExtra("task_action", -1) == 1))
      this.activity.bindDownloadTask(intent.getStringExtra("file_url"), intent.getIntExtra("version", -1));
  }
}
