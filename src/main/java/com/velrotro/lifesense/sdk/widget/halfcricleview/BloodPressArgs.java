package com.velrotro.lifesense.sdk.widget.halfcricleview;

/**
 * HalfCircleView reads these package-private fields directly when placing the needle.
 */
public class BloodPressArgs {

	double systolic, diastolic;

	/**
	 * 收缩压 舒张压
	 * @param systolic
	 * @param diastolic
	 */
	public BloodPressArgs(double systolic, double diastolic) {
		super();
		this.systolic = systolic;
		this.diastolic = diastolic;
	}

}
