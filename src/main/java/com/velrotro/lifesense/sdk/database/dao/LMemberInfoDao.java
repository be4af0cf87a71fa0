/*
 * Reads and writes member rows of the LMemberInfo table in two ways: through the shared DAO from
 * DaoCenter, using WHERE-clause strings built from templates, or through raw SQL on that DAO's
 * database handle with bound arguments. The template finders replace the '*' and '#' markers with
 * escaped values and then call queryOneData. Deleting one member is a soft delete. The row's
 * deleted flag is set to 1 and saved through update, then records keyed by the member id are
 * removed through other DAOs. Many finders skip rows whose deleted flag is not 0, and all callers
 * share one lazily created instance from getInstance.
 */
package com.velrotro.lifesense.sdk.database.dao;

import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-call state, only the table name and fixed SQL text, so one shared instance can
 * serve every caller.
 */
public class LMemberInfoDao {
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static LMemberInfoDao lMemberInfoDao;
	private String tableName = "LMemberInfo";
	/**
	 * Markers substituted with String.replace, which matches them literally rather than as regular
	 * expressions; PARAM_1 is always replaced before PARAM_2.
	 */
	private final static String PARAM_1 = "*";
	private final static String PARAM_2 = "#";
	private final static String MEMBER_ID = "memberId";
	/**
	 * Each template is the body of a WHERE clause for queryOneData, with the marker inside single
	 * quotes; for example, familyId f1 becomes familyId='f1' and deleted= 0.
	 */
	private final static String SQL_findLMemberInfosByFamilyId = "familyId='*' and deleted= 0 ";
	private final static String SQL_findPendingSysLMemberInfosByFamilyId = "familyId='*' and pendingSync=1 ";
	private final static String SQL_findLMemberInfosByMemberId = "memberId='*' and deleted= 0 ";
	private final static String SQL_findPendingSysLMemberInfosByMemberId = "memberId='*' and pendingSync=1 ";
	private final static String SQL_checkMemNameUsed = "familyId='*' and name='#' and deleted= 0 ";
	private final static String SQL_findLMemInfoById = "deleted=0 and memberId='*'";

	/**
	 * Synchronized so that two threads racing through getInstance build only one instance; the
	 * null check is repeated under the lock because a second thread may enter after the first has
	 * already built it.
	 */
	private synchronized static void syncInit() {
		if (lMemberInfoDao == null) {
			lMemberInfoDao = new LMemberInfoDao();
		}
	}

