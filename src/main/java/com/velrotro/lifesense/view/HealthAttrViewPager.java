package com.velrotro.lifesense.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The dashboard's pager of gauges (weight, then body fat).
 */
public class HealthAttrViewPager extends ViewPager {

	public HealthAttrViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
