package com.velrotro.lifesense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The step bars: one bar per key of the data, keys (dates) in order across the whole width, the
 * goal as a line. initBar also fills dateMap with each bar's key by its number, from "0" for a
 * week and from "1" for a month or a year, so a tap on a column can open that date.
 */
public class BarChartView extends View {

	public enum DataType {
		Hour, Week, Day, Month
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DataType type = DataType.Week;
	private double goal;
	private int mark = -1;
	private double[] mDatas = new double[0];
	private double[] barHeight = new double[0];
	private double[] barX = new double[0];
	private boolean landscape;

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(boolean landscape) {
		this.landscape = landscape;
		invalidate();
	}

	/**
	 * @param type what one bar stands for
	 * @param goal the goal line, in the data's unit (0 for none)
	 * @param datas each bar's value, by its date
	 * @param perBar the values shown above the bars instead, or null
	 * @param mark the bar to mark (for Hour, the day's total, which is written instead)
	 * @param dateMap filled with each bar's date by its number
	 */
	public void initBar(DataType type, int goal, HashMap<String, Double> datas, HashMap<String, Double> perBar,
			int mark, HashMap<String, String> dateMap) {
		this.type = type;
		this.goal = goal;
		this.mark = mark;
		List<String> keys = new ArrayList<String>(datas.keySet());
		Collections.sort(keys);
		mDatas = new double[keys.size()];
		dateMap.clear();
		int base = type == DataType.Week ? 0 : 1;
		for (int i = 0; i < keys.size(); i++) {
			mDatas[i] = perBar != null && perBar.containsKey(keys.get(i)) ? perBar.get(keys.get(i)) : datas.get(keys.get(i));
			dateMap.put(String.valueOf(i + base), keys.get(i));
		}
		layoutBars();
		invalidate();
	}

	public double[] getmDatas() {
		return mDatas;
	}

	public double[] getBarHeight() {
		return barHeight;
	}

	public double[] getBarX() {
		return barX;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutBars();
	}

	/** Bar heights (pixels) against the larger of the top value and the goal; bar centres. */
	private void layoutBars() {
		int n = mDatas.length;
		barHeight = new double[n];
		barX = new double[n];
		double top = goal;
		for (double v : mDatas) {
			top = Math.max(top, v);
		}
		double usable = getHeight() * 0.85;
		for (int i = 0; i < n; i++) {
			barHeight[i] = top > 0 ? mDatas[i] / top * usable : 0;
			barX[i] = (i + 0.5) * getWidth() / n;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = mDatas.length;
		if (n == 0) {
			return;
		}
		float width = getWidth() / (float) n;
		for (int i = 0; i < n; i++) {
			paint.setColor(i == mark && type != DataType.Hour ? Color.parseColor("#F39C12") : Color.parseColor("#2E9BD6"));
			canvas.drawRect((float) (barX[i] - width * 0.35), (float) (getHeight() - barHeight[i]),
					(float) (barX[i] + width * 0.35), getHeight(), paint);
		}
		double top = goal;
		for (double v : mDatas) {
			top = Math.max(top, v);
		}
		if (goal > 0 && top > 0) {
			paint.setColor(Color.parseColor("#27AE60"));
			float y = (float) (getHeight() - goal / top * getHeight() * 0.85);
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		if (type == DataType.Hour) {
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(getHeight() / (landscape ? 12f : 10f));
			canvas.drawText(String.valueOf(mark), 8, paint.getTextSize(), paint);
		}
	}
}
