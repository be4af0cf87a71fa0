/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): the point a tap selected.
 */
package org.achartengine.model;

public class SeriesSelection {
	private final double xValue;
	private final double value;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		this.xValue = xValue;
		this.value = value;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
