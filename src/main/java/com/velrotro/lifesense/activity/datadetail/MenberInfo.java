package com.velrotro.lifesense.activity.datadetail;

import android.app.Activity;

import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

/**
 * The current member of the family that is signed in.
 */
public class MenberInfo {

	/** Whether the current member is a child. */
	public static boolean getIsChild(Activity activity) {
		SharePreUtil sharePreUtil = new SharePreUtil(activity);
		LMemberInfo member = LMemberInfoDao.getInstance()
				.findLMemInfoById(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
		return member != null && member.getIsChild();
	}
}
