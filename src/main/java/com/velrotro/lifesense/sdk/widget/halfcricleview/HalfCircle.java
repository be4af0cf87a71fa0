/*
 * Draws a half-circle dial as colored sectors whose sweep angles and colors come from two parallel
 * arrays, supplied by the five-argument constructor, reset or the setters. onDraw sizes the dial
 * from the parent view and starts the first sector at 180 degrees. Each later sector starts where
 * the previous one ended. Type 1 draws a stroked ring and any other type draws filled wedges.
 * setangle stores a needle angle and rotates the needle ImageView when that field is non-null.
 */
package com.velrotro.lifesense.sdk.widget.halfcricleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class HalfCircle extends View {


	private float lastangle;
	float needleX, needleY;
	int w, h;
	int type;
	ImageView needle = null;
	boolean isadd = false;
	/**
	 * Starts empty, so onDraw draws nothing and never reads colors until sectors are supplied.
	 */
	float[] angles = new float[0];
	Paint paint;
	int[] colors;
	Context context;
	float countAngle;
	RectF rectF;
	private float angle;

	private Drawable mNeedleDrawable;

	public HalfCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	public HalfCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	public HalfCircle(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;

	}
	public HalfCircle(Context context, Drawable drawable) {
		super(context);
		paint = new Paint();
		this.context=context;
		mNeedleDrawable = drawable;
	}

	public HalfCircle(Context context, float[] angles, int[] colors, int type, float angle) {

		super(context);
		// Reads colors[0] to colors[2], so this constructor needs a non-null array of at least
		// three colors.
		Log.d("circle", "init " + colors[0] + " " + colors[1] + " " + colors[2]);
		this.angles = angles;
		this.colors = colors;
		this.context = context;
		paint = new Paint();
		this.type = type;
		this.angle = angle;
	}

	public ImageView getNeedle() {
		return needle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDraw(Canvas canvas) {
		w = ((View) (this.getParent())).getWidth();
		h = ((View) (this.getParent())).getHeight();
		// Keeps the half circle inside the parent's height: for a 400 by 150 parent, 300 < 400, so
		// w becomes 300.
		if (h * 2 < w)
			w = h * 2;
		System.out.println("www: " + w);
		paint.setAntiAlias(true);
		if (type == 1) {

			// ring drawn as stroked arcs, shifted down to the bottom of the parent
			rectF = new RectF(0 + w / 24, w / 24 + (h - w / 2) - (int) (w / 4.8) / 4, w - w / 24,
					w - w / 24 + (h - w / 2) - (int) (w / 4.8) / 4);
			// The stroke is w/12, twice the w/24 inset, so the ring's outer edge reaches the
			// view's sides. For w = h = 240 this gives inset 10, stroke 20 and a rect top of 10 +
			// 120 - 12 = 118.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(w / 12);

			countAngle = 180;

			// colors needs at least as many entries as angles; arcs go clockwise from the left
			// side, so sweeps totalling 180 fill the upper half.
			for (int i = 0; i < angles.length; i++) {
				paint.setColor(colors[i]);
				canvas.drawArc(rectF, countAngle, angles[i], false, paint);
				countAngle += angles[i];
			}
		} else {
			rectF = new RectF(0, 0, w, w);
			countAngle = 180;
			for (int i = 0; i < angles.length; i++) {
				paint.setColor(colors[i]);
				canvas.drawArc(rectF, countAngle, angles[i], true, paint);
				countAngle += angles[i];
			}
		}
	}

	public float[] getAngles() {
		return angles;
	}

	/**
	 * Unlike reset, the setters do not invalidate, so the old drawing stays until something else
	 * triggers a redraw.
	 */
	public void setAngles(float[] angles) {
		this.angles = angles;
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void reset(float[] angles, int[] colors) {
		this.angles = angles;
		this.colors = colors;
		invalidate();
	}

	public void setangle(float angle) {
		this.angle = angle;
		if (needle != null)
			needle.startAnimation(setNeedleAnimation(angle));
	}

	private RotateAnimation setNeedleAnimation(float angle) {
		// Equal start and end angles make the needle jump rather than sweep, and fillAfter keeps
		// it there after the 1 ms run. The pivot is half the parent's width horizontally and half
		// the needle's own height vertically.
		RotateAnimation rotateAnimation = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_PARENT, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1);
		rotateAnimation.setFillAfter(true);
		lastangle = angle;
		return rotateAnimation;
	}
}
