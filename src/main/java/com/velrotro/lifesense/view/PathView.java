/*
 * Keeps an array of values and, when allowed to, draws them as joined segments. The lowest value
 * sits at the bottom and the highest at the top, inset by twice the stroke width. The constructor
 * leaves drawLine false, so nothing shows until setDrawLine or setPoint turns it on.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * The trend line of a card: the last few values joined left to right, scaled to the view, in the
 * card's colour.
 */
public class PathView extends android.view.View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] points;
	private boolean drawLine;

	/**
	 * color must be a string Color.parseColor accepts, or it throws.
	 */
	public PathView(Context context, float[] points, RelativeLayout parent, String color) {
		super(context);
		this.points = points;
		paint.setColor(Color.parseColor(color));
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public void setDrawLine(boolean drawLine) {
		this.drawLine = drawLine;
	}

	/** The values, oldest first; the line is drawn once there are two. */
	public void setPoint(float[] points) {
		this.points = points;
		// Takes effect on the next draw; no redraw is requested here.
		this.drawLine = points.length > 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!drawLine || points.length < 2) {
			return;
		}
		// Starts from -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (float p : points) {
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		// A flat series uses range 1, so every point sits on the bottom edge.
		float range = max > min ? max - min : 1;
		float pad = paint.getStrokeWidth() * 2;
		float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
		for (int i = 1; i < points.length; i++) {
			// Points are spread evenly. Three points with w 300 and pad 6 land at x 6, 156 and
			// 306.
			float x0 = pad + w * (i - 1) / (points.length - 1);
			float x1 = pad + w * i / (points.length - 1);
			float y0 = pad + h - h * (points[i - 1] - min) / range;
			float y1 = pad + h - h * (points[i] - min) / range;
			canvas.drawLine(x0, y0, x1, y1, paint);
			canvas.drawCircle(x1, y1, pad / 2, paint);
		}
	}
}
