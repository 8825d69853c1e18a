/*
 * Draws one fixed white arc, 3 dp wide, on each onDraw; only the two-argument constructor exists,
 * so it is created from layouts.
 */
package com.torrelia.tourist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round busy indicator (a ring with an open quarter), shown while something loads.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
		paint.setColor(0xffffffff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by the full stroke width keeps the ring inside the view; the arc runs
		// clockwise from the 3 o'clock point through 270 degrees, leaving the top-right quarter
		// open.
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, 0, 270, false, paint);
	}
}
