package com.velrotro.lifesense.support;

import android.app.Activity;
import android.widget.CheckBox;

import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;

import org.robolectric.RuntimeEnvironment;

import oblavo.vitasigns.android.R;

/** Accounts on the stand-in server, and logging in to them from the app's start. */
public final class Accounts {
	private Accounts() {
	}

	/**
	 * An account made on the server as another phone would, with the adult member Dana (1.70 m)
	 * and one weight of 64 kg: returns the family, member and weight ids.
	 */
	public static String[] onServer(String user) {
		TestSupport.Replies replies = new TestSupport.Replies();
		BusProvider.getInstance().register(replies);
		VolleyRequester requester = VolleyRequester.getInstance(RuntimeEnvironment.getApplication());
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId(UUIDGenerator.getUUID());
		family.setUsername(user);
		family.setPassword(new MD5Util().getMD5ofStr("secret1"));
		family.setWeightUnit("kg");
		family.setBpUnit("mmHg");
		family.setHeightUnit("m");
		LMemberInfo member = new LMemberInfo();
		member.setMemberId(UUIDGenerator.getUUID());
		member.setFamilyId(family.getFamilyId());
		member.setName("Dana");
		member.setBirthday("1975-05-06");
		member.setHeight(1.70);
		member.setEnableWeight(1);
		member.setEnableBlood(1);
		requester.signUpFamily(RuntimeEnvironment.getApplication(), family, member);
		replies.await(1);
		requester.login(user, family.getPassword(), "other-phone");
		replies.await(4);
		LWeightInfo weight = new LWeightInfo();
		weight.setWeightId(UUIDGenerator.getUUID());
		weight.setMemberId(member.getMemberId());
		weight.setCreateDate("2024-02-01 07:30:00");
		weight.setWeight(64);
		weight.setUpdateTime("1");
		requester.saveWeightData(weight);
		replies.await(24);
		requester.logout();
		replies.await(9);
		BusProvider.getInstance().unregister(replies);
		return new String[] { family.getFamilyId(), member.getMemberId(), weight.getWeightId() };
	}

	/** The family's weight and height units, as the unit settings store them. */
	public static void useUnits(String familyId, String weight, String height) {
		LFamilyInfo family = LFamilyInfoDao.getInstance().findLLFamilyInfoById(familyId);
		family.setWeightUnit(weight);
		family.setHeightUnit(height);
		LFamilyInfoDao.getInstance().update(family);
	}

	/** The login screen of the app's start, filled in. */
	public static LoginActivity loginScreen(String user, String password) throws Exception {
		LoginActivity login = (LoginActivity) AppStart.launch();
		Screens.type(login, R.id.et_username, user);
		Screens.type(login, com.velrotro.lifesense.sdk.R.id.et_psw, password);
		return login;
	}

	/** Logs in from the app's start, remembering the password, and shows the screen it opens. */
	public static <T extends Activity> T logIn(String user) throws Exception {
		LoginActivity login = loginScreen(user, "secret1");
		((CheckBox) login.findViewById(R.id.cb_remenber)).setChecked(true);
		Screens.tap(login, R.id.btn_login);
		return Screens.awaitNext(login);
	}
}
