/*
 * Stand-in for achartengine's ChartFactory (the chart library is not served by any registry; a
 * renderer, so a plain stand-in).
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** A time chart of the dataset, its dates written in format. */
	public static GraphicalView getTimeChartViewV2(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		GraphicalView view = new GraphicalView(context, dataset, renderer);
		view.setDateFormat(format);
		return view;
	}
}
