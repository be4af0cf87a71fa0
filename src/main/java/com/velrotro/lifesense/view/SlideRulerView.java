package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The weight ruler that scrolls under the goal marker: 100 pixels a unit (kg or lb) from 0 at its
 * left edge, as WeightGoalActivity reads it, a tick each unit and a number each ten, on bands
 * coloured by weight category.
 */
public class SlideRulerView extends View {
	private static final int UNIT = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float max;
	private int tickHeight;
	private double[] sections = new double[0];
	private int[] sectionColors = new int[0];
	private int lastColor;

	public SlideRulerView(Context context) {
		super(context);
	}

	/**
	 * @param max the last value on the ruler
	 * @param tickHeight the height of a tick, in dp
	 * @param sections the upper bound of each category band
	 * @param sectionColors each band's colour
	 * @param lastColor the colour above the last bound
	 */
	public void initRuler(float max, int tickHeight, double[] sections, int[] sectionColors, int lastColor) {
		this.max = max;
		this.tickHeight = (int) (tickHeight * getResources().getDisplayMetrics().density);
		this.sections = sections;
		this.sectionColors = sectionColors;
		this.lastColor = lastColor;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (max * UNIT) + getResources().getDisplayMetrics().widthPixels;
		setMeasuredDimension(width, Math.max(tickHeight * 3, getSuggestedMinimumHeight()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float from = 0;
		for (int i = 0; i <= sections.length; i++) {
			boolean last = i == sections.length || sections[i] <= 0;
			float to = last ? max : (float) sections[i];
			paint.setColor(last ? lastColor : Color.rgb(Color.red(sectionColors[i]), Color.green(sectionColors[i]),
					Color.blue(sectionColors[i])));
			canvas.drawRect(from * UNIT, 0, to * UNIT, tickHeight / 3f, paint);
			if (last) {
				break;
			}
			from = to;
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(tickHeight / 2f);
		for (int v = 0; v <= max; v++) {
			float x = v * UNIT;
			canvas.drawLine(x, tickHeight / 3f, x, v % 10 == 0 ? tickHeight * 1.5f : tickHeight, paint);
			if (v % 10 == 0) {
				canvas.drawText(String.valueOf(v), x, tickHeight * 2.5f, paint);
			}
		}
	}
}
