/*
 * Gathers the networking layer's shared constants: server result codes, numeric request type ids,
 * request tag strings, JSON field names, UI type codes and a carrier name. Only the carrier name
 * can change. It starts as "Lifesense", and init replaces it for every later caller of getCarrier,
 * so init has to run before any code that reads the carrier expects a custom value. Every other
 * value is fixed when the class is compiled.
 */
package com.velrotro.lifesense.sdk.network.constant;

/**
 * The TAG_ strings are instance fields, unlike everything else here, so reading them needs an
 * NConstants object. Every other member is reached statically through the class name.
 */
public class NConstants {
	
	/**
	 * Overwrites the single process-wide carrier name, so every later getCarrier call sees the new
	 * value. A null argument is stored as it is.
	 */
	public static void init(String careerName) {
		carrier = careerName;
	}
	
	/**
	 * Returns "Lifesense" if init was never called, and otherwise the value from the most recent
	 * init call.
	 */
	public static String getCarrier() {
		return carrier;
	}
	
	/**
	 * Result codes are plain ints, so a success check is an equality test against 200. The failure
	 * codes do not form one numeric band that a range check could cover.
	 */
	public static final int RESPONSE_SUCCESS                = 200;  // 正确
	/**
	 * This catch-all error code is 402, outside the 420 to 428 run that names specific failures,
	 * so 402 never means any of those particular cases.
	 */
	public static final int RESPONSE_ERROR                  = 402;  // 错误
	public static final int RESPONSE_NOTLOGIN_OT            = 401;  // 401——未登录调用业务接口，401——超时了
	public static final int RESPONSE_ERROR_PARAM            = 420;  // 参数错误
	public static final int RESPONSE_ERROR_SERVER           = 500;  // 服务端错误
	/**
	 * Codes 421 to 428 run without gaps, one distinct failure each. A new code has to take an
	 * unused value so that it can still be told apart.
	 */
	public static final int RESPONSE_NAME_USED              = 421;  // 用户名已存在
	public static final int RESPONSE_FAMILY_MEMBER_USED     = 422;  // 成员姓名已存
	public static final int RESPONSE_ERROR_PRIMARYKEY       = 423;  // 联合主键错误
	public static final int RESPONSE_ACCOUNT_NOTFOUND       = 424;  // 账号未找到
	public static final int RESPONSE_MEMBER_NOTFOUND        = 425;  // 成员未找到
	public static final int RESPONSE_SN_NOTFOUND            = 426;  // SN 序列号未找到
	public static final int RESPONSE_MEMBER_DELETED         = 427;  // 成员已被删除
	public static final int RESPONSE_ILLEGAL                = 428;  // 非法请求
	/**
	 * The value 999 lies outside the HTTP status range of 100 to 599, so it cannot match a status
	 * sent back by a server. It marks an abnormal result of the request itself.
	 */
	public static final int REQUEST_IO_ERROR                = 999;  // 非正常返回值
	
	/**
	 * These static final fields are set from constant expressions, so Java inlines their values
	 * into the code that reads them. After changing one, every class that uses it must be
	 * recompiled.
	 */
	public static final boolean isUpdateUpload              = true;
	public static final String  request_tag                 = "REQUEST_TAG";
	
	/**
	 * 是否是旧版本的lifesense1
	 */
	public static final boolean is_lifesense1               = false;
	
	/**
	 * 用户名是否存在
	 */
	public static final int REQUEST_EXISTUSERNAME           = 0;
	/**
	 * 注册家庭帐号
	 */
	public static final int REQUEST_REGISTERFAMILYACCOUNT   = 1;
	/**
	 * 获取同一帐号下的家庭成员
	 */
	public static final int REQUEST_GETFAMILYACCOUNT        = 2;
	/**
	 * 更新同一帐号下的家庭成员
	 */
	public static final int REQUEST_UPDATEFAMILYACCOUNT     = 3;
	/**
	* 登陆app
	*/
	public static final int REQUEST_LOGIN                   = 4;
	/**
	 * 同步成员信息到手机
	 */
	public static final int REQUEST_SYNCMEMBERINFOTOMOBILE  = 5;
	/**
	* 拉取家庭成员以及关联关系
	*/
	public static final int REQUEST_GETALLMEMBERS           = 6;
	/**
	 * 同步成员信息到服务器
	 */
	public static final int REQUEST_SYNCMEMBERINFOTOSERVER  = 7;
	
	/**
	* 忘记密码
	*/
	public static final int REQUEST_FORGETPASSWORD          = 8;
	
