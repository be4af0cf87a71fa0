package com.velrotro.lifesense.sdk.enums;

/**
 * 性别
 */
public enum Gender {
	
	/**
	 * 男性
	 */
	Male,
	/**
	 * 女性
	 */
	Female

}
