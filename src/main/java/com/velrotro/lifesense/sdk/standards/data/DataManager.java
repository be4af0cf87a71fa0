/*
 * Picks the threshold set that a StandardsManager receives. A set stored through setLifesenseData
 * takes precedence over the built-in set for the area. Because initData reads the static field
 * only at call time, setLifesenseData must run before initData to take effect, and a later change
 * does not reach managers that were already initialised.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.enums.Area;
import com.velrotro.lifesense.sdk.standards.StandardsManager;

/**
 * 数据管理者类：
 * 1. 其相关类型，如血压数据，体重数据，脂肪数据等基的础数据，可以根据地区不同分别配置数据。
 * 2.  如果想自己配置数据，需要继承LifesenseData类，然后通过setLifesenseData()，自己设置基础数据
 *
 */
public class DataManager {
	static LifesenseData lifesenseData; //设置基础数据，即边界范围的值。
	/**
	 * 初始化数据
	 * @param areaEnum 地区
	 * @param standardsManager 接收基础数据的管理类
	 */
	public static void initData(Area areaEnum, StandardsManager standardsManager) {
		if (lifesenseData != null) { //如果由调用方设置了自己的数据
			standardsManager.setLifesenseData(lifesenseData);
		} else {
			// Area values without their own case fall back to the Chinese set; a null area throws
			// NullPointerException at this switch.
			switch (areaEnum) {
				case China: //中国的数据
					standardsManager.setLifesenseData(new LifesenseData4CHN());
					break;
				case Japan: //日本的数据
					standardsManager.setLifesenseData(new LifesenseData4JAP());
					break;
				case Europe: //欧洲的数据
					standardsManager.setLifesenseData(new LifesenseData4EUR());
					break;
				case America: //美国的数据
					standardsManager.setLifesenseData(new LifesenseData4USA());
					break;
				default:
					standardsManager.setLifesenseData(new LifesenseData4CHN());
					break;
			}
		}

	}

	public static LifesenseData getLifesenseData() {
		return lifesenseData;
	}
    /**
     * 设置自定义数据
     * @param lifesenseData 自定义基础数据
     */
	public static void setLifesenseData(LifesenseData lifesenseData) {
		DataManager.lifesenseData = lifesenseData;
	}
}
