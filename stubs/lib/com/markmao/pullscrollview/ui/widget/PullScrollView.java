// Small replacement for the PullScrollView library (modified form the code uses): a ScrollView that
// reports its scroll position to an OnScrollPositionListener, holds the header image pager, and
// tells whether a touch is going on (isTouching / resetTouch). Pulled down at the top, it stretches
// that header.
package com.markmao.pullscrollview.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.torrelia.tourist.view.OnScrollPositionListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PullScrollView extends ScrollView {
    private OnScrollPositionListener scrollListener;
    private ViewPager headerPager;
    private boolean touching;
    private float pullStartY = -1;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollListener = listener;
    }

    public void setHeaderPages(ViewPager pager, ArrayList views, CirclePageIndicator indicator) {
        headerPager = pager;
    }

    public void setHeader(ViewPager pager) {
        headerPager = pager;
    }

    public boolean isTouching() {
        return touching;
    }

    public void resetTouch() {
        touching = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Pulling down while at the top stretches the header pager; letting go puts it back. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerPager != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE && getScrollY() == 0) {
                if (pullStartY < 0) {
                    pullStartY = ev.getY();
                }
                float pull = Math.max(ev.getY() - pullStartY, 0);
                if (pull > 0 && headerPager.getHeight() > 0) {
                    float scale = 1 + pull / headerPager.getHeight() / 2;
                    headerPager.setPivotY(0);
                    headerPager.setScaleX(scale);
                    headerPager.setScaleY(scale);
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pullStartY = -1;
                headerPager.animate().scaleX(1).scaleY(1);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }
}
