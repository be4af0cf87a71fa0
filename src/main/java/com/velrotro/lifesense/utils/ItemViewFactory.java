/*
 * Turns the short tag strings used in stored display orders into dashboard item views. getView
 * builds a MainItemView of the matching item type for the given member. The pedometer tag gets its
 * own view through getPedometerItemView.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.view.MainItemView;
import com.velrotro.lifesense.view.PedometerItemView;

public class ItemViewFactory {
    public static final String WEIGHT_TAG = "W";
    public static final String FATMASS_TAG = "F";
    public static final String BLOOD_TAG = "B";
    public static final String PEDOMETER_TAG = "P";
    public static final String CHILDWEIGHT_TAG = "CW";
    public static final String CHILDHEIGHT_TAG = "CH";
    public static final String CHILDBMI_TAG = "CB";

    /**
     * Tags are compared with equals, so a null tag throws NullPointerException. "P" and any
     * unknown tag return null, so callers get no view for them.
     */
    public static MainItemView getView(String tag, Context context, LMemberInfo member) {
        if (tag.equals(ItemViewFactory.WEIGHT_TAG)) {
            return new MainItemView(context, MainItemView.ItemType.weight, null, member);
        } else if (tag.equals(ItemViewFactory.FATMASS_TAG)) {
            return new MainItemView(context, MainItemView.ItemType.fatmass, null, member);
        } else if (tag.equals(ItemViewFactory.BLOOD_TAG)) {
            return new MainItemView(context, MainItemView.ItemType.blood, null, member);
        } else if (tag.equals(ItemViewFactory.CHILDWEIGHT_TAG)) {
            return new MainItemView(context, MainItemView.ItemType.childWeight, null, member);
        } else if (tag.equals(ItemViewFactory.CHILDHEIGHT_TAG)) {
            // CH and CB map to the height and bmi item types rather than child-prefixed ones.
            return new MainItemView(context, MainItemView.ItemType.height, null, member);
        } else if (tag.equals(ItemViewFactory.CHILDBMI_TAG)) {
            return new MainItemView(context, MainItemView.ItemType.bmi, null, member);
        } else {
            return null;
        }
    }

    public static PedometerItemView getPedometerItemView(Context context) {
        return new PedometerItemView(context);
    }
}
