/*
 * Dialog button handler for the version prompt: it removes the old queued task from the
 * application-wide queue, then lets the activity start its offline handling again.
 */
package com.torrelia.tourist;

import android.content.DialogInterface;

import com.torrelia.tourist.download.DownloadThread;
import com.torrelia.tourist.download.MyApplication;

/**
 * Drops the stored offline package of an older version and downloads the current one.
 */
final class DownloadConfirmListener
  implements DialogInterface.OnClickListener
{
  final SpotDescActivity activity;
  private final DownloadThread thread;
  private final MyApplication application;

  DownloadConfirmListener(SpotDescActivity spotDescActivity, DownloadThread downloadThread, MyApplication myApplication)
  {
    this.activity = spotDescActivity;
    this.thread = downloadThread;
    this.application = myApplication;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The queue is keyed by URL, so the task found is the one for the URL of this thread's current
    // task; removal happens before handleOffline runs.
    this.application.getQueue().removeTask(this.thread.getTask().getUrl());
    this.activity.handleOffline();
  }
}
