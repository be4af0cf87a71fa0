/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): picks the colour of each point.
 */
package org.achartengine.tools;

public interface DrawCenterpointColorListener {
	int drawColor(double xValue, double yValue);
}
