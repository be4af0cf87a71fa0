/*
 * Robolectric tests of the chart screens. Each test logs in a fresh numbered account, writes
 * records straight into the database, opens a chart from the main page, and checks axis labels,
 * the visible window, point details, unit conversions and the screens its buttons start. The
 * helpers make a member current in the preferences and date weight and height records relative to
 * now, so windows such as one month or All contain them on whatever day the tests run. Charts
 * helpers read the chart's renderer and series and tap points, and Accounts.useUnits switches the
 * family's units before a chart is reopened.
 */
package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.activity.setting.WeightGoalActivity;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.BmiUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.support.Accounts;
import com.velrotro.lifesense.support.Charts;
import com.velrotro.lifesense.support.Screens;
import com.velrotro.lifesense.support.TestSupport;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import oblavo.vitasigns.android.R;

/** The chart screens: each draws the member's records and tells what a tapped point means. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {
	/**
	 * Static counter that gives each test its own user name, such as chart1 and chart2.
	 */
	private static int count;
	private MainPageActivity main;
	private String[] ids;
	private SharePreUtil prefs;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.useStandInServer();
	}

	@Before
	public void logIn() throws Exception {
		// Reset before each log-in, ahead of that log-in's network calls.
		TestSupport.resetNetworkSingletons();
		String user = "chart" + (++count) + "@example.com";
		ids = Accounts.onServer(user);
		main = Accounts.logIn(user);
		prefs = new SharePreUtil(main);
	}


	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The time, days ago, as the records store it. */
	private static String daysAgo(int days) {
		// Because of the L suffix the product is a long. An int product would overflow past about
		// 24.8 days (2^31 ms); daysAgo(120), for example, is 10 368 000 000 ms. The result is
		// formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** A member of the family born on birthday, made the current member. */
	private String member(String birthday) {
		// The child is made sex 1 with a 1.0 m height. Storing its id as the family's current
		// member makes the next chart opened show it.
		LMemberInfo child = new LMemberInfo();
		child.setMemberId(UUIDGenerator.getUUID());
		child.setFamilyId(ids[0]);
		child.setName("Pip");
		child.setBirthday(birthday);
		child.setSex(1);
		child.setHeight(1.0);
		LMemberInfoDao.getInstance().add(child);
		prefs.putMemberId(ids[0], child.getMemberId());
		return child.getMemberId();
	}

	private void weight(String memberId, String date, double kg) {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(UUIDGenerator.getUUID());
		w.setFamilyId(ids[0]);
		w.setMemberId(memberId);
		w.setCreateDate(date);
		w.setWeight(kg);
		// BMI is always computed for a 1.7 m height, whatever the member's height. For 80 kg that
		// is 80 / 2.89 ≈ 27.68, which the chart shows as 27.7.
		w.setWeight_pound(UnitConverUtil.kg2lb(kg));
		w.setBmi(kg / (1.7 * 1.7));
		LWeightInfoDao.getInstance().add(w);
	}

	private void height(String memberId, String date, double cm) {
		LHeightInfo h = new LHeightInfo();
		h.setHeightId(UUIDGenerator.getUUID());
		h.setFamilyId(ids[0]);
		h.setMemberId(memberId);
		h.setCreateDate(date);
		h.setHeight(cm);
		// Centimetres go to metres before m2ft. For 103 cm that is m2ft(1.03), about 3.379 ft.
		h.setHeight_ft(UnitConverUtil.m2ft(cm / 100));
		LHeightInfoDao.getInstance().add(h);
	}

	@Test
	public void weightChartShowsAPointsWeightBmiAndLevel() throws Exception {
		String adult = member("1990-01-01");
		// Only the date part of daysAgo is kept and a fixed 07:00 time is added, so both readings
		// land at a known time of day.
		String earlier = daysAgo(120).substring(0, 10) + " 07:00:00";
		String latest = daysAgo(15).substring(0, 10) + " 07:00:00";
		weight(adult, earlier, 75);
		weight(adult, latest, 80);
		LMemberInfo dana = LMemberInfoDao.getInstance().findLMemInfoById(adult);
		dana.setHeight(1.7);
		dana.setWeightTarget(1);
		// A 70 kg goal below both readings; the Y axis has to extend down to show it.
		dana.setWeightGoal(70);
		LMemberInfoDao.getInstance().update(dana);
		WeightActivity chart = Screens.open(main, WeightActivity.class);
		XYMultipleSeriesRenderer renderer = Charts.renderer(chart);
		// Y text labels are keyed by value, and the label at 70.0 is the goal-line text followed
		// by :70.0kg.
		assertEquals("the goal line", main.getString(R.string.targetWeight_lineText) + ":70.0kg", renderer.getYTextLabels().get(70.0));
		assertTrue("the goal under the readings is in the Y range", renderer.getYAxisMin() < 70);
		// The last point of series 0 is the newest reading, 80 kg.
		Charts.tapPoint(chart, Charts.series(chart, 0).getItemCount() - 1);
		assertEquals("80.0", text(chart, R.id.weight_detail_number_tv));
		assertEquals("27.7", text(chart, R.id.weight_detail_body_tv));
		assertEquals(main.getString(R.string.weightCategory_overweight), text(chart, R.id.weight_detail_level_tv));
		// The date is shown to the minute, which is the first 16 characters of the stored
		// yyyy-MM-dd HH:mm:ss.
		assertEquals(latest.substring(0, 16), text(chart, R.id.chart_txt_date));
		Screens.tap(chart, R.id.cti_all);
		// In All, the first X value must fall at or after the window's left edge rather than being
		// cut off.
		assertTrue("the earlier month's average is in the All window", Charts.series(chart, 0).getX(0) >= Charts.window(chart)[0]);
	}

	@Test
	public void bloodPressureChartShowsAPointsCategory() throws Exception {
		LBloodPressureInfo bp = new LBloodPressureInfo();
		bp.setBloodPressureId(UUIDGenerator.getUUID());
		bp.setFamilyId(ids[0]);
		bp.setMemberId(ids[1]);
		bp.setSystolicPressure(150);
		bp.setDiastolicPressure(95);
		bp.setHeartRate(70);
		bp.setCreateDate("2024-02-02 08:00:00");
		LBloodPressureInfoDao.getInstance().add(bp);
		// The default time zone is changed only while the chart opens and the point is tapped. It
		// is restored in finally, so later tests get the JVM's zone back even if opening fails.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		BloodPressureActivity chart;
		try {
			chart = Screens.open(main, BloodPressureActivity.class);
			Charts.tapPoint(chart, 0);
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("150/95", text(chart, R.id.blood_detail_number_tv));
		// 150/95 falls in the stage-1 high category.
		assertEquals("High, stage 1", text(chart, R.id.blood_detail_level_tv));
		assertEquals("70", text(chart, R.id.blood_detail_hreat_tv));
		Screens.tap(chart, R.id.cti_all);
		assertTrue("All shows the reading", Charts.shows(chart, 0));
	}

	/** The median and the outer curves, where they cross the window, are inside its Y range. */
	private static void curvesInYRange(Activity chart) {
		// Both bounds are inclusive, so a curve drawn exactly on the window edge still passes.
		double[] y = Charts.yWindow(chart);
		for (int curve = 1; curve <= 3; curve++) {
			double at = Charts.crossing(chart, curve);
			assertTrue("curve " + curve + " at " + at + " in " + y[0] + ".." + y[1], at >= y[0] && at <= y[1]);
		}
	}

	@Test
	public void heightChartShowsAChildsPercentile() throws Exception {
		// Born 4 × 365 + 100 days back, so the child is 4 when measured 15 days ago.
		String child = member(daysAgo(4 * 365 + 100).substring(0, 10));
		height(child, daysAgo(15), 103);
		HeightActivity chart = Screens.open(main, HeightActivity.class);
		assertTrue("the point is in the window", Charts.shows(chart, 0));
		// In the default one-month window, series 1 has no point visible.
		assertTrue("the 1-month window holds no curve point", !Charts.shows(chart, 1));
		curvesInYRange(chart);
		Charts.tapPoint(chart, 0);
		assertEquals("103.0", text(chart, R.id.weight_detail_number_tv));
		assertEquals("宝贝比39%同龄人高", text(chart, R.id.baby_percent));
		// The number's colour is the grade worked out in cm. It is kept so it can be compared
		// after the switch to feet.
		int grade = ((TextView) chart.findViewById(R.id.weight_detail_number_tv)).getCurrentTextColor();
		Accounts.useUnits(ids[0], "kg", "ft");
		chart = Screens.open(main, HeightActivity.class);
		Charts.tapPoint(chart, 0);
		assertEquals("in feet", "3.379", text(chart, R.id.weight_detail_number_tv));
		assertEquals("宝贝比39%同龄人高", text(chart, R.id.baby_percent));
		// The renderer's colour listener must give the same colour for the point, so the grade
		// does not come from the feet value.
		assertEquals("the point graded as in cm", grade, Charts.renderer(chart).getDrawCenterpointColorListener()
				.drawColor(Charts.series(chart, 0).getX(0), Charts.series(chart, 0).getY(0)));
		// The median curve is converted to feet as well and checked to within 0.2 ft.
		assertEquals("the median curve in feet", 3.4, Charts.crossing(chart, 1), 0.2);
		LMemberInfo girl = LMemberInfoDao.getInstance().findLMemInfoById(child);
		// Changing sex to 2 and reopening the chart regrades the same 103 cm point on the other
		// set of curves.
		girl.setSex(2);
		LMemberInfoDao.getInstance().update(girl);
		chart = Screens.open(main, HeightActivity.class);
		Charts.tapPoint(chart, 0);
		assertEquals("a girl over 2 graded on her own curves", main.getString(R.string.weightCategory_normal),
				text(chart, R.id.weight_detail_level_tv));
	}

	@Test
	public void childBmiChartOpensOnTheNewestPointsRange() throws Exception {
		// Born 9 × 365 + 16 days back. Height and weight are both taken 15 days ago, and BmiUtil
		// then derives a BMI record from the newest weight so the child BMI chart has a point.
		String child = member(daysAgo(9 * 365 + 16).substring(0, 10));
		height(child, daysAgo(15), 103);
		weight(child, daysAgo(15), 17);
		BmiUtil.getInstance().insertBmiWhenAddWeight(LWeightInfoDao.getInstance().getLatest5Weight(child).get(0));
		ChildBmiActivity chart = Screens.open(main, ChildBmiActivity.class);
		assertTrue("a 9-year-old's point is in the window", Charts.shows(chart, 0));
		curvesInYRange(chart);
		Charts.tapPoint(chart, 0);
		assertEquals("16.00", text(chart, R.id.weight_detail_number_tv));
	}

	@Test
	public void childWeightChartShowsThePercentile() throws Exception {
		// Born 4 × 365 + 16 days back; a single 17 kg weight taken 15 days ago.
		String child = member(daysAgo(4 * 365 + 16).substring(0, 10));
		weight(child, daysAgo(15), 17);
		WeightActivity chart = Screens.open(main, WeightActivity.class);
		Charts.tapPoint(chart, 0);
		assertEquals("17.0", text(chart, R.id.weight_detail_number_tv));
		assertEquals("Heavier than 52.0% of children the same age", text(chart, R.id.baby_percent));
		String normal = main.getString(R.string.weightCategory_normal);
		assertEquals(normal, text(chart, R.id.weight_detail_level_tv));
		Accounts.useUnits(ids[0], "lb", "m");
		chart = Screens.open(main, WeightActivity.class);
		Charts.tapPoint(chart, 0);
		assertEquals("in lb", "37.4", text(chart, R.id.weight_detail_number_tv));
		// Switching to lb changes the number shown, but the level is still worked out from kg.
		assertEquals("graded on kg", normal, text(chart, R.id.weight_detail_level_tv));
	}

	@Test
	public void sportChartTotalsTheStepsPerPeriodAndSteps() throws Exception {
		LMemberInfo dana = LMemberInfoDao.getInstance().findLMemInfoById(ids[1]);
		// A weekly goal of 7000 steps, which is 1000 a day.
		dana.setWeeklyWalkingGoal(7000);
		LMemberInfoDao.getInstance().update(dana);
		// substring(0, 11) keeps yyyy-MM-dd and the space, so the times below can be appended
		// directly.
		String today = daysAgo(0).substring(0, 11);
		// Two readings today, 3000 at 21:30 and 2000 at 01:30, which total 5000.
		for (String[] steps : new String[][] { { "3000", "21:30:00" }, { "2000", "01:30:00" } }) {
			LSportInfo sport = new LSportInfo();
			sport.setSportId(UUIDGenerator.getUUID());
			sport.setFamilyId(ids[0]);
			sport.setMemberId(ids[1]);
			sport.setSteps(Integer.parseInt(steps[0]));
			sport.setCreateDate(today + steps[1]);
			LSportInfoDao.getInstance().add(sport);
		}
		SportActivity chart = Screens.open(main, SportActivity.class);
		Screens.tap(chart, R.id.cti_1d);
		// The tap is given as a fraction of the bar chart's width and height; this one must land
		// on the 21:00 bar.
		Screens.tapAt(chart.findViewById(R.id.barChart), 10.5f / 12, 0.99f);
		assertEquals("the 21:00 bar", "3000", text(chart, R.id.chart_layout_box_text));
		assertTrue(text(chart, R.id.chart_layout_box_time).endsWith("21:00~22:00"));
		Screens.tap(chart, R.id.cti_1y);
		// The yearly target is 365 × 1000 = 365 000 steps, and 5000 / 365 000 ≈ 0.0137, shown as
		// 1.37%.
		assertEquals("5000 of 365 days of 1000", "1.37%", text(chart, R.id.tv_percentage));
		Screens.tap(chart, R.id.cti_1w);
		assertEquals("this week", "5000", text(chart, R.id.sport_detail_number));
		Screens.tap(chart, R.id.left_arrow);
		// Both readings are today, so the week before totals 0.
		assertEquals("the week before", "0", text(chart, R.id.sport_detail_number));
		Screens.tap(chart, R.id.button2);
		assertEquals(SportGoalActivity.class, Screens.next(chart).getClass());
	}

	@Test
	public void eachChartOpensItsListAddNewsAndGoalScreens() throws Exception {
		WeightActivity weight = Screens.open(main, WeightActivity.class);
		Screens.tap(weight, com.velrotro.lifesense.sdk.R.id.bt_left2);
		assertEquals(WeightListActivity.class, Screens.next(weight).getClass());
		weight = Screens.open(main, WeightActivity.class);
		Screens.tap(weight, R.id.bt_right);
		assertEquals(AddDataActivity.class, Screens.next(weight).getClass());
		// btnInfo is called directly with a null view instead of tapping a button.
		weight.btnInfo(null);
		assertEquals(NewsListActivity.class, Screens.next(weight).getClass());
		Screens.tap(weight, R.id.btn_goal);
		assertEquals(WeightGoalActivity.class, Screens.next(weight).getClass());
		Screens.tap(weight, R.id.bt_left);
		// bt_left starts MainPageActivity, and its manifest launch mode is read back to check that
		// it is singleTask.
		Intent back = Shadows.shadowOf(weight).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("Back brings back the main page shown, not a blank new one", ActivityInfo.LAUNCH_SINGLE_TASK,
				main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		BloodPressureActivity blood = Screens.open(main, BloodPressureActivity.class);
		blood.btnInfo(null);
		assertEquals(NewsListActivity.class, Screens.next(blood).getClass());
	}
}
