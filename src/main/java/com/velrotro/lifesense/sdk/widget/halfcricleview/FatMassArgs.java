package com.velrotro.lifesense.sdk.widget.halfcricleview;

/**
 * HalfCircleView reads these fields directly to build the fat mass gauge.
 */
public class FatMassArgs {

	int gender;
	double bfp;

	/**
	 * 性别 脂肪率
	 * @param gender
	 * @param bfp
	 */
	public FatMassArgs(int gender, double bfp) {
		super();
		this.gender = gender;
		this.bfp = bfp;
	}

}
