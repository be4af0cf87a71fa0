/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): told of zooms.
 */
package org.achartengine.tools;

public interface ZoomListener {
	void zoomApplied(ZoomEvent event);

	void zoomReset();
}
