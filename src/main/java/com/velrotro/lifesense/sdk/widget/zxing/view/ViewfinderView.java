/*
 * Dims the preview outside a centred square and outlines that square in green; drawViewfinder only
 * schedules a redraw.
 */
package com.velrotro.lifesense.sdk.widget.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the camera preview that the code must be held in; outside it is dimmed.
 */
public class ViewfinderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Redraws the frame. */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Two thirds of the shorter side, centred. A 1080 by 1920 view gives size 720, left 180
		// and top 600.
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(96, 0, 0, 0));
		// Top and bottom bands span the full width; the side strips cover only the square's
		// height, so no area is dimmed twice.
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, top + size, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, left, top + size, paint);
		canvas.drawRect(left + size, top, getWidth(), top + size, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(left, top, left + size, top + size, paint);
	}
}
