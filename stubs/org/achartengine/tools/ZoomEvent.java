/*
 * Stand-in for achartengine (the chart library is not served by any registry; a renderer, so a
 * plain stand-in): a zoom that was applied.
 */
package org.achartengine.tools;

public class ZoomEvent {
}
