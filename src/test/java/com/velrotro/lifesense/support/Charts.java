package com.velrotro.lifesense.support;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import oblavo.vitasigns.android.R;

/** Tapping a point of a chart screen, where it is drawn. */
public final class Charts {
	private Charts() {
	}

	public static GraphicalView chart(Activity screen) {
		ViewGroup layout = (ViewGroup) screen.findViewById(R.id.chart_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof GraphicalView) {
				return (GraphicalView) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no chart on " + screen);
	}

	/** The series of the chart at index, as drawn. */
	public static XYSeries series(Activity screen, int index) {
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(chart(screen), "dataset");
		return dataset.getSeriesAt(index);
	}

	/** The renderer of the screen's chart, with its ranges and labelled lines. */
	public static XYMultipleSeriesRenderer renderer(Activity screen) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "chartManager"), "mRenderer");
	}

	/** The X range shown: from, to. */
	public static double[] window(Activity screen) {
		XYMultipleSeriesRenderer r = renderer(screen);
		return new double[] { r.getXAxisMin(), r.getXAxisMax() };
	}

	/** The Y range shown: from, to. */
	public static double[] yWindow(Activity screen) {
		XYMultipleSeriesRenderer r = renderer(screen);
		return new double[] { r.getYAxisMin(), r.getYAxisMax() };
	}

	/** The value of series index where it crosses the middle of the range shown; NaN where it does not. */
	public static double crossing(Activity screen, int index) {
		double[] w = window(screen);
		double x = (w[0] + w[1]) / 2;
		XYSeries s = series(screen, index);
		for (int i = 1; i < s.getItemCount(); i++) {
			if (s.getX(i - 1) <= x && x <= s.getX(i)) {
				return s.getY(i - 1) + (s.getY(i) - s.getY(i - 1)) * (x - s.getX(i - 1)) / (s.getX(i) - s.getX(i - 1));
			}
		}
		return Double.NaN;
	}

	/** Whether series index has a point in the range shown. */
	public static boolean shows(Activity screen, int index) {
		double[] w = window(screen);
		XYSeries s = series(screen, index);
		for (int i = 0; i < s.getItemCount(); i++) {
			if (s.getX(i) >= w[0] && s.getX(i) <= w[1]) {
				return true;
			}
		}
		return false;
	}

	/** Taps the point at item of series 0. */
	public static void tapPoint(Activity screen, int item) {
		GraphicalView view = chart(screen);
		XYSeries s = series(screen, 0);
		double[] r = ReflectionHelpers.callInstanceMethod(view, "range");
		float x = ReflectionHelpers.callInstanceMethod(view, "px", ClassParameter.from(double.class, s.getX(item)),
				ClassParameter.from(double[].class, r));
		float y = ReflectionHelpers.callInstanceMethod(view, "py", ClassParameter.from(double.class, s.getY(item)),
				ClassParameter.from(double[].class, r));
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		TestSupport.waitFor("idle", () -> true);
	}
}
