/*
 * Bundles the account with the lists of members, devices and each kind of reading into one object
 * for a single upload request.
 */
package com.velrotro.lifesense.sdk.network.model;

import java.util.List;

/**
 * Request body of upload: every record waiting for sync, by kind.
 */
public class UploadDataObj {
	private Account account;
	private List<Member> members;
	private List<Device> devices;
	private List<BloodPressureDatas> bloodPressureDatas;
	private List<WeightDatas> weightDatas;
	private List<HeightMeasurementData> heightDatas;
	private List<WalkingMeasurementNoSleepData> walkingDatas;
	private List<BmiDatas> bmiDatas;

	/**
	 * Stores each list as passed, not copied, so the caller's later changes show up in the body;
	 * with no getters, the fields are set only here.
	 */
	public UploadDataObj(Account account, List<Member> members, List<Device> devices,
			List<BloodPressureDatas> bloodPressureDatas, List<WeightDatas> weightDatas,
			List<HeightMeasurementData> heightDatas, List<WalkingMeasurementNoSleepData> walkingDatas,
			List<BmiDatas> bmiDatas) {
		this.account = account;
		this.members = members;
		this.devices = devices;
		this.bloodPressureDatas = bloodPressureDatas;
		this.weightDatas = weightDatas;
		this.heightDatas = heightDatas;
		this.walkingDatas = walkingDatas;
		this.bmiDatas = bmiDatas;
	}
}