	/**
	 * Reads the field without locking and calls the synchronized syncInit only while the field is
	 * still null.
	 */
	public static LMemberInfoDao getInstance() {
		if (lMemberInfoDao == null)
			syncInit();
		return lMemberInfoDao;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escape(String value) {
		// String.valueOf turns a null argument into the text "null" instead of throwing; for
		// example, O'Brien becomes O''Brien, which SQL reads back as one quote.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns true when at least one non-deleted row in the family has exactly this name; unlike
	 * CheckNameExist, it excludes no member, so the member's own row also counts as a match.
	 */
	public boolean checkMemberNameUsed(String memberName, String familyId) {
		String condition = SQL_checkMemNameUsed;
		condition = condition.replace(PARAM_1, escape(familyId));
		condition = condition.replace(PARAM_2, escape(memberName));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts from the family's members already limited to deleted=0 and keeps those with
	 * pendingSync==1, so unlike findPendingSysLMemberInfosByFamilyId it leaves out soft-deleted
	 * rows that await sync; it returns an empty, never null, list when nothing matches.
	 */
	public List<LMemberInfo> findPendingSysMember(String faimilyId) {
		List<LMemberInfo> tmpMembers = findLMemberInfosByFamilyId(faimilyId);
		List<LMemberInfo> members = new ArrayList<LMemberInfo>();
		if (tmpMembers != null && tmpMembers.size() > 0) {
			for (LMemberInfo tmpMember : tmpMembers) {
				if (tmpMember.getPendingSync() == 1) {
					members.add(tmpMember);
				}
			}
			// Clears only the temporary list built by findLMemberInfosByFamilyId; the selected
			// objects are already referenced from members.
			tmpMembers.clear();
			return members;
		} else {
			return members;
		}

	}

	/**
	 * 添加成员信息
	 * 
	 * @param lMemberInfo
	 * @return
	 */
	public boolean add(LMemberInfo lMemberInfo) {
		// Returns false without touching the database for null input, and true only when insert
		// reports a value other than -1.
		boolean result = false;
		if (lMemberInfo != null) {
			long ret = DaoCenter.getInstance().getDao()
					.insert(tableName, lMemberInfo);
			if (ret != -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns every row, soft-deleted ones included, as a fresh list that is empty rather than
	 * null when the table has no rows.
	 */
	public List<LMemberInfo> getAllLMemberInfos() {
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryAllData(tableName, LMemberInfo.class);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				lMemberInfos.add((LMemberInfo) object);
			}
			// Clearing the query's list after copying leaves the returned list intact, because the
			// copy holds its own references.
			resultList.clear();
		}
		return lMemberInfos;
	}

	/**
	 * Returns the first non-deleted row with this member id, or null when none matches.
	 */
	public LMemberInfo findLMemInfoById(String memberId) {
		String condition = SQL_findLMemInfoById;
		condition = condition.replace(PARAM_1, escape(memberId));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		LMemberInfo result = null;
		if (resultList != null && resultList.size() > 0) {
			result = (LMemberInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	/**
	 * The template has no deleted condition, so soft-deleted members still waiting for sync are
	 * returned along with live ones.
	 */
	public List<LMemberInfo> findPendingSysLMemberInfosByFamilyId(
			String familyId) {
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		String condition = SQL_findPendingSysLMemberInfosByFamilyId;
		condition = condition.replace(PARAM_1, escape(familyId));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				LMemberInfo tmpMember = (LMemberInfo) object;
				lMemberInfos.add(tmpMember);
			}
			resultList.clear();
		}
		return lMemberInfos;
	}

	/**
	 * Like the family variant, includes rows with deleted=1 as long as pendingSync is 1.
	 */
	public List<LMemberInfo> findPendingSysLMemberInfosByMemberId(
			String memberId) {
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		String condition = SQL_findPendingSysLMemberInfosByMemberId;
		condition = condition.replace(PARAM_1, escape(memberId));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				LMemberInfo tmpMember = (LMemberInfo) object;
				lMemberInfos.add(tmpMember);
			}
			resultList.clear();
		}
		return lMemberInfos;
	}

	/**
	 * The template already limits rows to deleted=0, and the loop below checks the flag again
	 * before adding each row.
	 */
	public List<LMemberInfo> findLMemberInfosByFamilyId(String familyId) {
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		String condition = SQL_findLMemberInfosByFamilyId;
		condition = condition.replace(PARAM_1, escape(familyId));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				LMemberInfo tmpMember = (LMemberInfo) object;
				if (tmpMember.getDeleted() == 0)
					lMemberInfos.add(tmpMember);
			}
			resultList.clear();
		}
		return lMemberInfos;
	}

	public List<LMemberInfo> findLMemberInfosByMemberId(String memberId) {
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		String condition = SQL_findLMemberInfosByMemberId;
		condition = condition.replace(PARAM_1, escape(memberId));
		List<Object> resultList = DaoCenter.getInstance().getDao()
				.queryOneData(tableName, LMemberInfo.class, condition);
		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				LMemberInfo tmpMember = (LMemberInfo) object;
				if (tmpMember.getDeleted() == 0)
					lMemberInfos.add(tmpMember);
			}
			resultList.clear();
		}
		return lMemberInfos;
	}

	/**
	 * The condition carries ORDER BY birthday ASC LIMIT 1 along with the filter, so the result is
	 * the first row by birthday order, or null; deleted rows are not excluded.
	 */
	public LMemberInfo oldestManInFamily(String familyId, int sex) {
		String condition = String.format("familyId = '%s' ORDER BY birthday ASC LIMIT 1", escape(familyId));
		// Only sex 0 or 1 adds a sex filter; any other value, such as 2 or -1, searches the whole
		// family.
		if (sex == 0 || sex == 1) {
			condition = String.format("familyId = '%s' AND sex = %d ORDER BY birthday ASC LIMIT 1", escape(familyId), sex);
		}

		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);

		LMemberInfo man = null;
		if (resultList != null && resultList.size() > 0) {
			man = (LMemberInfo) resultList.get(0);
			resultList.clear();
		}
		return man;
	}

	/**
	 * Returns true for any non-null member, whatever update and the cascading deletes report; the
	 * passed object itself is left with deleted set to 1.
	 */
	public boolean delete(LMemberInfo lMemberInfo) {
		boolean result = false;
		if (lMemberInfo != null) {
			String memberId = lMemberInfo.getMemberId();
			// The flag is set before update so that the saved row carries it; memberId was read
			// first and keys every cascading call below.
			lMemberInfo.setDeleted(1);
			update(lMemberInfo);
			// Removes the member's related records through six other DAOs, each keyed by the same
			// memberId.
			LBloodPressureInfoDao.getInstance().deleteByMember(memberId);
			LDeviceUserInfoDao.getInstance().deleteByMemberId(memberId);
			LMainEditDataInfoDao.getInstance().deleteByMemberId(memberId);
			LSportInfoDao.getInstance().deleteByMemberId(memberId);
			LTotalSportsInfoDao.getInstance().deleteByMemberId(memberId);
			LWeightInfoDao.getInstance().deleteByMemberId(memberId);
			result = true;
		}
		return result;
	}

	/**
	 * 删除所有成员信息
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		// Hard-deletes every row, soft-deleted ones included; it returns false when the table was
		// already empty, because deleteAllData then reports 0.
		boolean result = false;
		long ret = DaoCenter.getInstance().getDao().deleteAllData(tableName);
		if (ret >= 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Updates the row whose memberId column equals the object's member id; it returns true only
	 * when at least one row was changed.
	 */
	public boolean update(LMemberInfo lMemberInfo) {
		boolean result = false;
		if (lMemberInfo != null) {
			long ret = DaoCenter
					.getInstance()
					.getDao()
					.updateOneData(tableName, MEMBER_ID, lMemberInfo.getMemberId(),
							lMemberInfo);
			if (ret >= 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 删除家庭成员 及该成员所有相关数据，如体重纪录、血压纪录、运动目标等等数据
	 * 
	 * @param familyId
	 * 
	 */
	public void deleteByFamilyId(String familyId) {
		// Loops over a copy of the family's non-deleted members, soft-deleting each one and
		// cascading to its related records; it returns early when the family has none.
		List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
		lMemberInfos.addAll(findLMemberInfosByFamilyId(familyId));
		if (lMemberInfos == null || lMemberInfos.size() == 0) {
			return;
		}
		for (LMemberInfo info : lMemberInfos) {
			delete(info);
		}
	}

	/**
	 * Builds partial LMemberInfo objects that fill only the five selected columns; every other
	 * field keeps its default from the constructor.
	 */
	public List<LMemberInfo> findListMember4Sql(String familyId) {
		Cursor cursor = null;
		LMemberInfo memberInfo = null;
		List<LMemberInfo> list = new ArrayList<LMemberInfo>();
		try {
			String sql = "select createDate,memberId,facePicture,facePictureUrl,familyId  from LMemberInfo where  deleted=0 and familyId=?";
			// The family id is bound as a query argument rather than spliced into the SQL, so it
			// needs no escape; a null id is bound as the text "null".
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(familyId) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					memberInfo = new LMemberInfo();
					memberInfo.setCreateDate(cursor.getString(0));
					memberInfo.setMemberId(cursor.getString(1));
					memberInfo.setFacePicture(cursor.getString(2));
					memberInfo.setFacePictureUrl(cursor.getString(3));
					memberInfo.setFamilyId(cursor.getString(4));
					list.add(memberInfo);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 检查是否存在相同的名称
	 * 
	 * @param familyid
	 * 
	 * @param name
	 * @return 不允许返回true
	 */
	public boolean CheckNameExist(String name, String familyid, String memId) {

		Cursor cursor = null;
		try {

			String sql = "select memberId from LMemberInfo where  deleted=0 and  name=? and familyId = ? and memberId != ? ";
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(name), String.valueOf(familyid), String.valueOf(memId) });
			// Returns true as soon as any matching row exists; a thrown exception falls through to
			// false.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 查询出成员的enable
	public LMemberInfo findMemberInfo4Enable(String memberId) {
		Cursor cursor = null;
		LMemberInfo memberInfo = null;
		try {
			String sql = "select enableWeight,enableFat,enableBlood,enableActivity,enableChildWeight,enableHeight from LMemberInfo where  deleted=0 and  memberId=?";
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(memberId) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					memberInfo = new LMemberInfo();
					memberInfo.setEnableWeight(cursor.getInt(0));
					memberInfo.setEnableFat(cursor.getInt(1));
					memberInfo.setEnableBlood(cursor.getInt(2));
					memberInfo.setEnableActivity(cursor.getInt(3));
					memberInfo.setEnableChildWeight(cursor.getInt(4));
					memberInfo.setEnableHeight(cursor.getInt(5));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memberInfo;
	}

	/**
	 * 获取单个家庭成员数据
	 * 
	 * @param memberId
	 * @return
	 */
	public LMemberInfo findMemberInfoBySql(String memberId) {
		Cursor cursor = null;
		LMemberInfo memberInfo = null;
		try {
			String sql = "select birthday   ,  bpUnit  ,  clientId  ,  createDate  ,  deleted ,  email  ,  enableHealthItem ,  expectedDateOfChildBirth  ,  facePicture  ,  facePictureUrl  ,  hourMode,  memberId ,  memberNo  ,  motherHeight  ,  name  ,  password  ,  pendingSync ,  pregnanayFlag  ,  sex  ,  sportsGoal  ,  updateTime ,  username  ,  waist  ,   waist_inch  ,  weight  ,  weight_pound  ,  weightGoal  ,  weightGoal_pound  ,  weightOfBirth  ,  weightTargetDate  ,  weightTarget ,  enableWeight  ,  enableFat  ,  enableBlood ,  enableActivity  ,  weeklyWalkingGoal ,  enableWeeklyWalkingGoal  ,  weightUnit ,   familyId ,  fatherHeight  ,  height  ,  height_ft  ,  heightOfBirth  ,  heightUnit ,  enableChildWeight , enableHeight  from LMemberInfo where  deleted=0 and  memberId=?";
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(memberId) });
			if (cursor != null && cursor.getCount() > 0) {
				// Only one object survives the loop: each row read replaces memberInfo, so with
				// duplicate ids the last row is returned.
				while (cursor.moveToNext()) {
					memberInfo = new LMemberInfo();
					memberInfo.setBirthday(cursor.getString(0));
					memberInfo.setBpUnit(cursor.getString(1));
					memberInfo.setClientId(cursor.getString(2));
					memberInfo.setCreateDate(cursor.getString(3));
					memberInfo.setDeleted(cursor.getInt(4));
					memberInfo.setEmail(cursor.getString(5));
					memberInfo.setEnableHealthItem(cursor.getInt(6));
					memberInfo.setExpectedDateOfChildBirth(cursor.getString(7));
					memberInfo.setFacePicture(cursor.getString(8));
					memberInfo.setFacePictureUrl(cursor.getString(9));
					memberInfo.setHourMode(cursor.getInt(10));
					memberInfo.setMemberId(cursor.getString(11));
					memberInfo.setMemberNo(cursor.getString(12));
					memberInfo.setMotherHeight(cursor.getDouble(13));
					memberInfo.setName(cursor.getString(14));
					memberInfo.setPassword(cursor.getString(15));
					memberInfo.setPendingSync(cursor.getInt(16));
					memberInfo.setPregnanayFlag(cursor.getInt(17));
					memberInfo.setSex(cursor.getInt(18));
					memberInfo.setSportsGoal(cursor.getInt(19));
					memberInfo.setUpdateTime(cursor.getString(20));
					memberInfo.setUsername(cursor.getString(21));
					memberInfo.setWaist(cursor.getDouble(22));
					memberInfo.setWaist_inch(cursor.getDouble(23));
					memberInfo.setWeight(cursor.getDouble(24));
					memberInfo.setWeight_pound(cursor.getDouble(25));
					memberInfo.setWeightGoal(cursor.getDouble(26));
					memberInfo.setWeightGoal_pound(cursor.getDouble(27));
					memberInfo.setWeightOfBirth(cursor.getDouble(28));
					memberInfo.setWeightTargetDate(cursor.getString(29));
					memberInfo.setWeightTarget(cursor.getInt(30));
					memberInfo.setEnableWeight(cursor.getInt(31));
					memberInfo.setEnableFat(cursor.getInt(32));
					memberInfo.setEnableBlood(cursor.getInt(33));
					memberInfo.setEnableActivity(cursor.getInt(34));
					memberInfo.setWeeklyWalkingGoal(cursor.getInt(35));
					memberInfo.setEnableWeeklyWalkingGoal(cursor.getInt(36));
					memberInfo.setWeightUnit(cursor.getString(37));
					memberInfo.setFamilyId(cursor.getString(38));
					memberInfo.setFatherHeight(cursor.getDouble(39));
					memberInfo.setHeight(cursor.getDouble(40));
					memberInfo.setHeight_ft(cursor.getDouble(41));
					memberInfo.setHeightOfBirth(cursor.getDouble(42));
					memberInfo.setHeightUnit(cursor.getString(43));
					memberInfo.setEnableChildWeight(cursor.getInt(44));
					memberInfo.setEnableHeight(cursor.getInt(45));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memberInfo;
	}

	/**
	 * Uses the same 46-column mapping as findMemberInfoBySql, but filters by family and adds one
	 * object per non-deleted row, in the order the cursor returns them.
	 */
	public List<LMemberInfo> findMemberInfoListBySql(String familyId) {
		Cursor cursor = null;
		LMemberInfo memberInfo = null;
		List<LMemberInfo> list = new ArrayList<LMemberInfo>();
		try {
			String sql = "select birthday   ,  bpUnit  ,  clientId  ,  createDate  ,  deleted ,  email  ,  enableHealthItem ,  expectedDateOfChildBirth  ,  facePicture  ,  facePictureUrl  ,  hourMode,  memberId ,  memberNo  ,  motherHeight  ,  name  ,  password  ,  pendingSync ,  pregnanayFlag  ,  sex  ,  sportsGoal  ,  updateTime ,  username  ,  waist  ,   waist_inch  ,  weight  ,  weight_pound  ,  weightGoal  ,  weightGoal_pound  ,  weightOfBirth  ,  weightTargetDate  ,  weightTarget ,  enableWeight  ,  enableFat  ,  enableBlood ,  enableActivity  ,  weeklyWalkingGoal ,  enableWeeklyWalkingGoal  ,  weightUnit ,   familyId ,  fatherHeight  ,  height  ,  height_ft  ,  heightOfBirth  ,  heightUnit  ,  enableChildWeight , enableHeight  from LMemberInfo where  deleted=0 and  familyId=?";
			cursor = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(familyId) });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					memberInfo = new LMemberInfo();
					memberInfo.setBirthday(cursor.getString(0));
					memberInfo.setBpUnit(cursor.getString(1));
					memberInfo.setClientId(cursor.getString(2));
					memberInfo.setCreateDate(cursor.getString(3));
					memberInfo.setDeleted(cursor.getInt(4));
					memberInfo.setEmail(cursor.getString(5));
					memberInfo.setEnableHealthItem(cursor.getInt(6));
					memberInfo.setExpectedDateOfChildBirth(cursor.getString(7));
					memberInfo.setFacePicture(cursor.getString(8));
					memberInfo.setFacePictureUrl(cursor.getString(9));
					memberInfo.setHourMode(cursor.getInt(10));
					memberInfo.setMemberId(cursor.getString(11));
					memberInfo.setMemberNo(cursor.getString(12));
					memberInfo.setMotherHeight(cursor.getDouble(13));
					memberInfo.setName(cursor.getString(14));
					memberInfo.setPassword(cursor.getString(15));
					memberInfo.setPendingSync(cursor.getInt(16));
					memberInfo.setPregnanayFlag(cursor.getInt(17));
					memberInfo.setSex(cursor.getInt(18));
					memberInfo.setSportsGoal(cursor.getInt(19));
					memberInfo.setUpdateTime(cursor.getString(20));
					memberInfo.setUsername(cursor.getString(21));
					memberInfo.setWaist(cursor.getDouble(22));
					memberInfo.setWaist_inch(cursor.getDouble(23));
					memberInfo.setWeight(cursor.getDouble(24));
					memberInfo.setWeight_pound(cursor.getDouble(25));
					memberInfo.setWeightGoal(cursor.getDouble(26));
					memberInfo.setWeightGoal_pound(cursor.getDouble(27));
					memberInfo.setWeightOfBirth(cursor.getDouble(28));
					memberInfo.setWeightTargetDate(cursor.getString(29));
					memberInfo.setWeightTarget(cursor.getInt(30));
					memberInfo.setEnableWeight(cursor.getInt(31));
					memberInfo.setEnableFat(cursor.getInt(32));
					memberInfo.setEnableBlood(cursor.getInt(33));
					memberInfo.setEnableActivity(cursor.getInt(34));
					memberInfo.setWeeklyWalkingGoal(cursor.getInt(35));
					memberInfo.setEnableWeeklyWalkingGoal(cursor.getInt(36));
					memberInfo.setWeightUnit(cursor.getString(37));
					memberInfo.setFamilyId(cursor.getString(38));
					memberInfo.setFatherHeight(cursor.getDouble(39));
					memberInfo.setHeight(cursor.getDouble(40));
					memberInfo.setHeight_ft(cursor.getDouble(41));
					memberInfo.setHeightOfBirth(cursor.getDouble(42));
					memberInfo.setHeightUnit(cursor.getString(43));
					memberInfo.setEnableChildWeight(cursor.getInt(44));
					memberInfo.setEnableHeight(cursor.getInt(45));
					list.add(memberInfo);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Only memberId is bound; the two doubles are concatenated as quoted text through Double's
	 * string form, so 62.5 is written as '62.5'. Exceptions are printed and swallowed, so callers
	 * cannot tell whether the update happened.
	 */
	public void updateNewestWeightData(String memberId, double weight,
			double weight_pound) {
		try {
			String sql = "update LMemberInfo set weight='" + weight + "' ,weight_pound='" + weight_pound
					+ "' where memberId=? and deleted=0 ";
			DaoCenter.getInstance().getDao().getDB().execSQL(sql,
					new Object[] { String.valueOf(memberId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据库睡眠目标
	 * 
	 * @param memberId
	 * @param goal
	 */
	public void updateSleepGoal(String memberId, int goal) {
		try {
			// The goal is concatenated as quoted text, so 7 is written as '7'; the member id is
			// bound, and only non-deleted rows are updated.
			String sql = "update LMemberInfo set sleepTarget = '" + goal
					+ "' where memberId = ? and deleted = 0 ";
			DaoCenter.getInstance().getDao().getDB().execSQL(sql,
					new Object[] { String.valueOf(memberId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过email查找成员信息
	 */
	public LMemberInfo findLMemberInfoByEmail(String email) {
		// Matches the email argument against the username column, not the email column, and
		// applies no deleted filter; it returns the first match or null.
		String condition = "username='" + escape(email) + "'";
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, LMemberInfo.class, condition);
		LMemberInfo result = null;
		if (resultList != null && resultList.size() > 0) {
			result = (LMemberInfo) resultList.get(0);
			resultList.clear();
		}
		return result;
	}

	/**
	 * 查找成员的睡眠目标
	 * 
	 * @param memberId
	 * @return
	 */
	public int getSleepGoal(String memberId) {
		Cursor c = null;
		int goal = 8;// default goal is 8  小时
		try {
			String sql = "select sleepTarget from LMemberInfo where memberId = ? and deleted = 0 ";
			c = DaoCenter.getInstance().getDao().getDB().rawQuery(sql,
					new String[] { String.valueOf(memberId) });
			if (c.getCount() != 0) {
				c.moveToFirst();
				// The column index is looked up by name, so this read does not depend on the
				// position of sleepTarget in the select list.
				goal = c.getInt(c.getColumnIndex("sleepTarget"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on both the normal path and the exception path.
			if (c != null) {
				c.close();
			}
		}
		return goal;
	}
}
