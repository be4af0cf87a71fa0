package com.velrotro.lifesense.sdk.enums;

/**
 * 地区
 */
public enum Area {
	
	/**
	 * 中国
	 */
	China,
	/**
	 * 日本
	 */
	Japan,
	/**
	 * 欧洲
	 */
	Europe,
	/**
	 * 美国
	 */
	America

}
