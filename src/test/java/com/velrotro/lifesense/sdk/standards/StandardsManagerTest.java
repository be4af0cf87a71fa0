/*
 * Checks StandardsManager's category tables: BMI, blood pressure, fat mass and child weight, with
 * gauge angles as fractions of a 180-degree half circle. The area is chosen by the default time
 * zone, so in() sets the zone before getting the instance, and restoreZone puts the JVM's zone
 * back after each test.
 */
package com.velrotro.lifesense.sdk.standards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.standards.entity.AngleObj;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the weight, blood-pressure and child-growth screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StandardsManagerTest {
	/**
	 * Captured when each test's instance is made, before any test changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private StandardsManager in(String timeZone) {
		TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
		return StandardsManager.getinstance();
	}

	@Test
	public void weightLevelFollowsTheAreasBmiCuts() {
		// New York zone selects the US cuts.
		StandardsManager usa = in("America/New_York");
		assertEquals(R.string.weightCategory_underweight, usa.getWeightLevel(17).getText());
		assertEquals(R.string.weightCategory_normal, usa.getWeightLevel(24.5).getText());
		assertEquals(R.string.weightCategory_overweight, usa.getWeightLevel(27).getText());
		assertEquals(R.string.weightCategory_obesity, usa.getWeightLevel(31).getText());
		// 32.5 is halfway through the 30–35 band, which spans 0.87 to 1 of the half circle: 180 ×
		// 0.935 = 168.3.
		assertEquals("halfway through the obese band, 30-35", 180 * (0.87 + 1) / 2, usa.getWeightLevel(32.5).getHalfroundAngle(), 0.01);
		StandardsManager china = in("Asia/Shanghai");
		// The Shanghai zone uses lower cuts: 24.5 is already overweight (normal in the US), and 29
		// is obese.
		assertEquals(R.string.weightCategory_overweight, china.getWeightLevel(24.5).getText());
		assertEquals(R.string.weightCategory_obesity, china.getWeightLevel(29).getText());
	}

	@Test
	public void bloodPressureCategoryFollowsTheArea() {
		StandardsManager usa = in("America/Chicago");
		assertEquals(R.string.bloodPressureCategory_usa_highStage1, usa.getBloodPressureCategory(150, 95).getText());
		assertEquals(R.string.bloodPressureCategory_usa_low, usa.getBloodPressureCategory(85, 55).getText());
		assertEquals(R.string.bloodPressureCategory_usa_normal, usa.getNormalBloodPressureCategory().getText());
		// 110 is halfway through 90–130 and 72.5 halfway through 60–85, in a band spanning 0.13 to
		// 0.5: 180 × 0.315 = 56.7.
		assertEquals("halfway through the normal band, 90-130 and 60-85", 180 * (0.13 + 0.5) / 2,
				usa.getBloodPressureCategory(110, 72.5).getHalfroundAngle(), 0.01);
		StandardsManager china = in("Asia/Shanghai");
		assertEquals(R.string.bloodPressureCategory_cn_slightHigh, china.getBloodPressureCategory(150, 95).getText());
		assertEquals(R.string.bloodPressureCategory_cn_normal, china.getBloodPressureCategory(115, 75).getText());
		StandardsManager europe = in("Europe/Berlin");
		assertEquals(R.string.bloodPressureCategory_eur_normalHigh, europe.getBloodPressureCategory(135, 85).getText());
		assertEquals(R.string.bloodPressureCategory_eur_highGrade1, europe.getBloodPressureCategory(150, 95).getText());
		assertEquals(R.string.bloodPressureCategory_eur_highGrade3, europe.getBloodPressureCategory(185, 115).getText());
		// 180/110, exactly on the boundary, falls in grade 3, the same as 185/115.
		assertEquals(R.string.bloodPressureCategory_eur_highGrade3, europe.getBloodPressureCategory(180, 110).getText());
		double angle = europe.getBloodPressureCategory(135, 85).getHalfroundAngle();
		// The European gauge angle only needs to fall strictly inside the half circle.
		assertTrue(angle > 0 && angle < 180);
	}

	@Test
	public void fatMassAngleReadsTheCurrentMember() {
		Context app = RuntimeEnvironment.getApplication();
		LMemberInfo member = new LMemberInfo();
		member.setMemberId("fat-member");
		member.setFamilyId("fat-family");
		member.setBirthday("1990-01-01");
		// The member is stored and then made current through the saved family and member ids,
		// because the fat-mass angle reads the current member rather than taking one as an
		// argument.
		LMemberInfoDao.getInstance().add(member);
		SharePreUtil prefs = new SharePreUtil(app);
		prefs.putFamilyId("fat-family");
		prefs.putMemberId("fat-family", "fat-member");
		// With sex 1, 20% fat ends the normal band at 0.70 of the half circle: 126 degrees.
		assertEquals("a man's 20% ends the normal band", 180 * 0.70, in("America/New_York").getFatMassAngle(1, 20, app), 0.01);
	}

	@Test
	public void childWeightGauge() {
		double median = 7.9; // a 6-month-old boy's median weight
		Calendar birth = Calendar.getInstance();
		// Six months and three days back from today, so the age counts as six full months.
		birth.add(Calendar.MONTH, -6);
		birth.add(Calendar.DAY_OF_MONTH, -3);
		AngleObj gauge = StandardsManager.getChildWeightEntity(new SimpleDateFormat("yyyy-MM-dd").format(birth.getTime()),
				DateUtil.date2String(new Date()), 1, median);
		// The first band boundary is expected at about 60 degrees, within half a degree.
		assertEquals(60f, gauge.getAngleFloats()[0], 0.5f);
		assertTrue("median weight sits in the middle band: " + gauge.getArrowAngle(),
				gauge.getArrowAngle() > 60 && gauge.getArrowAngle() < 120);
	}
}
