package com.velrotro.lifesense.sdk.enums;

/**
 * 类别<br>
 */
public enum SenseType {
	
	/**
	 * 体脂秤
	 */
	Weight, 
	/**
	 * 血压计
	 */
	BloodPress,
	
	/**
	 * Ordinals are Weight 0, BloodPress 1 and this 2, so reordering changes ordinal().
	 */
	Fassmess

}
