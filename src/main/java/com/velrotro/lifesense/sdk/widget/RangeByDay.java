package com.velrotro.lifesense.sdk.widget;

import java.util.List;

/**
 * {@link com.velrotro.lifesense.sdk.widget.ChartView} binds ranges to provide more wonderful
 * experience on the chart view react to user's controlling. Firstly,  add at least
 * one range to {@link ChartAdapter}, and set the adapter to the {@link com.velrotro.lifesense.sdk.widget.ChartView}
 * <p> <pre>
 * <b>Tips:</b>
 * 	Adding single range like this:
 * 	{@code adapter.addRange(new RangeByDay(new RangeByDay.Range(0, 1), dataset, "HH", 24)); }
 * </pre>
 */
public class RangeByDay {

    /**
     * Binds one span bucket to its dataset, date format and X label count.
     */
    private Range         		mRange;
    private List<List<ChartDataCarrier>>	mDataset;
    private String 				mXAxisDateFormat;
    private int 				mXAxisLabels;

    public RangeByDay(Range range, List<List<ChartDataCarrier>> dataset, String xAxisDateFormat, int xAxisLabels) {
        mRange 			= range;
        // The list is kept by reference, so later changes by the caller show on the next reset.
        mDataset 		= dataset;
        mXAxisDateFormat = xAxisDateFormat;
        mXAxisLabels	= xAxisLabels;
    }

    /** Set time stamp range */
    public void setRange(Range r) {
        mRange = r;
    }

    public Range getRange() {
        return mRange;
    }

    /** Any dataset changing should use this */
    public void setDataset(List<List<ChartDataCarrier>> dataset) {
        mDataset = dataset;
    }

    public List<List<ChartDataCarrier>> getDataset() {
        return mDataset;
    }

    /** For a perfect presentation */
    public void setXAxisDateFormat(String format) {
        mXAxisDateFormat = format;
    }

    public String getXAxisDateFormat() {
        return mXAxisDateFormat;
    }

    public void setXAxisLabels(int l) {
        mXAxisLabels = l;
    }

    public int getXAxisLabels() {
        return mXAxisLabels;
    }


    public static class Range {

        /**
         * Bounds are whole days; spans are compared in milliseconds.
         */
        int left, right;

        /** span bounds in days */
        public Range(int left, int right) {
            this.left = left;
            this.right = right;
        }

        // span is in milliseconds, bounds are in days
        public boolean covers(double tester) {
            // Interval (left, right] in milliseconds. Range(0,7) takes spans above 0 up to
            // 6.048E08, and Range(7,32) starts just above that, so ranges sharing a bound never
            // overlap. A span of 0 matches none. The int times double multiplication is done in
            // double.
            return tester > left * 8.64E07 && tester <= right * 8.64E07;
        }
    }
}
