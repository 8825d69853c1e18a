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
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals("downloader_receiver") && (paramIntent.getIntExtra("task_action", -1) == 1))
      this.activity.bindDownloadTask(paramIntent.getStringExtra("file_url"), paramIntent.getIntExtra("version", -1));
  }
}