	/**
	* 退出当前帐号
	*/
	public static final int REQUEST_LOGOUT                  = 9;
	/**
	 * 更新用户的信息或**创建用户**
	 */
	public static final int REQUEST_SAVEMEMBER              = 10;
	/**
	* 删除用户
	*/
	public static final int REQUEST_DELETEMEMBER            = 11;
	/**
	 * 获取设备信息
	 */
	public static final int REQUEST_GETDEVICEINFO           = 12;
	/**
	 * 保存设备信息
	 */
	public static final int REQUEST_SAVEDEVICEINFO          = 13;
	/**
	 * 删除设备
	 */
	public static final int REQUEST_DELETEDEVICE            = 14;
	/**
	 * 判断设备是否激活
	 */
	public static final int REQUEST_GETDEVICEACTIVATEDSTATUS = 15;
	/**
	 * 同步设备信息到服务器
	 */
	public static final int REQUEST_SYNCDEVICEINFOTOSERVER  = 16;
	/**
	 * 同步设备信息到手机
	 */
	public static final int REQUEST_SYNCDEVICEINFOTOMOBILE  = 17;
	/**
	 * 获取全部设备
	 */
	public static final int REQUEST_GETALLDEVICE            = 18;
	
	/** 同步血压数据到手机 */
	public static final int REQUEST_SYNCBLOODPRESSUREDATATOMOBILE = 19;
	/** 保存血压数据 */
	public static final int REQUEST_SAVEBLOODPRESSURE       = 20;
	/** 同步血压数据到服务器 */
	public static final int REQUEST_SYNCBLOODPRESSUREDATATOSERVER = 21;
	/** 删除血压数据 */
	public static final int REQUEST_DELETEBLOODPRESSUREDATA = 22;
	
	/** 同步体重数据到手机 */
	public static final int REQUEST_SYNCWEIGHTDATATOMOBILE  = 23;
	/** 保存体重数据 */
	public static final int REQUEST_SAVEWEIGHTDATA          = 24;
	/** 同步体重数据到服务器 */
	public static final int REQUEST_SYNCWEIGHTDATATOSERVER  = 25;
	/** 删除体重数据 */
	public static final int REQUEST_DELETEWEIGHTDATA        = 26;
	
	/** 初始化拉取 */
	public static final int REQUEST_INITDOWNLOAD            = 27;
	/** 更新拉取 */
	public static final int REQUEST_UPDATEDOWNLOAD          = 28;
	/** 上传数据 */
	public static final int REQUEST_UPLOADDATA              = 29;
	
	/**
	 * 检查设备配对
	 */
	public static final int REQUEST_CHECKDEVICEPAIR         = 30;
	
	/** 保存步行数据 */
	public static final int REQUEST_SAVEWALKINGDATA         = 31;
	
	/** 删除步行数据 */
	public static final int REQUEST_DELETEWALKINGDATA       = 32;
	
	/**
	* 获取最新版本
	*/
	public static final int REQUEST_LATEST_VER              = 33;
	
	/**
	 * 获取资讯
	 */
	public static final int REQUEST_INIT_NEWS               = 34;
	
	/**
	 * 更新资讯
	 */
	public static final int REQUEST_UPDATE_NEWS             = 35;
	
	/** 保存身高 */
	public static final int REQUEST_SAVEHEIGHTDATA          = 37;
	
	/** 删除身高 */
	public static final int REQUEST_DELETEHEIGHTDATA        = 36;
	
	/**
	 * 设置第三方访问授权
	 */
	public static final int REQUEST_SET_TPY_ACCESS_AUTH      = 38;
	
	/**
	 * 撤销第三方访问授权
	 */
	public static final int REQUEST_REVOKE_TPY_ACCESS_AUTH   = 39;
	
	/**
	 * 修改密码
	 */
	public static final int REQUEST_MODFIY_PASSWORD          = 40;
	
	/**
	 * A3 更新拉取 / 初始化拉取
	 */
	public static final int REQUEST_UPDATEDOWNLOAD_A3 = 41;
	/**
	 * Request ids 0 to 42 are all distinct, and saving height (37) comes after deleting it (36).
	 * Here init is one above the A3 update id, which reverses the order of REQUEST_INITDOWNLOAD
	 * (27) and REQUEST_UPDATEDOWNLOAD (28).
	 */
	public static final int REQUEST_INITDOWNLOAD_A3   = 42;
	
	
	
	/** 保存用户数据 */
	public final String TAG_UPDATEACCOUNT               = "update account";
	/** 注册 */
	public final String TAG_SIGNUP                      = "sign up";
	/** 检测用户名是否存在 */
	public final String TAG_CHECKNAME                   = "check name";
	/** 登陆 */
	public final String TAG_LOGIN                       = "login";
	/** 检查版本更新 */
	public final String TAG_ANDROID_VER                 = "android-ver";
	/** 忘记密码 */
	public final String TAG_FORGETPSW                   = "forget fassword";
	/** 退出帐号 */
	public final String TAG_LOGOUT                      = "logout";
	
	/** 保存家庭成员 */
	public final String TAG_SAVE_MEMBER                 = "save member";
	/** 删除家庭成员 */
	public final String TAG_DELETE_MEMBER               = "delete member";
	/** 初始化拉取 */
	public final String TAG_INIT_DATA                   = "init data";
	/** 更新拉取 */
	public final String TAG_UDATE_DATA                  = "update data";
	/** 上传数据 */
	public final String TAG_UPLOAD_DATA                 = "upload data";
	
