/*
 * Draws the weight goal marker on its own surface: the goal text centred at half the screen width,
 * and a vertical line from under the text to the bottom of the view. Each setter stores its value
 * and then calls redraw, which paints only while the surface exists. surfaceCreated sets the ready
 * flag and surfaceDestroyed clears it, so values set before the surface exists are kept and appear
 * on the first surfaceCreated.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The marker above the weight ruler: the goal value the ruler's centre points at, in the colour of
 * its weight category, and a line down to the ruler.
 */
public class WeightGoalView extends SurfaceView implements SurfaceHolder.Callback {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int screenWidth;
	private String value = "";
	/**
	 * False hides the marker, but redraw still clears the surface, so the old marker vanishes.
	 */
	private boolean draw = true;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; redraw is a no-op outside that
	 * window.
	 */
	private boolean ready;

	public WeightGoalView(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is in pixels scaled by screen density: at density 2 the text is 56 px high.
		paint.setTextSize(28 * context.getResources().getDisplayMetrics().density);
		getHolder().addCallback(this);
	}

	public void setValue(String value) {
		this.value = value;
		redraw();
	}

	public void setColor(int color) {
		// Rebuilds the colour from its red, green and blue parts only, so any alpha in the
		// argument is dropped and the marker is always opaque.
		paint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
		redraw();
	}

	/** Whether the marker shows. */
	public void setDraw(boolean draw) {
		this.draw = draw;
		redraw();
	}

	private void redraw() {
		if (!ready) {
			return;
		}
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		// Clears the whole surface to transparent before drawing, so nothing from the previous
		// value or colour is left behind.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (draw) {
			float x = screenWidth / 2f;
			// The baseline sits at y equal to the text size. The line starts at 1.3 times that,
			// just below the text: 72.8 px when the text is 56 px.
			canvas.drawText(value, x, paint.getTextSize(), paint);
			canvas.drawLine(x, paint.getTextSize() * 1.3f, x, getHeight(), paint);
		}
		getHolder().unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ready = true;
		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ready = false;
	}
}
