/*
 * Draws one circle per adapter item of the attached pager, filling the one at the selected
 * position. setViewPager registers this view as the pager's listener and takes its current item.
 * Page selections then move the filled dot and redraw.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int fillColor = Color.WHITE;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFillColor(int color) {
		this.fillColor = color;
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		// Replaces any listener previously set on the pager through this setter.
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or adapter the count is 0 and nothing is drawn.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float r = getHeight() / 4f;
		// Dots are 4r apart and centred. A height of 40 gives r 10, and three pages in width 200
		// start at 60, giving centres at 60, 100 and 140.
		float start = getWidth() / 2f - (count - 1) * 2 * r;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i == current ? fillColor : Color.GRAY);
			canvas.drawCircle(start + i * 4 * r, getHeight() / 2f, r, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	/**
	 * The dot moves only on selection, not while dragging.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
