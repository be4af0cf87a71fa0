package com.velrotro.lifesense.sdk.widget;

/**
 * Plain int codes. Type values and scale values reuse the same numbers, so a field must know which
 * group it holds.
 */
public class ChartConstants {

    /** weight type */
    public static final int TYPE_WEIGHT = 0;
    /** fat ratio type */
    public static final int TYPE_FAT = 1;
    /** muscle ratio type */
    public static final int TYPE_MUSCLE = 2;
    /** water ratio type */
    public static final int TYPE_WATER = 3;
    /** bone type */
    public static final int TYPE_BONE = 4;
    /** standard calorie type */
    public static final int TYPE_CAL = 5;

    /**
     * Unit-specific weight codes continue numbering after TYPE_CAL.
     */
    public static final int TYPE_WEIGHT_KG = 6;
    public static final int TYPE_WEIGHT_LB = 7;

    /** day scale of x axis */
    public static final int SCALE_DAY = 0;
    /** month scale of x axis */
    public static final int SCALE_MONTH = 1;

}
