package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

final class TicketDescBannerHandler extends Handler
{
  final TicketDescActivity activity;

  TicketDescBannerHandler(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
	  switch (message.what)
	    {
	    case 1: 
	      if ((this.activity.photoPager == null) || (this.activity.photoViews == null)) {
	          return;
	        }
	      if (!this.activity.scrollView.isTouching()) {
	        int i = this.activity.photoViews.size();
	        int j = this.activity.photoPager.getCurrentItem();
	        if (j + 1 == i) {
	          j = 0;
	        } else {
	          j++;
	        }
	        this.activity.photoPager.setCurrentItem(j, true);
	      }
	      sendEmptyMessageDelayed(1, 5000L);
	    default: 
	      return;
	    }
  }
}
