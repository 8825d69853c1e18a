/*
 * Callbacks from one DownloadThread drive two views on SpotDescActivity: onStart and onFinish swap
 * the button icon, and onProgress rescales the bar.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.download.DownloadListener;
import com.torrelia.tourist.download.DownloadThread;

/**
 * Shows a running offline download on the download button and progress bar. The icons follow
 * bindDownloadTask: 0 running = pause icon, 2 paused = start icon, 3 done = complete icon.
 */
final class DownloadProgressListener
  implements DownloadListener
{
  final SpotDescActivity activity;
  private final DownloadThread thread;

  DownloadProgressListener(SpotDescActivity spotDescActivity, DownloadThread downloadThread)
  {
    this.activity = spotDescActivity;
    this.thread = downloadThread;
  }

  @Override
  public final void onStart()
  {
    this.activity.ivDownload.setImageResource(R.drawable.icon_download_pause);
  }

  @Override
  public final void onProgress(int downedLen, int length)
  {
    // The maximum is reset on every call because the total length comes with each report; e.g. 512
    // of 2048 shows the bar a quarter full.
    this.activity.proDownload.setMax(length);
    this.activity.proDownload.setProgress(downedLen);
  }

  @Override
  public final void onFinish()
  {
    // Any state other than 3 at finish, such as a pause, gets the start icon so the download can
    // be resumed.
    if (this.thread.getTask().getState() == 3)
      this.activity.ivDownload.setImageResource(R.drawable.icon_download_complete);
    else
      this.activity.ivDownload.setImageResource(R.drawable.icon_download_start);
  }
}
