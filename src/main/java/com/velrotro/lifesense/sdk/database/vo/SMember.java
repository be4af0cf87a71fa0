/*
 * Carries the member being entered in a wizard through an Android Parcel, so it survives
 * re-creation of the screen. writeToParcel writes four strings, two ints and eight doubles, and
 * the private constructor reads them back in that identical order. Matching positions are all that
 * ties values to fields. The fields start as null or 0, not "", and there are no checks between
 * them.
 */
package com.velrotro.lifesense.sdk.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member being entered in the sign-up and add-member wizards, kept across re-creation of the screen.
 */
public class SMember implements Parcelable {

	/**
	 * The strings may be null, and Parcel's writeString and readString pass null through
	 * unchanged.
	 */
	private String name;
	private String familyId;
	private String birthday;
	private String facePicture;
	/**
	 * sex and weeklyWalkingGoal accept any int without a range check.
	 */
	private int sex;
	private int weeklyWalkingGoal;
	/**
	 * Each metric value has an imperial partner: height with height_ft, weight with weight_pound,
	 * weightGoal with weightGoal_pound, and waist with waist_inch. The setters do no conversion,
	 * so both halves of a pair must be set.
	 */
	private double height;
	private double height_ft;
	private double weight;
	private double weight_pound;
	private double weightGoal;
	private double weightGoal_pound;
	private double waist;
	private double waist_inch;

	public SMember() {
	}

	/**
	 * The read order must mirror writeToParcel. For example, if height and height_ft were swapped
	 * in only one of the two methods, a 175 cm member would come back with height_ft of 175.
	 */
	private SMember(Parcel in) {
		name = in.readString();
		familyId = in.readString();
		birthday = in.readString();
		facePicture = in.readString();
		sex = in.readInt();
		weeklyWalkingGoal = in.readInt();
		height = in.readDouble();
		height_ft = in.readDouble();
		weight = in.readDouble();
		weight_pound = in.readDouble();
		weightGoal = in.readDouble();
		weightGoal_pound = in.readDouble();
		waist = in.readDouble();
		waist_inch = in.readDouble();
	}

	/**
	 * Android locates this creator by its public static final name CREATOR, so the name must not
	 * change.
	 */
	public static final Creator<SMember> CREATOR = new Creator<SMember>() {
		@Override
		public SMember createFromParcel(Parcel in) {
			return new SMember(in);
		}

		@Override
		public SMember[] newArray(int size) {
			return new SMember[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not used. Any new field has to be written and read at the same position in both
		// methods.
		dest.writeString(name);
		dest.writeString(familyId);
		dest.writeString(birthday);
		dest.writeString(facePicture);
		dest.writeInt(sex);
		dest.writeInt(weeklyWalkingGoal);
		dest.writeDouble(height);
		dest.writeDouble(height_ft);
		dest.writeDouble(weight);
		dest.writeDouble(weight_pound);
		dest.writeDouble(weightGoal);
		dest.writeDouble(weightGoal_pound);
		dest.writeDouble(waist);
		dest.writeDouble(waist_inch);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFacePicture() {
		return facePicture;
	}

	public void setFacePicture(String facePicture) {
		this.facePicture = facePicture;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}

	public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getHeight_ft() {
		return height_ft;
	}

	public void setHeight_ft(double height_ft) {
		this.height_ft = height_ft;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
	}

	public double getWeightGoal() {
		return weightGoal;
	}

	public void setWeightGoal(double weightGoal) {
		this.weightGoal = weightGoal;
	}

	public double getWeightGoal_pound() {
		return weightGoal_pound;
	}

	public void setWeightGoal_pound(double weightGoal_pound) {
		this.weightGoal_pound = weightGoal_pound;
	}

	public double getWaist() {
		return waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public double getWaist_inch() {
		return waist_inch;
	}

	public void setWaist_inch(double waist_inch) {
		this.waist_inch = waist_inch;
	}
}
