/*
 * Carries a member's profile (name, birth_date, gendar, body values), goals and a set of boolean
 * switches for which items are enabled for that member. The object is filled through setters and
 * serialized as it stands.
 */
package com.velrotro.lifesense.sdk.network.model;

/**
 * Request body (Gson: each field name is the JSON key; null fields are left out) for a member, saved or uploaded.
 */
public class Member {

	/**
	 * birth_date and updateTime are Strings passed through unchanged; nothing here parses or
	 * checks their format.
	 */
	private String birth_date;
	private String familyAccountId;
	private String gendar;
	private String id;
	private String name;
	private String picture;
	/**
	 * Three picture fields sit side by side (picture, pictureBytes, pictureUrl). Each is a
	 * separate key, and any one left null is dropped from the JSON.
	 */
	private String pictureBytes;
	private String pictureUrl;
	private String updateTime;
	private String expireDateOfWeightGoals;
	/**
	 * weightGoal and expireDateOfWeightGoals are Strings, while weeklyWalkingGoal is an int. So a
	 * weight goal set as "60.5" is sent as a JSON string, and a walking goal is sent as a number.
	 */
	private String weightGoal;
	/**
	 * Every primitive field from here on is always written, even when never set: ints as 0,
	 * doubles as 0.0 and booleans as false.
	 */
	private int deleted;
	/**
	 * height is an int here while weight and waist are doubles, so a height of 172.5 cannot be
	 * stored until the caller turns it into a whole number.
	 */
	private int height;
	private int weeklyWalkingGoal;
	/**
	 * The field name is the key, so the JSON carries the spelling pregnanayFlag exactly as the
	 * field is written.
	 */
	private int pregnanayFlag;
	private double waist;
	private double weight;
	/**
	 * The enable flags are booleans, so they go out as true or false. SignUpMember keeps the same
	 * kind of flags as ints, which Gson writes as numbers instead.
	 */
	private boolean enablePedometerItem;
	private boolean enableBodyFatItem;
	private boolean enableBloodPressureItem;
	private boolean enableWeightItem;
	private boolean enableChildWeightItem;
	private boolean enableHeightItem;
	private boolean enableWeeklyWalkingGoal;
	/**
	 * SaveMember has no fields for enableBmiItem or enableWeightGoal.
	 */
	private boolean enableBmiItem;
	private boolean enableWeightGoal;

	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getFamilyAccountId() {
		return familyAccountId;
	}

	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}

	public String getGendar() {
		return gendar;
	}

	public void setGendar(String gendar) {
		this.gendar = gendar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPictureBytes() {
		return pictureBytes;
	}

	public void setPictureBytes(String pictureBytes) {
		this.pictureBytes = pictureBytes;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getExpireDateOfWeightGoals() {
		return expireDateOfWeightGoals;
	}

	public void setExpireDateOfWeightGoals(String expireDateOfWeightGoals) {
		this.expireDateOfWeightGoals = expireDateOfWeightGoals;
	}

	public String getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(String weightGoal) {
		this.weightGoal = weightGoal;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}

	public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}

	public int getPregnanayFlag() {
		return pregnanayFlag;
	}

	public void setPregnanayFlag(int pregnanayFlag) {
		this.pregnanayFlag = pregnanayFlag;
	}

	public double getWaist() {
		return waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public boolean isEnablePedometerItem() {
		return enablePedometerItem;
	}

	public void setEnablePedometerItem(boolean enablePedometerItem) {
		this.enablePedometerItem = enablePedometerItem;
	}

	public boolean isEnableBodyFatItem() {
		return enableBodyFatItem;
	}

	public void setEnableBodyFatItem(boolean enableBodyFatItem) {
		this.enableBodyFatItem = enableBodyFatItem;
	}

	public boolean isEnableBloodPressureItem() {
		return enableBloodPressureItem;
	}

	public void setEnableBloodPressureItem(boolean enableBloodPressureItem) {
		this.enableBloodPressureItem = enableBloodPressureItem;
	}

	public boolean isEnableWeightItem() {
		return enableWeightItem;
	}

	public void setEnableWeightItem(boolean enableWeightItem) {
		this.enableWeightItem = enableWeightItem;
	}

	public boolean isEnableChildWeightItem() {
		return enableChildWeightItem;
	}

	public void setEnableChildWeightItem(boolean enableChildWeightItem) {
		this.enableChildWeightItem = enableChildWeightItem;
	}

	public boolean isEnableHeightItem() {
		return enableHeightItem;
	}

	public void setEnableHeightItem(boolean enableHeightItem) {
		this.enableHeightItem = enableHeightItem;
	}

	public boolean isEnableWeeklyWalkingGoal() {
		return enableWeeklyWalkingGoal;
	}

	public void setEnableWeeklyWalkingGoal(boolean enableWeeklyWalkingGoal) {
		this.enableWeeklyWalkingGoal = enableWeeklyWalkingGoal;
	}

	public boolean isEnableBmiItem() {
		return enableBmiItem;
	}

	public void setEnableBmiItem(boolean enableBmiItem) {
		this.enableBmiItem = enableBmiItem;
	}

	public boolean isEnableWeightGoal() {
		return enableWeightGoal;
	}

	public void setEnableWeightGoal(boolean enableWeightGoal) {
		this.enableWeightGoal = enableWeightGoal;
	}
}
