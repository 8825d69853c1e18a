package com.torrelia.tourist;

import android.os.Message;

/**
 * Sends a what=1 message to the activity handler every second, until the thread is interrupted.
 */
final class TimerTickRunnable implements Runnable {
  final UserRegActivity activity;
  
  TimerTickRunnable(UserRegActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    while (true) {
      try {
        Thread.sleep(1000); //休眠1秒钟
        Message message = new Message();
        message.what = 1; //要子线程做的事情
        activity.handler.sendMessage(message);
      }
      catch (InterruptedException e) {
        return;
      }

    }
  }

}
