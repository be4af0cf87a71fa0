/*
 * Wraps a WeightEntity that HalfCircleView.reset hands to WeightCaculate.getAngle for the needle
 * angle.
 */
package com.velrotro.lifesense.sdk.widget.halfcricleview;

import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;

public class WeightArgs {

	WeightEntity weightEntity;

	public WeightArgs(WeightEntity weightEntity) {
		super();
		this.weightEntity = weightEntity;
	}



}
