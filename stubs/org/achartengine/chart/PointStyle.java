/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): how a point is drawn.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
