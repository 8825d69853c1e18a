/*
 * Auto-scrolls the ticket photo banner. Message 1 moves the pager to the next photo unless the
 * scroll view is being touched, then re-posts itself every five seconds.
 */
package com.torrelia.tourist;

import android.os.Handler;
import android.os.Message;

final class TicketDescBannerHandler extends Handler
{
  final TicketDescActivity activity;

  TicketDescBannerHandler(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
	  switch (message.what)
	    {
	    case 1: 
	      // Returning here ends the loop, since no new message is posted.
	      if ((this.activity.photoPager == null) || (this.activity.photoViews == null)) {
	          return;
	        }
	      if (!this.activity.scrollView.isTouching()) {
	        int size = this.activity.photoViews.size();
	        int position = this.activity.photoPager.getCurrentItem();
	        // Wraps around: with 3 photos, page 2 goes to 0.
	        if (position + 1 == size) {
	          position = 0;
	        } else {
	          position++;
	        }
	        this.activity.photoPager.setCurrentItem(position, true);
	      }
	      // Re-posted even while the view is touched, so the timer keeps running and moving
	      // resumes after release.
	      sendEmptyMessageDelayed(1, 5000L);
	    default: 
	      return;
	    }
  }
}
