package com.velrotro.lifesense.sdk.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;

/**
 * Stands for abstract {@link ChartView} data adapter
 */
public abstract class ChartViewAdapter {

	private Map<Pair, List<List<ChartDataCarrier>>> mCache = 
			new HashMap<Pair, List<List<ChartDataCarrier>>>();
	
	/** Invoked by {@link #getDatasetToUse(double)} */
	public abstract List<List<ChartDataCarrier>> getDataset(double visibleSpan);
	
	/** Return as you want to display, but using default as soon as possible */
	protected String getXAxisDateFormat(double span) {
		// 6.048E08 ms is 7 days and 2.6784E09 ms is 31 days; both bounds are inclusive.
		return span <= 6.048E08 ? "E dd\nMM" :
				 span <= 2.6784E09 ? "dd\nMM" : "MM";
	}
	
	/** Match with {@link #getXAxisDateFormat(double)} */
	protected int getXAxisLabels(double span) {
		// Label counts follow the same thresholds: 7 for up to a week, 16 for up to 31 days, 12
		// beyond.
		return span <= 6.048E08 ? 7 :
			 span <= 2.6784E09 ? 16 : 12;
	}
	
	protected List<List<ChartDataCarrier>> getDatasetToUse(double span) {
		// Asks the subclass again on every call; nothing is reused between calls here.
		return getDataset(span);
	}
	
	protected List<TimeSeries> getTimeSeries(double span) {
		List<TimeSeries> list = new ArrayList<TimeSeries>();
		
		// One series per inner list; ChartView selects points only on the first.
		for (List<ChartDataCarrier> li : getDatasetToUse(span)) { // 多个<List>
			TimeSeries ts = new TimeSeries("time_series");
			for (ChartDataCarrier cdc : li) {
				ts.add(cdc.getTimeStamp(), cdc.getYValue());
			}
			list.add(ts);
		}
		return list;
	}
	
	/**
	 * You can add dataset to a local cache.
	 * 
	 * @param leftBound the left side time stamp you cache
	 * @param rightBound the right side time stamp you cache
	 * @param dataset
	 */
	public void addToCache(double leftBound, double rightBound, List<List<ChartDataCarrier>> dataset) {
		mCache.put(new Pair(leftBound, rightBound), dataset);
	}
	
	class Pair {
		
		double left;
		double right;
		
		public Pair(double left, double right) {
			this.left = left;
			this.right = right;
		}
		
		public boolean covers(double tester) {
			// Half-open interval [left, right), unlike RangeByDay.Range, which excludes its left
			// bound instead.
			return tester >= left && tester < right;
		}
	}
}
