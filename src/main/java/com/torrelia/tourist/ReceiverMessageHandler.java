package com.torrelia.tourist;

import lib.android.widget.notice.toast.ToastType;
import lib.android.widget.notice.toast.ToastUtil;

import android.os.Handler;
import android.os.Message;

/**
 * Any message builds the views once provinces is loaded. If provinces is still null, an
 * unknown-error toast is shown instead.
 */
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
      ToastUtil.makeText(activity, R.string.error_unknow, ToastType.ALERT).show();
    }
  }
}
