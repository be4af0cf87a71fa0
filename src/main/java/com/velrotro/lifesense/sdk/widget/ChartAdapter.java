package com.velrotro.lifesense.sdk.widget;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.TimeSeries;

/**
 * Data adapter to be set in {@link com.velrotro.lifesense.sdk.widget.ChartView} <p>
 * <pre>
 * <b>Tips:</b>
 * 	Add as much {@link com.velrotro.lifesense.sdk.widget.RangeByDay}
 * 	as you want when construct a instance
 * </pre>
 */
public class ChartAdapter {

    /**
     * Ranges are tried in the order they were added and the first one whose Range covers the span
     * wins, so if ranges overlap, the earlier one is used.
     */
    private List<RangeByDay> mRangeList = new ArrayList<RangeByDay>();

    /** Add a range with it's data, axis format */
    public void addRange(RangeByDay r) {
        mRangeList.add(r);
    }

    /** Clear all ranges */
    public void clearRange() {
        mRangeList.clear();
    }

    /** If any dataset should be change, using this function */
    public void changeDataset(int index, List<List<ChartDataCarrier>> dataset) {
        // The index is the range's position in add order; List.get throws
        // IndexOutOfBoundsException when no range has been added at that position.
        mRangeList.get(index).setDataset(dataset);
    }

    protected String getXAxisDateFormat(double span) {
        for (RangeByDay rbd : mRangeList) {
            if (rbd.getRange().covers(span)) {
                return rbd.getXAxisDateFormat();
            }
        }
        // Used when no range covers the span.
        return "dd\nMM";
    }

    protected int getXAxisLabels(double span) {
        for (RangeByDay rbd : mRangeList) {
            if (rbd.getRange().covers(span)) {
                return rbd.getXAxisLabels();
            }
        }
        // Used when no range covers the span; it matches the default date format's weekly layout.
        return 7;
    }

    protected List<List<ChartDataCarrier>> getDatasetToUse(double span) {
        for (RangeByDay rbd : mRangeList) {
            if (rbd.getRange().covers(span)) {
                return rbd.getDataset();
            }
        }
        // Null here means no range covers the span; callers iterate or index the result directly,
        // so every span the chart can reach must be covered.
        return null;
    }

    /**
     * Builds one series per inner list, in dataset order. ChartView selects points only on the
     * first series, so the first inner list drives the pointer.
     */
    protected List<TimeSeries> getTimeSeries(double span) {
        List<TimeSeries> list = new ArrayList<TimeSeries>();

        for (List<ChartDataCarrier> li : getDatasetToUse(span)) {
            TimeSeries ts = new TimeSeries("time_series");
            for (ChartDataCarrier cdc : li) {
                ts.add(cdc.getTimeStamp(), cdc.getYValue());
            }
            list.add(ts);
        }
        return list;
    }
}
