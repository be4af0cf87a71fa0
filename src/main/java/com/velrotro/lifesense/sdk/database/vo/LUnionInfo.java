/*
 * Holds one entry of a mixed list: a type code plus one slot for each of five record kinds, along
 * with a record date, an isDate flag and a count. Nothing in the class ties type to the filled
 * slot, so a mismatch between them is not caught. Every slot starts null.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * 
 * 混合不同类型的记录，用 type 字段标识数据的业务类型。
 */
public class LUnionInfo {

	/**
	 * Starts at 1, the WEIGHT value, so an entry whose type is never set reads as WEIGHT.
	 */
	private int type = 1;

	public static final int WEIGHT = 1;
	public static final int BD = 2; // 血压
	public static final int ACTIVITY = 3; // 运动
	public static final int HEIGHT = 4; // height
	public static final int BMI = 5; // BMI 计算

	private LWeightInfo weightInfo;
	private LBloodPressureInfo bloodPressureInfo;
	private LSportInfo sportInfo;
	private LHeightInfo heightInfo;
	private String recordDate;
	private LBmiInfo bmiInfo;

	private boolean isDate = false;

	private int count;

	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted, and values outside 1 to 5 match none of the constants.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public LWeightInfo getWeightInfo() {
		return weightInfo;
	}

	public void setWeightInfo(LWeightInfo weightInfo) {
		this.weightInfo = weightInfo;
	}

	public LBloodPressureInfo getBloodPressureInfo() {
		return bloodPressureInfo;
	}

	public void setBloodPressureInfo(LBloodPressureInfo bloodPressureInfo) {
		this.bloodPressureInfo = bloodPressureInfo;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public boolean isDate() {
		return isDate;
	}

	public void setIsDate(boolean isDate) {
		this.isDate = isDate;
	}

	public LSportInfo getSportInfo() {
		return sportInfo;
	}

	public void setSportInfo(LSportInfo sportInfo) {
		this.sportInfo = sportInfo;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// Each slot is printed through its own toString, and an empty slot appears as "null".
		return "LUnionInfo [type=" + type + ", weightInfo=" + weightInfo
				+ ", bloodPressureInfo=" + bloodPressureInfo + ", sportInfo="
				+ sportInfo + ", heightInfo=" + heightInfo + ", recordDate="
				+ recordDate + ", bmiInfo=" + bmiInfo + ", isDate=" + isDate
				+ ", count=" + count + "]";
	}

	public LHeightInfo getHeightInfo() {
		return heightInfo;
	}

	public void setHeightInfo(LHeightInfo heightInfo) {
		this.heightInfo = heightInfo;
	}

	public LBmiInfo getBmiInfo() {
		return bmiInfo;
	}

	public void setBmiInfo(LBmiInfo bmiInfo) {
		this.bmiInfo = bmiInfo;
	}

}
