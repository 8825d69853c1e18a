// Small replacement for the SlidingLayer library: a FrameLayout that slides in from the edge it sticks to,
// showing only its offset strip while closed. closeLayer(false) lays it closed at once, without telling the
// listener; onChildTouched(View) is told of a touch that started on that child.
// Only sticking to the bottom (setStickTo(-5), the code's one use) is laid out; the shadow is drawn along the
// top edge.
package com.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    private boolean opened;
    private int stickTo = -5;
    private int offset;
    private Drawable shadow;
    private OnInteractListener listener;

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        if (!opened) {
            opened = true;
            // The smoothAnim flag is ignored: opening always animates, where the library jumps
            // open at once when it is false.
            animate().translationY(0);
            if (listener != null) {
                listener.onOpen();
            }
        }
    }

    public void closeLayer(boolean smoothAnim) {
        if (!smoothAnim) {
            opened = false;
            setTranslationY(closedTranslation());
        } else if (opened) {
            opened = false;
            animate().translationY(closedTranslation());
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
    }

    public void setShadowDrawable(int shadowRes) {
        shadow = getContext().getDrawable(shadowRes);
    }

    public void setOffsetWidth(int offset) {
        this.offset = offset;
        if (!opened) {
            setTranslationY(closedTranslation());
        }
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    /** A touch starting on this child is the child's; the layer has no drag of its own to hold back. */
    public void onChildTouched(View child) {
    }

    public interface OnInteractListener {
        void onOpen();

        void onClose();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null) {
            shadow.setBounds(0, 0, getWidth(), shadow.getIntrinsicHeight());
            shadow.draw(canvas);
        }
    }

    private float closedTranslation() {
        return Math.max(getHeight() - offset, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!opened) {
            setTranslationY(closedTranslation());
        }
    }
}
