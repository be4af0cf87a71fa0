/*
 * Carries the birthday, measurement time, gender and value that HalfCircleView.reset passes to
 * ChildWeightCaculate.
 */
package com.velrotro.lifesense.sdk.widget.halfcricleview;

public class ChildWeightArgs {
	String birthDay, dataTime;
	int gender;
	double weight;

	public ChildWeightArgs(String birthDay, String dataTime, int gender, double weight) {
		super();
		this.birthDay = birthDay;
		this.dataTime = dataTime;
		this.gender = gender;
		this.weight = weight;
	}

}
