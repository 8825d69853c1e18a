/*
 * Keeps the scroll view from taking over gestures on the touched view. Down and move block
 * interception; up resets the scroll view's touch state and allows interception again.
 */
package com.torrelia.tourist;

import android.view.MotionEvent;
import android.view.View;

final class TicketDescTouchListener
  implements View.OnTouchListener
{
  final TicketDescActivity activity;

  TicketDescTouchListener(TicketDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_UP:
      this.activity.scrollView.resetTouch();
      this.activity.scrollView.requestDisallowInterceptTouchEvent(false);
      break;
    case MotionEvent.ACTION_MOVE:
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    default:
      break;
    }
    // Returning false lets the touched view still handle the event with its own scrolling or
    // clicks.
    return false;
  }
}
