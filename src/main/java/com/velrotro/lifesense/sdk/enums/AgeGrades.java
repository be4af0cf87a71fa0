package com.velrotro.lifesense.sdk.enums;

/**
 * 年龄阶段
 */
public enum AgeGrades {

	/**
	 * 婴幼儿
	 */
	Infant,
	/**
	 * 少年期
	 */
	Juvenile,
	/**
	 * 成人
	 */
	Adult
}
