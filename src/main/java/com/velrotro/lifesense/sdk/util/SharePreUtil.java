/*
 * Typed getters and setters over one private SharedPreferences file. Every setter commits its own
 * edit before it returns. Account-specific keys are the fixed prefix plus the user name or family
 * id, so each account or family keeps its own member, login flag, install id and sync timestamps
 * in the same file. getMobildId also writes: the first read for a user name creates and stores an
 * id.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file: the account, the current member per family,
 * login flags and the sync timestamps. The per-type sync timestamps start at "0" (download from
 * the beginning); "-1" means that type is fully downloaded. The news timestamp starts at "-1",
 * never fetched.
 */
public class SharePreUtil {
	/**
	 * Every SharePreUtil opens this same file, so a value committed through one instance can be
	 * read through any other.
	 */
	private static final String NAME = "lifesense_prefs";
	private final SharedPreferences sp;

	public SharePreUtil(Context context) {
		// MODE_PRIVATE limits the file to this app.
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private String get(String key, String def) {
		return sp.getString(key, def);
	}

	private void put(String key, String value) {
		// commit writes to disk synchronously before it returns. Each put is a separate edit, so
		// two puts in a row are not applied as one unit.
		sp.edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getFamilyId() {
		return get("familyId", "");
	}

	public void putFamilyId(String familyId) {
		put("familyId", familyId);
	}

	/**
	 * The key carries the family id, e.g. family "f1" reads "memberId_f1"; a family with no stored
	 * member gives "".
	 */
	public String getMemberId(String familyId) {
		return get("memberId_" + familyId, "");
	}

	public void putMemberId(String familyId, String memberId) {
		put("memberId_" + familyId, memberId);
	}

	public String getUserName() {
		return get("userName", "");
	}

	public void putUserName(String userName) {
		put("userName", userName);
	}

	public String getPsw() {
		return get("psw", "");
	}

	public void putPsw(String md5) {
		put("psw", md5);
	}

	public String getRawPWD() {
		return get("rawPwd", "");
	}

	public void putRawPWD(String pwd) {
		put("rawPwd", pwd);
	}

	/**
	 * loginType is stored as an int; a key must always be read with the getter of the type it was
	 * written with, or SharedPreferences throws ClassCastException.
	 */
	public int getLoginType() {
		return sp.getInt("loginType", 0);
	}

	public void putLoginType(int loginType) {
		sp.edit().putInt("loginType", loginType).commit();
	}

	/** This install's id for the user, made on first use and kept. */
	public String getMobildId(String userName) {
		// An empty result means no id has been stored yet for this user name.
		String id = get("mobileId_" + userName, "");
		if (id.length() == 0) {
			// The id is generated once and committed, so later calls with the same user name
			// return it unchanged, while each other user name gets its own id.
			id = UUIDGenerator.getUUID();
			put("mobileId_" + userName, id);
		}
		return id;
	}

	public boolean getRemenber() {
		return sp.getBoolean("remember", false);
	}

	public void putRemenber(boolean remember) {
		put("remember", remember);
	}

	public boolean getIsFirst() {
		return sp.getBoolean("isFirst", true);
	}

	public void setIsFirst(boolean isFirst) {
		put("isFirst", isFirst);
	}

	public boolean getPswChanged() {
		return sp.getBoolean("pswChanged", false);
	}

	public void putPswChanged(boolean changed) {
		put("pswChanged", changed);
	}

	public void putIsAutoLogin(boolean autoLogin) {
		put("autoLogin", autoLogin);
	}

	/** Whether the user's records were downloaded on this install. */
	public boolean isUserLogged(String userName) {
		// The flag is per user name and defaults to false, so a user never marked through
		// putUserLogged reads as not logged.
		return sp.getBoolean("logged_" + userName, false);
	}

	public void putUserLogged(String userName) {
		put("logged_" + userName, true);
	}

	public boolean getFirstUnknow() {
		return sp.getBoolean("firstUnknow", true);
	}

	public void putIsFirstUnknow(boolean first) {
		put("firstUnknow", first);
	}

	public int getUnknowNumber() {
		return sp.getInt("unknowNumber", 0);
	}

	public void putUnknowNumber(int number) {
		sp.edit().putInt("unknowNumber", number).commit();
	}

	public boolean getAddMenber() {
		return sp.getBoolean("addMember", false);
	}

	public void putAddMenber(boolean add) {
		put("addMember", add);
	}

	public String getWeightTs(String user) {
		// The default "0" applies per user, so a user never synced reads "0" even when another
		// user on the install has a stored timestamp.
		return get("weightTs_" + user, "0");
	}

	public void putWeightTs(String user, String ts) {
		put("weightTs_" + user, ts);
	}

	public String getBpTs(String user) {
		return get("bpTs_" + user, "0");
	}

	public void putBpTs(String user, String ts) {
		put("bpTs_" + user, ts);
	}

	public String getHeightTs(String user) {
		return get("heightTs_" + user, "0");
	}

	public void putHeightTs(String user, String ts) {
		put("heightTs_" + user, ts);
	}

	public String getWalkTs(String user) {
		return get("walkTs_" + user, "0");
	}

	public void putWalkTs(String user, String ts) {
		put("walkTs_" + user, ts);
	}

	public String getTs(String user) {
		return get("ts_" + user, "0");
	}

	public void putTs(String user, String ts) {
		put("ts_" + user, ts);
	}

	public String getNewsTs() {
		// Unlike the per-user timestamps, the news timestamp has one key for the whole install.
		return get("newsTs", "-1");
	}

	public void putNewsTs(String ts) {
		put("newsTs", ts);
	}
}
