// Small replacement for the pull-to-refresh library's PullToRefreshLayout: a FrameLayout that starts a
// refresh (and calls the listener's onRefreshStarted) when its content, scrolled to the top, is pulled
// down far enough; setRefreshing(true) shows the refreshing state; setRefreshComplete() ends it.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag here, and nothing is drawn; the library shows its header progress bar
     * while refreshing.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                pulling = true;
            }
            break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // Fires only on release past a quarter of this view's height; by default the library
            // starts the refresh during the pull, once its refresh distance is reached.
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY > getHeight() / 4f && !refreshing) {
                refreshing = true;
                listener.onRefreshStarted(this);
            }
        }
        return true;
    }
}
