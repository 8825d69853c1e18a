// Small replacement for the SlidingLayer library (obfuscated member names): a FrameLayout that slides
// in from the edge it sticks to, showing only its offset strip while closed.
// a() isOpened, b() open, c() close, c(int) stick-to, d() lays it closed at once,
// a(int) shadow drawable, b(int) offset, a(b_2) listener, a(View) a touch started on that child.
// Only sticking to the bottom (c(-5), the code's one use) is laid out; the shadow is drawn along the top edge.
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
    private b_2 listener;

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean a() {
        return opened;
    }

    public void b() {
        if (!opened) {
            opened = true;
            animate().translationY(0);
            if (listener != null) {
                listener.a();
            }
        }
    }

    public void c() {
        if (opened) {
            opened = false;
            animate().translationY(closedTranslation());
            if (listener != null) {
                listener.b();
            }
        }
    }

    public void c(int stickTo) {
        this.stickTo = stickTo;
    }

    public void d() {
        opened = false;
        setTranslationY(closedTranslation());
    }

    public void a(int shadowRes) {
        shadow = getContext().getDrawable(shadowRes);
    }

    public void b(int offset) {
        this.offset = offset;
        if (!opened) {
            setTranslationY(closedTranslation());
        }
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** A touch starting on this child is the child's; the layer has no drag of its own to hold back. */
    public void a(View child) {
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
