/*
 * Stand-in for achartengine's GraphicalView (the chart library is not served by any registry; a
 * renderer, so a plain stand-in): draws the dataset's series plainly, as lines with their points,
 * in the renderer's colours. A tap selects the nearest point, which getCurrentSeriesAndPoint then
 * gives to the view's click listener.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.ZoomListener;

/**
 * Draws each series itself as lines joined through dotted points and turns a tap into a selection;
 * achartengine hands drawing to its chart classes and can pan and zoom on touch, which this stub
 * never does.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeriesSelection selection;
	private float downX, downY;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void setDateFormat(String format) {
	}

	/** Whether X labels are dates; when not, they are ages in unit counted from the start date. */
	public void setEnableDateFormat(boolean enable, String unit, String startDate) {
	}

	/**
	 * The body is empty, so the listener is never called; achartengine registers it and tells it
	 * of each zoom.
	 */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
	}

	public void repaint() {
		postInvalidate();
	}

	/** The point the last tap selected, or null. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return selection;
	}

	/** {minX, maxX, minY, maxY}: the renderer's bounds, or the data's where unset. */
	private double[] range() {
		double[] r = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			if (s.getItemCount() > 0) {
				r[0] = Math.min(r[0], s.getMinX());
				r[1] = Math.max(r[1], s.getMaxX());
				r[2] = Math.min(r[2], s.getMinY());
				r[3] = Math.max(r[3], s.getMaxY());
			}
		}
		double[] set = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax() };
		for (int i = 0; i < 4; i++) {
			if (!Double.isNaN(set[i])) {
				r[i] = set[i];
			}
		}
		if (r[1] <= r[0]) {
			r[1] = r[0] + 1;
		}
		if (r[3] <= r[2]) {
			r[3] = r[2] + 1;
		}
		return r;
	}

	private float px(double x, double[] r) {
		int[] m = renderer.getMargins();
		return (float) (m[1] + (x - r[0]) / (r[1] - r[0]) * (getWidth() - m[1] - m[3]));
	}

	private float py(double y, double[] r) {
		int[] m = renderer.getMargins();
		return (float) (getHeight() - m[2] - (y - r[2]) / (r[3] - r[2]) * (getHeight() - m[0] - m[2]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		double[] r = range();
		if (renderer.isShowGrid() || renderer.isShowGridY()) {
			paint.setColor(renderer.getGridColor());
			paint.setStrokeWidth(1);
			for (int i = 0; i <= Math.max(renderer.getYLabels(), 1); i++) {
				float y = py(r[2] + (r[3] - r[2]) * i / Math.max(renderer.getYLabels(), 1), r);
				canvas.drawLine(px(r[0], r), y, px(r[1], r), y, paint);
			}
		}
		paint.setColor(renderer.getXLabelsColor());
		for (java.util.Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
			float y = py(label.getKey(), r);
			canvas.drawLine(px(r[0], r), y, px(r[1], r), y, paint);
			canvas.drawText(label.getValue(), px(r[0], r), y - 4, paint);
		}
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			XYSeriesRenderer sr = i < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(i) : null;
			paint.setColor(sr == null ? renderer.getXLabelsColor() : sr.getColor());
			paint.setStrokeWidth(sr == null ? 2 : sr.getLineWidth());
			for (int j = 0; j < s.getItemCount(); j++) {
				float x = px(s.getX(j), r);
				float y = py(s.getY(j), r);
				if (j > 0) {
					canvas.drawLine(px(s.getX(j - 1), r), py(s.getY(j - 1), r), x, y, paint);
				}
				if (sr == null || !sr.isDotLine()) {
					int color = paint.getColor();
					if (renderer.getDrawCenterpointColorListener() != null) {
						paint.setColor(renderer.getDrawCenterpointColorListener().drawColor(s.getX(j), s.getY(j)));
					}
					canvas.drawCircle(x, y, Math.max(renderer.getPointSize(), 2), paint);
					paint.setColor(color);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			select(downX, downY);
			if (selection != null) {
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Selects the point nearest to (x, y) on screen, in any series. */
	private void select(float x, float y) {
		double[] r = range();
		double best = Double.MAX_VALUE;
		selection = null;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				// Any tap on a chart that has points selects the nearest one, however far away it
				// is; achartengine selects only a point within the renderer's selectable distance
				// and otherwise gives null.
				double d = Math.hypot(px(s.getX(j), r) - x, py(s.getY(j), r) - y);
				if (d < best) {
					best = d;
					selection = new SeriesSelection(i, j, s.getX(j), s.getY(j));
				}
			}
		}
	}
}
