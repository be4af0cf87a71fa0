/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): how a chart is drawn, its axis ranges and the renderers of its series. An axis
 * bound left unset (NaN) follows the data.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.tools.DrawCenterpointColorListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the chart and axis settings the app sets, as plain fields, and draws nothing.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	private double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
	private int[] margins = { 20, 30, 10, 20 };
	private int yLabelsColor = Color.DKGRAY;
	private double[] panLimits;
	private double[] zoomLimits;
	private boolean panEnabledX, panEnabledY, zoomEnabledX, zoomEnabledY;
	private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
	private Paint.Align yAxisAlign = Paint.Align.LEFT;
	private DrawCenterpointColorListener drawCenterpointColorListener;
	private int gridColor;
	private int xLabelsColor;
	private int backgroundColor;
	private int marginsColor;
	private boolean applyBackgroundColor;
	private boolean showGrid;
	private boolean showGridY;
	private boolean useDashGrid;
	private boolean showAxes;
	private boolean showLegend;
	private boolean showCustomTextGrid;
	private boolean externalZoomEnabled;
	private boolean fitLegend;
	private boolean xRoundedLabels;
	private boolean antialiasing;
	private boolean clickEnabled;
	private boolean zoomButtonsVisible;
	private int xLabels;
	private int yLabels;
	private int legendHeight;
	private float pointSize;
	private float zoomRate;

	/** Labels written at a Y value across the chart (a goal line). */
	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return yTextLabels;
	}

	public void removeYTextLabel(double y) {
		yTextLabels.remove(y);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeAllRenderers() {
		renderers.clear();
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/**
	 * Keeps one Y-label colour for the whole chart and ignores scale; achartengine keeps a colour
	 * for each scale index.
	 */
	public void setYLabelsColor(int scale, int color) {
		this.yLabelsColor = color;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		this.zoomLimits = zoomLimits;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panEnabledX = x;
		panEnabledY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomEnabledX = x;
		zoomEnabledY = y;
	}

	public void setYLabelsAlign(Paint.Align align) {
		this.yLabelsAlign = align;
	}

	/**
	 * Ignores scale here; achartengine keeps an alignment for each scale.
	 */
	public void setYAxisAlign(Paint.Align align, int scale) {
		this.yAxisAlign = align;
	}

	public DrawCenterpointColorListener getDrawCenterpointColorListener() {
		return drawCenterpointColorListener;
	}

	public void setDrawCenterpointColorListener(DrawCenterpointColorListener listener) {
		this.drawCenterpointColorListener = listener;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setXLabelsColor(int xLabelsColor) {
		this.xLabelsColor = xLabelsColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	/**
	 * Does nothing in this stub; achartengine stores the axes colour and draws the axes with it.
	 */
	public void setAxesColor(int axesColor) {
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isShowGridY() {
		return showGridY;
	}

	public void setShowGridY(boolean showGridY) {
		this.showGridY = showGridY;
	}

	public void setUseDashGrid(boolean useDashGrid) {
		this.useDashGrid = useDashGrid;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		this.showCustomTextGrid = showCustomTextGrid;
	}

	public void setExternalZoomEnabled(boolean externalZoomEnabled) {
		this.externalZoomEnabled = externalZoomEnabled;
	}

	public void setFitLegend(boolean fitLegend) {
		this.fitLegend = fitLegend;
	}

	public void setXRoundedLabels(boolean xRoundedLabels) {
		this.xRoundedLabels = xRoundedLabels;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	public void setZoomButtonsVisible(boolean zoomButtonsVisible) {
		this.zoomButtonsVisible = zoomButtonsVisible;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public void setLegendHeight(int legendHeight) {
		this.legendHeight = legendHeight;
	}

	/**
	 * Ignored here; achartengine stores how near a tap must be to select a point.
	 */
	public void setSelectableBuffer(int selectableBuffer) {
	}

	/**
	 * Ignored here; achartengine stores it as the size of the axis label text.
	 */
	public void setLabelsTextSize(float labelsTextSize) {
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	public void setZoomRate(float zoomRate) {
		this.zoomRate = zoomRate;
	}

	public void setShowLinearGradient(boolean showLinearGradient) {
	}

	public void setLinearGradientStartY(double linearGradientStartY) {
	}

	public void setLinearGradientEndY(double linearGradientEndY) {
	}

	public void setLinearGradientStartColor(int linearGradientStartColor) {
	}

	public void setLinearGradientEndColor(int linearGradientEndColor) {
	}
}
