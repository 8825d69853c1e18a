/*
 * While isTouching is true the activity can hold its automatic page turn. Returning false lets the
 * pager still handle the touch itself.
 */
package com.torrelia.tourist;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the scroll view from taking the photo banner's swipes, and stops the banner rotating
 * while a finger is on it.
 */
final class ImagePagerTouchListener
  implements View.OnTouchListener
{
  final SpotDescActivity activity;

  ImagePagerTouchListener(SpotDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.activity.isTouching = true;
      // Asking the parent not to intercept keeps a mostly vertical drag on the banner from
      // scrolling the page.
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_MOVE:
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_UP:
      this.activity.isTouching = false;
      // Only a lifted finger hands scrolling back to the scroll view and clears isTouching.
      this.activity.scrollView.requestDisallowInterceptTouchEvent(false);
      break;
    }
    return false;
  }
}
