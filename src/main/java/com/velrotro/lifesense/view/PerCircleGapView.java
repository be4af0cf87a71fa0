/*
 * Draws a full ring in bgColor, then a green arc over it from the top for the ratio given to
 * reset.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the share of the goal reached (1 is the whole ring).
 */
public class PerCircleGapView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int bgColor = Color.LTGRAY;
	private float ratio;

	public PerCircleGapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setBgColor(int color) {
		this.bgColor = color;
		invalidate();
	}

	public void reset(float ratio) {
		this.ratio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke is a tenth of the shorter side. Insetting the box by a whole stroke keeps the
		// half that lies outside the path inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		RectF box = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(bgColor);
		canvas.drawArc(box, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#27AE60"));
		// -90 is 12 o'clock, and ratio is capped at 1. A ratio of 0.25 sweeps 90 degrees, from the
		// top to 3 o'clock.
		canvas.drawArc(box, -90, 360 * Math.min(ratio, 1f), false, paint);
	}
}
