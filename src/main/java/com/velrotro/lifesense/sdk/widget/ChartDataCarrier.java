package com.velrotro.lifesense.sdk.widget;

/**
 * Data object to be transfered to the {@link com.velrotro.lifesense.sdk.widget.ChartView}
 * <p> You should implements this interface when you try to get data from {@link com.velrotro.lifesense.sdk.widget.ChartView}
 *
 */
public interface ChartDataCarrier {

    /**
     *
     * @return time stamp with millisecond accuracy
     */
    public double getTimeStamp();

    /**
     *
     * @return frequently, it is a 2 or 3 decimal "Double"
     */
    public double getYValue();
}
