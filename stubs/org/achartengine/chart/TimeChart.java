/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): a line chart over time; GraphicalView draws it.
 */
package org.achartengine.chart;

public class TimeChart {
}
