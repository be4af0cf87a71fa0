/*
 * Carries the family being signed up through an Android Parcel, so it can be rebuilt from saved
 * state. writeToParcel and the private Parcel constructor work as a pair: the writer puts six
 * strings and then one int into the Parcel, and the constructor reads them back in that same
 * order. That order is the only thing that maps values back to fields. Unlike the table row
 * classes, the fields here start as null, and Parcel's writeString and readString carry null
 * through.
 */
package com.velrotro.lifesense.sdk.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The family being signed up, kept across re-creation of the sign-up screen.
 */
public class SFamily implements Parcelable {

	private String familyId;
	private String username;
	private String password;
	private String bpUnit;
	private String weightUnit;
	private String heightUnit;
	private int pendingSync;

	public SFamily() {
	}

	/**
	 * Must read in exactly the order that writeToParcel writes. If two reads were swapped, each
	 * field would come back holding the other's value.
	 */
	private SFamily(Parcel in) {
		familyId = in.readString();
		username = in.readString();
		password = in.readString();
		bpUnit = in.readString();
		weightUnit = in.readString();
		heightUnit = in.readString();
		pendingSync = in.readInt();
	}

	/**
	 * Android's Parcelable contract finds the creator by looking for a public static final field
	 * named CREATOR, so that name and those modifiers must stay.
	 */
	public static final Creator<SFamily> CREATOR = new Creator<SFamily>() {
		@Override
		public SFamily createFromParcel(Parcel in) {
			return new SFamily(in);
		}

		@Override
		public SFamily[] newArray(int size) {
			return new SFamily[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is ignored. A new field must be added at the same position here and in the
		// constructor.
		dest.writeString(familyId);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(bpUnit);
		dest.writeString(weightUnit);
		dest.writeString(heightUnit);
		dest.writeInt(pendingSync);
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}
}
