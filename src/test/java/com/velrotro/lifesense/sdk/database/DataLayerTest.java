package com.velrotro.lifesense.sdk.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velrotro.lifesense.sdk.database.dao.DaoCenter;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LUnionInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.reminder.ReminderDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.TimeSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database as the app opens it at start, through the DAOs the screens call. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private static final String MEMBER = "m1";

	private LWeightInfo weight(String id, String date, double kg) {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(id);
		w.setMemberId(MEMBER);
		w.setFamilyId("f1");
		w.setCreateDate(date);
		w.setWeight(kg);
		w.setWeight_pound(kg * 2.2046);
		w.setUpdateTime("1");
		return w;
	}

	@Test
	public void weightLatestAveragesAndSoftDelete() {
		LWeightInfoDao dao = LWeightInfoDao.getInstance();
		dao.add(weight("w1", "2024-03-01 08:00:00", 70));
		dao.add(weight("w2", "2024-03-01 20:00:00", 72));
		dao.add(weight("w3", "2024-04-02 08:00:00", 74));

		List<LWeightInfo> latest = dao.getLatest5Weight(MEMBER);
		assertEquals(3, latest.size());
		assertEquals(74, latest.get(0).getWeight(), 0.001);

		TimeSeries days = (TimeSeries) dao.getAvgDatas("line1", LWeightInfoDao.AvgType.Day, MEMBER, true, true).get("series");
		assertEquals(2, days.getItemCount());
		assertEquals(71, days.getY(0), 0.001);

		assertTrue(dao.delete(dao.findLWeightInfoByUUID("w3")));
		assertEquals(72, dao.getLatest5Weight(MEMBER).get(0).getWeight(), 0.001);
		assertNull(dao.findLWeightInfoByUUID("w3"));
		LWeightInfo deleted = (LWeightInfo) dao.findLWeightListInfoBymemberId(MEMBER).get(2);
		assertEquals(1, deleted.getDeleted());
		assertEquals(1, dao.findPendingSysWeights("f1").size());
	}

	private LBloodPressureInfo bp(String id, String date, double sys, double dia) {
		LBloodPressureInfo b = new LBloodPressureInfo();
		b.setBloodPressureId(id);
		b.setMemberId(MEMBER);
		b.setFamilyId("f1");
		b.setCreateDate(date);
		b.setSystolicPressure(sys);
		b.setDiastolicPressure(dia);
		b.setHeartRate(70);
		return b;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bloodPressureLatestFiveAveragesByPeriodAndSoftDelete() {
		LBloodPressureInfoDao dao = LBloodPressureInfoDao.getInstance();
		for (int day = 1; day <= 6; day++) {
			dao.add(bp("b" + day, "2024-05-0" + day + " 08:30:00", 120 + day, 80));
		}
		dao.add(bp("b7", "2024-05-06 19:00:00", 140, 90));

		assertEquals(5, dao.getLatest5Bp(MEMBER).size());
		assertEquals("b7", dao.findByMemberId(MEMBER).getBloodPressureId());

		HashMap<String, Object> day = dao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Day,
				LBloodPressureInfoDao.PeriodType.None, MEMBER, false);
		TimeSeries syss = (TimeSeries) day.get("syss");
		assertEquals(6, syss.getItemCount());
		assertEquals(133, syss.getY(5), 0.001);
		HashMap<Double, HashMap<String, Double>> points = (HashMap<Double, HashMap<String, Double>>) day.get("datas");
		assertEquals(85, points.get(syss.getX(5)).get("dia"), 0.001);

		TimeSeries morning = (TimeSeries) dao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Month,
				LBloodPressureInfoDao.PeriodType.Morning, MEMBER, false).get("syss");
		assertEquals(1, morning.getItemCount());
		assertEquals(123.5, morning.getY(0), 0.001);
		assertEquals("2024-05-05 08:30", dao.checkOnlyOne(MEMBER, "2024-05-05 10:00:00"));
		assertEquals("", dao.checkOnlyOne(MEMBER, "2024-05-06 10:00:00"));

		dao.deleteByMember(MEMBER);
		assertNull(dao.findByMemberId(MEMBER));
		assertEquals(7, dao.findByListMemberId(MEMBER).size());
		assertEquals(7, dao.findPendingSysBloods("f1").size());
	}

	@Test
	public void heightLatestInCmAndMonthlyAverage() {
		LHeightInfoDao dao = LHeightInfoDao.getInstance();
		String[][] rows = { { "h1", "2024-01-10 09:00:00", "100" }, { "h2", "2024-01-20 09:00:00", "102" },
				{ "h3", "2024-02-10 09:00:00", "104" } };
		for (String[] row : rows) {
			LHeightInfo h = new LHeightInfo();
			h.setHeightId(row[0]);
			h.setMemberId(MEMBER);
			h.setCreateDate(row[1]);
			h.setHeight(Double.parseDouble(row[2]));
			h.setPendingSync(1);
			h.setFamilyId("f1");
			dao.add(h);
		}
		assertEquals(104, dao.getLatestOneHeight(MEMBER), 0.001);
		assertEquals(0, dao.getLatestOneHeight("nobody"), 0.001);
		TimeSeries months = (TimeSeries) dao.getAvgData("line1", MEMBER, true, LHeightInfoDao.AvgType.Month).get("series");
		assertEquals(2, months.getItemCount());
		assertEquals(101, months.getY(0), 0.001);
		assertEquals(3, dao.findPendingSysHeights("f1").size());
		assertTrue(dao.isOneHeight(MEMBER, "2024-02-01", "2024-02-28"));
	}

	@Test
	public void sportTotalsListAndSoftDelete() {
		LSportInfoDao dao = LSportInfoDao.getInstance();
		String[][] rows = { { "s1", "2024-06-03 09:00:00", "3000" }, { "s2", "2024-06-03 18:00:00", "2000" },
				{ "s3", "2024-06-05 09:00:00", "1000" } };
		for (String[] row : rows) {
			LSportInfo s = new LSportInfo();
			s.setSportId(row[0]);
			s.setMemberId(MEMBER);
			s.setFamilyId("f1");
			s.setCreateDate(row[1]);
			s.setSteps(Integer.parseInt(row[2]));
			s.setCalories(10);
			dao.add(s);
		}
		assertEquals(5000, dao.getDaySportInfo(MEMBER, "2024-06-03 12:00:00", "2024-06-03 12:00:00").getSteps());
		assertEquals(6000, dao.getWeekSportInfo(MEMBER, "2024-06-02 00:00:00", "2024-06-08 23:59:59").getSteps());
		assertNull(dao.getDaySportInfo(MEMBER, "2024-06-04 00:00:00", "2024-06-04 00:00:00"));

		List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
		List<LUnionInfo> list = dao.getSportList(MEMBER, states);
		assertEquals(5, list.size());
		assertEquals(list.size(), states.size());
		assertTrue(list.get(0).isDate());
		assertEquals("2024-06-03", list.get(0).getRecordDate());
		assertEquals(3000, list.get(1).getSportInfo().getSteps());

		dao.deleteByMemberId(MEMBER);
		assertTrue(!dao.hasBtData(MEMBER));
		assertEquals(3, dao.findPendingSYsLSportInfoByFamilyId("f1").size());
	}

	@Test
	public void familyAndMemberSavedAndFound() {
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId("f1");
		family.setUsername("ann@example.com");
		family.setWeightUnit("kg");
		family.setBpUnit("mmHg");
		family.setHeightUnit("m");
		assertTrue(LFamilyInfoDao.getInstance().add(family));
		assertEquals("f1", LFamilyInfoDao.getInstance().findLLFamilyInfoByEmail("ann@example.com").getFamilyId());
		assertArrayEquals(new String[] { "kg", "mmHg", "m" }, LFamilyInfoDao.getInstance().getFamilyUnit("f1"));
		assertNull(LFamilyInfoDao.getInstance().findPendingSysLFamilyInfoById("f1"));

		LMemberInfo member = new LMemberInfo();
		member.setMemberId(MEMBER);
		member.setFamilyId("f1");
		member.setName("Ann");
		member.setHeight(1.65);
		member.setEnableWeightGoal(true);
		assertTrue(LMemberInfoDao.getInstance().add(member));
		LMemberInfo found = LMemberInfoDao.getInstance().findLMemInfoById(MEMBER);
		assertEquals("Ann", found.getName());
		assertEquals(1.65, found.getHeight(), 0.0001);
		assertTrue(found.isEnableWeightGoal());
		assertEquals(1, LMemberInfoDao.getInstance().findLMemberInfosByFamilyId("f1").size());
	}

	@Test
	public void reminderTablesAndMainTablesShareTheFileWhicheverOpensFirst() {
		Context context = RuntimeEnvironment.getApplication();
		DaoCenter.getInstance().getDao().getDB().close();
		context.deleteDatabase("LifeSense.db");

		ContentValues reminder = new ContentValues();
		reminder.put(ReminderDBHelper.COL_ON, 1);
		reminder.put(ReminderDBHelper.COL_COMMENT, "weigh in");
		new ReminderDBHelper(context).insertData(reminder);

		DaoCenter.getInstance().init(context);
		assertTrue(LWeightInfoDao.getInstance().add(weight("w9", "2024-01-01 08:00:00", 60)));
		Cursor cursor = new ReminderDBHelper(context).query(null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}
}
