package com.torrelia.tourist;

import android.view.MotionEvent;
import android.view.View;

final class TicketDescTouchListener
  implements View.OnTouchListener
{
  final TicketDescActivity activity;

  TicketDescTouchListener(TicketDescActivity paramTicketDescActivity)
  {
    this.activity = paramTicketDescActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0:
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    case 1:
      this.activity.scrollView.resetTouch();
      this.activity.scrollView.requestDisallowInterceptTouchEvent(false);
      break;
    case 2:
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    default:
      break;
    }
    return false;
  }
}
