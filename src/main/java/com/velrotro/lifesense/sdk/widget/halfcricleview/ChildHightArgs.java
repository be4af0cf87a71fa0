/*
 * Carries the birthday, measurement time, gender and value that HalfCircleView.reset passes to
 * ChildHightCaculate.
 */
package com.velrotro.lifesense.sdk.widget.halfcricleview;

public class ChildHightArgs {
	String birthDay, dataTime;
	int gender;
	double weight;

	public ChildHightArgs(String birthDay, String dataTime, int gender, double weight) {
		super();
		this.birthDay = birthDay;
		this.dataTime = dataTime;
		this.gender = gender;
		this.weight = weight;
	}

}