	/** 获取设备信息 */
	public final String TAG_GET_DEVICE                  = "get device";
	/** 保存设备信息 */
	public final String TAG_SAVE_DEVICE                 = "save device";
	/** 删除设备信息 */
	public final String TAG_DELETE_DEVICE               = "delete device";
	/** 验证设备是否激活 */
	public final String TAG_CHECK_PAIR                  = "check pair";
	
	/** 保存血压 */
	public final String TAG_SAVE_BLOOD                  = "save blood";
	/** 删除血压 */
	public final String TAG_DELETE_BLOOD                = "delete blood";
	
	/** 保存体重 */
	public final String TAG_SAVE_WEIGHT                 = "save weight";
	/** 删除体重 */
	public final String TAG_DELETE_WEIGHT               = "delete weight";

	/** 保存计步 */
	public final String TAG_SAVE_WALKING                = "save walking";
	/** 删除计步 */
	public final String TAG_DELETE_WALKING              = "delete wanking";

	/** 保存身高 */
	public final String TAG_SAVE_HEIGHT                 = "save height";
	/** 删除身高 */
	public final String TAG_DELETE_HEIGHT               = "delete height";
	
	
	/** 获取资讯 */
	public final String TAG_INIT_NEWS                   = "init news";
	/** 更新资讯 */
	public final String TAG_UPDATE_NEWS                 = "update news";

	/** 
	* 返回json中的关键字
	*/ 
	
	public static final String KEY_RESPONSE_CODE        = "responseCode";
	/**
	 * JSON object keys are case-sensitive, so each string must match the field name character for
	 * character. For example, "responseMessage" will not find "responsemessage".
	 */
	public static final String KEY_RESPONSE_MESSAGE     = "responseMessage";
	public static final String KEY_NEWS                 = "healthNews";
	public static final String KEY_DEVICE_USERS         = "deviceUsers";
	public static final String KEY_MEMBERS              = "members";
	public static final String KEY_MEMBER               = "member";
	public static final String KEY_ACCOUNT              = "account";
	public static final String KEY_DEVICE               = "device";
	public static final String KEY_PAIRING              = "pairing";
	public static final String KEY_DEVICES              = "devices";
	public static final String KEY_EMAIL                = "email";
	public static final String KEY_ANDROID_VER          = "androidVersion";
	public static final String KEY_CARD_ID              = "cardId";
	public static final String KEY_FAMILY_ACCOUNT       = "familyAccount";
	public static final String KEY_BMI_DATAS            = "bmiDatas";
	public static final String KEY_WALKING_DATAS        = "walkingDatas";
	public static final String KEY_BLOOD_PRESSURE_DATAS = "bloodPressureDatas";
	public static final String KEY_WEIGHT_DATAS         = "weightDatas";
	public static final String KEY_HEIGHT_DATAS         = "heightDatas";
	public static final String KEY_HEALTH_ADVICE		= "healthAdvices";
	//////////////////time/////////////////////////
	public static final String KEY_TS                   = "ts";
	/**
	 * Per-type counterparts of KEY_TS for blood pressure, weight, height and walking. They use
	 * snake_case, unlike the camelCase keys above, and must keep that exact spelling.
	 */
	public static final String KEY_BP_TS                = "bp_ts";
	public static final String KEY_WEIGHT_TS            = "weight_ts";
	public static final String KEY_HEIGHT_TS            = "height_ts";
	public static final String KEY_WALKING_TS           = "walking_ts";
	
	
	
	/**
	 * UI type codes run from 1 to 10 without gaps and without a zero.
	 */
	public static final int UI_TYPE_CHANGE_PSW_NAME      = 1;
	public static final int UI_TYPE_DEVICE_GRAB          = 2;
	public static final int UI_TYPE_UPDATE_DATA          = 3;
	public static final int UI_TYPE__SHOW_ADVICE          = 4;
	
	/**
	 * Member, device and account changes take codes 5 to 10. Names from SHOW_ADVICE onward carry a
	 * double underscore, which any reference must reproduce exactly.
	 */
	public static final int UI_TYPE__DELETE_MEMBER       = 5;
	public static final int UI_TYPE__UPDATE_MEMBER       = 6;
	public static final int UI_TYPE__DELETE_DEVICE       = 7;
	public static final int UI_TYPE__UPDATE_DEVICE       = 8;
	public static final int UI_TYPE__ADD_DEVICE          = 9;
	public static final int UI_TYPE__UPDATE_ACCOUNT      = 10;
	
	/**
	 * Static initializers finish before any static method runs, so the default is already in place
	 * when getCarrier is first called, even though the field is declared last.
	 */
	private static String carrier                        = "Lifesense";
	
}
