package com.velrotro.lifesense.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseUrlContents {
	public static final int ResponseCode_OK = 200;
	// 服务器错误码.
	public static final int ResponseCode_SERVER_ERROR = 500;
	public static final String ABOUT_RUNKEEPER_LINKE = "http://runkeeper.com/home";

	/**
	 * url中的参数占位符，按顺序替换
	 */
	public static final String params1 = "*";
	public static final String params2 = "#";
	public static final String params3 = "%";
	public static final String params4 = "+";
	public static final String params5 = "`";

	/**
	 * 环境类型
	 * 
	 */
	public enum Mode {
		/**
		 * 开发环境
		 */
		DEVELOPMENT,
		/**
		 * 测试环境
		 */
		TEST,

		/**
		 * 生产环境
		 */
		PRODUCTION

	}

	/**
	 * 环境类型
	 */
	public static Mode mode = Mode.PRODUCTION;
	/**
	 * 判断是否是国内
	 */
	public static boolean isChn = false;
	/**
	 * 生产环境 ，国内地址带https
	 */
	protected static String urlProductionCn = "https://healthcenter.vendor.example";
	/**
	 * 生产环境 ，国内地址不带https
	 */
	protected static String urlProductionCnNossl = "http://healthcenter.vendor.example";
	/**
	 * 生产环境 ，国外地址（高版本系统使用）
	 */
	protected static String urlProductionEn = "https://datacenter-en.vendor.example";
	/**
	 * 生产环境 ，国外地址不带https
	 */
	protected static String urlProductionEnNossl = "http://datacenter-en.vendor.example";
	/**
	 * 测试环境 ，国外地址
	 */
	protected static String urlTestEn = "http://test-en.vendor.example";
	/**
	 * 测试环境 ，国内地址
	 */
	protected static String urlTestCn = "http://healthcenter1.vendor.example";
	/**
	 * 开发环境,国内地址
	 */
	protected static String urlDevelopment = "http://healthcenter2.vendor.example";

	/**
	 * 初始化服务器地址
	 * 
	 * @param productionCn
	 *            生产环境 ，国内地址带https
	 * @param productionCnNossl
	 *            生产环境 ，国内地址不带https
	 * @param productionEn
	 *            生产环境 ，国外地址（高版本系统使用）
	 * @param productionEnNossl
	 *            生产环境 ，国外地址不带https
	 * @param testEn
	 *            测试环境 ，国外地址
	 * @param testCn
	 *            测试环境 ，国内地址
	 * @param development
	 *            开发环境,国内地址
	 */
	public static void init(String productionCn, String productionCnNossl,
			String productionEn, String productionEnNossl, String testEn,
			String testCn, String development) {

		BaseUrlContents.urlProductionCn = productionCn;
		BaseUrlContents.urlProductionCnNossl = productionCnNossl;
		BaseUrlContents.urlProductionEn = productionEn;
		BaseUrlContents.urlProductionEnNossl = productionEnNossl;
		BaseUrlContents.urlTestEn = testEn;
		BaseUrlContents.urlTestCn = testCn;
		BaseUrlContents.urlDevelopment = development;

	}

	/**
	 * 根据url和参数获得请求地址
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数需按照*#%+`顺序传递
	 * @return 最终拼接好的url
	 */
	public static String getUrl(String url, String... params) {

		String targetURL = url;
		String cs[] = { "user@mail.example", "vendor" };

		for (int i = 0; i < params.length; i++) {

			String rel = null;
			switch (i) {
			case 0:
				rel = params1;
				break;
			case 1:
				rel = params2;
				break;
			case 2:
				rel = params3;
				break;
			case 3:
				rel = params4;
				break;
			case 4:
				rel = params5;
				break;
			default:
				break;
			}

			targetURL = targetURL.replace(rel, "\u0000" + i + "\u0000");
		}
		for (int i = 0; i < params.length; i++) {
			targetURL = targetURL.replace("\u0000" + i + "\u0000", encodeParam(params[i]));
		}
		switch (mode) {
		case DEVELOPMENT:

			if (isChn) {
				targetURL = urlDevelopment + targetURL;
			} else {
				targetURL = urlTestEn + targetURL;

			}
			break;
		case TEST:

			if (isChn) {
				targetURL = urlTestCn + targetURL;
			} else {
				targetURL = urlTestEn + targetURL;
			}
			break;
		case PRODUCTION:

			if (isChn) {

				if (android.os.Build.VERSION.SDK_INT >= 16) {// 高版本url
					targetURL = urlProductionCn + targetURL;
				} else { // 低版本url
					targetURL = urlProductionCnNossl + targetURL;
				}
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 16) {// 高版本url
					targetURL = urlProductionEn + targetURL;
				} else { // 低版本url
					targetURL = urlProductionEnNossl + targetURL;
				}
			}
			break;

		default:
			break;
		}

		return targetURL;
	}

	/**
	 * 用户登录
	 */
	public static final String URL_LOGIN = "/datacenter/family_account_service/login?username=*&password=#&mobileId=%&carrier=+";

	/**
	 * 登出网络
	 */
	public static final String URL_LOGOUT = "/datacenter/family_account_service/logout";

	/**
	 * 忘记密码
	 */
	public static final String URL_FORGET_PASSWARD = "/datacenter/family_account_service/forgetPassword?username=*&carrier=#";

	/**
	 * 用户是否已经存在
	 */
	public static final String URL_USER_NAME_EXIST = "/datacenter/family_account_service/existUsername?username=*&carrier=#";

	/**
	 * 初始化数据
	 */
	public static final String URL_INIT_DATA_DOWNDOAD = "/datacenter/syncdata_service/initDownload?weight_ts=*&bp_ts=#&height_ts=%&walking_ts=+&count=`";

	/**
	 * 更新初始化数据
	 */
	public static final String URL_UPDATE_DATA_DOWNDOAD = "/datacenter/syncdata_service/updateDownload?ts=*";

	/**
	 * 上传数据
	 */
	public static final String URL_UPLOAD_DATA = "/datacenter/syncdata_service/upload";

	/**
	 * 初始化新闻
	 */
	public static final String URL_INIT_NEWS = "/datacenter/syncdata_service/initHealthNews";

	/**
	 * 更新新闻
	 */
	public static final String URL_UPDATE_NEWS = "/datacenter/syncdata_service/updateHealthNews?ts=*";

	/**
	 * 注册用户
	 */
	public static final String URL_SIGN_UP = "/datacenter/family_account_service/signup";

	/**
	 * 保存成员信息
	 */
	public static final String URL_SAVE_MEMBER = "/datacenter/member_service/saveMember";

	/**
	 * 删除成员信息
	 */
	public static final String URL_DELETE_MEMBER = "/datacenter/member_service/deleteMember?memberId=*";

	/**
	 * 更新用户账户
	 */
	public static final String URL_UPDATE_ACCOUNT = "/datacenter/family_account_service/updateAccount";

	/**
	 * 保存体脂称数据
	 */
	public static final String URL_SAVE_WEIGHTDATA_DATA = "/datacenter/weight_service/saveWeightData";

	/**
	 * 保存血压数据
	 */
	public static final String URL_SAVE_BLOODPRESSURE_DATA = "/datacenter/blood_pressure_service/saveBloodPressure";

	/**
	 * 保存身高尺数据
	 */
	public static final String URL_SAVE_HEIGHT_DATA = "/datacenter/height_data_service/saveHeightData";

	/**
	 * 保存计步器数据
	 */
	public static final String URL_SAVE_WALKING_DATA = "/datacenter/walking_data_service/saveWalkingData";

	/**
	 * 保存设备信息
	 */
	public static final String URL_SAVE_DEVICE = "/datacenter/device_service/saveDevice";

	/**
	 * 删除体脂称数据
	 */
	public static final String URL_DELETE_WEIGHTDATA_DATA = "/datacenter/weight_service/deleteWeightData?id=*";

	/**
	 * 删除血压数据
	 */
	public static final String URL_DELETE_BLOODPRESSURE_DATA = "/datacenter/blood_pressure_service/deleteBloodPressureData?id=*";

	/**
	 * 删除身高尺数据
	 */
	public static final String URL_DELETE_HEIGHT_DATA = "/datacenter/height_data_service/deleteHeightData?id=*";

	/**
	 * 删除设备信息
	 */
	public static final String URL_DELETE_DEVICE = "/datacenter/device_service/deleteDevice?deviceSn=*";

	/**
	 * 删除计步器数据
	 */
	public static final String URL_DELETE_WALKING_DATA = "/datacenter/walking_data_service/deleteWalkingData?id=*";
	/**
	 * 获取设备最新信息
	 */
	public static final String URL_GET_DEVICE_INFO = "/datacenter/device_service/getDevice?deviceSn=*";

	/**
	 * 检查设备的配对状态
	 */
	public static final String URL_CHECK_DEVICE_PAIRED_STATUS = "/datacenter/device_service/checkDevicePairingStatus?deviceSn=*";

	/**
	 * 接入第三方授权
	 */
	public static final String SET_THIRDPARTY_ACCESS_AUTH = "/datacenter/thirdparty_service/setThirdpartyAccessAuth?memberId=*&serviceProvider=#";

	/**
	 * 接入第三方撤销授权
	 */
	public static final String REVOKE_THIRDPARTY_ACCESS_AUTH = "/datacenter/thirdparty_service/revokeThirdpartyAccessAuth?memberId=*&serviceProvider=#";
	
	public static final String URL_ANDROID_VERSION = "/datacenter/android_version_service/getLatestAndroidVersion";
	

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static boolean isChn() {
		return isChn;
	}

	public static void setChn(boolean isChn) {
		BaseUrlContents.isChn = isChn;
	}

	public static String getUrlProductionCn() {
		return urlProductionCn;
	}

	public static String getUrlProductioncnNossl() {
		return urlProductionCnNossl;
	}

	public static String getUrlProductionEn() {
		return urlProductionEn;
	}

	public static String getUrlProductionenNossl() {
		return urlProductionEnNossl;
	}

	public static String getUrlTestEn() {
		return urlTestEn;
	}

	public static String getUrlTestCn() {
		return urlTestCn;
	}

	public static String getUrlDevelopment() {
		return urlDevelopment;
	}

}
