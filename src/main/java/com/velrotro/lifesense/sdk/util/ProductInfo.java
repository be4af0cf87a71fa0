/*
 * Value holder for one hardware product: model number, display name, icon resource, type code and
 * an optional display-name resource id.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;

/**
 * 硬件的命名规范.
 */
public class ProductInfo {
	// 硬件的唯一型号编号
	private String modelNum;
	// 硬件的显示名称，规则，显示名称必须包含 硬件的类型信息，如体重秤，血压计，跑步机等。
	private String displayName;
	private int drawable; // 硬件设备的所对应图标
	private String typeCode; // 设备显示的类型code
	/**
	 * Stays 0 when the four-argument constructor is used, because only the five-argument one sets
	 * it.
	 */
	private int displayNameId;
	private Context ctx;

	/**
	 * Both constructors go through the setters for model, name and icon but assign the type code
	 * directly; they differ only in setting displayNameId.
	 */
	public ProductInfo(String modelNum, String displayName, int drawable, String type) {
		setModelNum(modelNum);
		setDisplayName(displayName);
		setDrawable(drawable);
		this.typeCode = type;
	}

	public ProductInfo(String modelNum, String displayName, int displayNameId, int drawable, String type) {
		setModelNum(modelNum);
		setDisplayName(displayName);
		this.displayNameId = displayNameId;
		setDrawable(drawable);
		this.typeCode = type;
	}

	public int getDisplayNameId() {
		return displayNameId;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;

	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

}
