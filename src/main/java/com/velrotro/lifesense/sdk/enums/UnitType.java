package com.velrotro.lifesense.sdk.enums;

/**
 * 单位类型
 */
public enum UnitType {
	
	// 重量:公斤
	WEIGHT_KG,
	// 重量:磅
	WEIGHT_LB, 
	// 重量： 英石
	WEIGHT_ST,
	// 身高： 厘米
	HEIGHT_CM, 
	// 身高: 英寸
	HEIGHT_IN

}
