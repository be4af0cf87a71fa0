/*
 * Stand-in for achartengine's TimeSeries (the chart library is not served by any registry): an
 * XYSeries whose x values are times in epoch milliseconds.
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public synchronized void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
