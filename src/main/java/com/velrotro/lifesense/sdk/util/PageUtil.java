/*
 * Treats a user as logged in when a family row exists for the family id saved in preferences, and
 * lets autoLogin repeat the login through the shared NetworkUtil on that basis.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;

import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;

public class PageUtil {

	public static boolean isLogged(Context ctx) {
		boolean logged = false;
		SharePreUtil sharePreUtil = new SharePreUtil(ctx);
		String familyId = sharePreUtil.getFamilyId();
		LFamilyInfo fi = LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId);
		if (fi != null) {
			logged = true;
		}
		return logged;
	}

	public static void autoLogin(Context ctx) {
		if (isLogged(ctx)) {
			NetworkUtil.getInstance(ctx).reLogin();
		}
	}

}
