package com.velrotro.lifesense.sdk.enums;

/**
 * 体型
 */
public enum BodyStyle {
	
	/**
	 * 普通
	 */
	Normal,
	/**
	 * 运动员
	 */
	Athlete

}
