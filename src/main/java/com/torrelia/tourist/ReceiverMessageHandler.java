/*
 * Reacts to any message by checking the receiver-editing activity's provinces. If provinces is
 * set, initViews builds the screen; otherwise an unknown-error alert appears. The message's
 * contents are not read.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.os.Handler;
import android.os.Message;

final class ReceiverMessageHandler extends Handler {
  final EditReceiverActivity activity;
  
  ReceiverMessageHandler(EditReceiverActivity activity) {
    this.activity = activity;
  }
  

  @Override
  public final void handleMessage(Message msg) {
    if(activity.provinces != null) {
      activity.initViews();
    }
    else {
      Crouton.makeText(activity, R.string.error_unknow, Style.ALERT).show();
    }
  }
}
