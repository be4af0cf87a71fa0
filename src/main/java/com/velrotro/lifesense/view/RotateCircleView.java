package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step-goal dial: a ring whose handle sits at the angle the finger turned it to (0 at the
 * bottom, clockwise, as SportGoalActivity counts it), the arc up to it filled.
 */
public class RotateCircleView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float angle;
	private boolean cleared;

	public RotateCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset(float angle) {
		this.angle = angle;
		cleared = false;
		invalidate();
	}

	/** Leaves the dial blank (the screen is going away). */
	public void clearBitmap() {
		cleared = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cleared) {
			return;
		}
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.parseColor("#27AE60"));
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 90, angle, false, paint);
		paint.setStyle(Paint.Style.FILL);
		double a = Math.toRadians(angle + 90);
		canvas.drawCircle((float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)), stroke, paint);
	}
}
