/*
 * Holds one member's profile as a mutable value object: identity strings, body measures with their
 * units, feature switches and goals. It also derives figures from these fields. The birthday
 * string, parsed as yyyy-MM-dd, drives the age helpers and the growth-chart builders. Each chart
 * builder steps a Calendar forward from the birthday and pairs every date with reference values
 * from the weight, height, BMI or heredity formula classes, converting to pounds or feet on
 * request. matchWeight fetches the member's last stored reading through LWeightInfoDao and accepts
 * a new weight only inside a band whose width depends on age and, for adults, on how old that
 * reading is. Parse failures are caught and yield 0, null, "" or empty collections rather than
 * exceptions.
 */
package com.velrotro.lifesense.sdk.database.vo;

import android.util.Log;

import com.velrotro.lifesense.sdk.database.dao.InjectFilter;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.formula.BMIFormula;
import com.velrotro.lifesense.sdk.util.formula.HeightFormula;
import com.velrotro.lifesense.sdk.util.formula.HeredityFormula;
import com.velrotro.lifesense.sdk.util.formula.WeightFormula;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class LMemberInfo {
	/**
	 * Every string here starts as "" rather than null. getAge and its siblings test birthday's
	 * length before parsing, and the chart builders parse birthday directly, so it is expected in
	 * yyyy-MM-dd form.
	 */
	private String birthday = "", bpUnit = "", clientId = "", createDate = "",
			email = "", expectedDateOfChildBirth = "",
			facePicture = "", facePictureUrl = "",
			familyId = "", heightUnit = "", memberNo = "", name = "",
			password = "", updateTime = "", username = "", weightUnit = "";
	/**
	 * InjectFilter with FilterType.All marks position and weightAge here, and carrier further
	 * down; nothing in this class reads the annotation.
	 */
	@InjectFilter(type = InjectFilter.FilterType.All)
	private int position, weightAge;
	/**
	 * sex is compared with 1 in the chart builders: 1 picks the male formulas, and every other
	 * value, including the default 0, picks the female ones.
	 */
	private int deleted, hourMode, pendingSync, pregnanayFlag, sex, sportsGoal,
			activityLevel, enableHealthItem;
	/**
	 * Of the paired metric/imperial fields, only weight and weight_pound are linked, through
	 * setWeight. height/height_ft, waist/waist_inch and weightGoal/weightGoal_pound each have
	 * independent setters that nothing here keeps in step.
	 */
	private double fatherHeight, height, height_ft, heightOfBirth, waist,
			waist_inch, motherHeight, weight, weight_pound,
			weightGoal, weightGoal_pound, weightOfBirth;
	/**
	 * Unlike the other strings, memberId has no default and stays null until set; matchWeight
	 * passes it to the DAO to find the last stored reading.
	 */
	private String memberId;
	@InjectFilter(type = InjectFilter.FilterType.All)
	private String carrier = "";
	private boolean enableAthelete, enableWeightGoal,
			enableShareDataToRunkeeper, enableShareDataToLoseit,
			enableShareDataToMapmyfitness;
	private String weightTargetDate = "";
	private int weightTarget = 0;
	/**
	 * Every int switch starts at 1 except enableFat, which starts at 0; sleepTarget starts at 8.
	 */
	private int enableWeight=1, enableFat=0,enableBlood=1,enableActivity=1, enableSleepItem=1, sleepTarget=8, enableChildWeight=1, enableHeight=1,enableBmiItem=1;
	/**
	 * weeklyWalkingGoal is the only stored walking goal; the day, month and year figures below are
	 * all derived from it.
	 */
	private int weeklyWalkingGoal,enableWeeklyWalkingGoal;	//每周运动目标步数
	
	private int bodyStyle=0;
	
	public int getWeeklyWalkingGoal() {
		return weeklyWalkingGoal;
	}

	public int getEnableBmiItem()
	{
		return enableBmiItem;
	}
	
	public void setEnableBmiItem(int enableBmiItem)
	{
		this.enableBmiItem = enableBmiItem;
	}
	public void setWeeklyWalkingGoal(int weeklyWalkingGoal) {
		this.weeklyWalkingGoal = weeklyWalkingGoal;
	}
	
	/**
	 * Integer division truncates: a weekly goal of 70000 gives 10000 a day, while 69999 gives
	 * 9999.
	 */
	public int getDayWalkingGoal() {
		
		int result = weeklyWalkingGoal / 7;
		return result;
		
	}
	/**
	 * Multiplies the already truncated daily goal by 30 rather than scaling the weekly goal, so a
	 * weekly 69999 gives 9999 * 30 = 299970.
	 */
	public int getMonthWalkingGoal() {
		int result=getDayWalkingGoal()*30;
		return result;
	}
	
	/**
	 * Uses the same truncated daily goal times 365, so 10000 a day gives 3650000.
	 */
	public int getYearWalkingGoal() {
		int result=getDayWalkingGoal()*365;
		return result;
	}
	public int getEnableWeeklyWalkingGoal() {
		return enableWeeklyWalkingGoal;
	}
	public void setEnableWeeklyWalkingGoal(int enableWeeklyWalkingGoal) {
		this.enableWeeklyWalkingGoal = enableWeeklyWalkingGoal;
	}
	public int getEnableWeight() {
		return enableWeight;
	}
	public void setEnableWeight(int enableWeight) {
		this.enableWeight = enableWeight;
	}
	public int getEnableFat() {
		return enableFat;
	}
	public void setEnableFat(int enableFat) {
		this.enableFat = enableFat;
	}
	public int getEnableBlood() {
		return enableBlood;
	}
	public void setEnableBlood(int enableBlood) {
		this.enableBlood = enableBlood;
	}
	public int getEnableActivity() {
		return enableActivity;
	}
	public void setEnableActivity(int enableActivity) {
		this.enableActivity = enableActivity;
	}
	public int getEnableSleepItem() {
		return enableSleepItem;
	}
	public void setEnableSleepItem(int enableSleepItem) {
		this.enableSleepItem = enableSleepItem;
	}
	public int getSleepTarget() {
		return sleepTarget;
	}
	public void setSleepTarget(int sleepTarget) {
		this.sleepTarget = sleepTarget;
	}
	public int getEnableChildWeight() {
		return enableChildWeight;
	}
	public void setEnableChildWeight(int enableChildWeight) {
		this.enableChildWeight = enableChildWeight;
	}
	public int getEnableHeight() {
		return enableHeight;
	}
	public void setEnableHeight(int enableHeight) {
		this.enableHeight = enableHeight;
	}
	/**
	 * The birthday text is parsed with the pattern yyyy-MM-dd by every age, date and chart helper
	 * in this class.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBpUnit() {
		return bpUnit;
	}

	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEnableHealthItem() {
		return enableHealthItem;
	}

	public void setEnableHealthItem(int enableHealthItem) {
		this.enableHealthItem = enableHealthItem;
	}

	public String getExpectedDateOfChildBirth() {
		return expectedDateOfChildBirth;
	}

	public void setExpectedDateOfChildBirth(String expectedDateOfChildBirth) {
		this.expectedDateOfChildBirth = expectedDateOfChildBirth;
	}

	public String getFacePicture() {
		return facePicture;
	}

	public void setFacePicture(String facePicture) {
		this.facePicture = facePicture;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public double getFatherHeight() {
		return fatherHeight;
	}

	public void setFatherHeight(double fatherHeight) {
		this.fatherHeight = fatherHeight;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getHeight_ft() {
		return height_ft;
	}

	public void setHeight_ft(double height_ft) {
		this.height_ft = height_ft;
	}

	public double getHeightOfBirth() {
		return heightOfBirth;
	}

	public void setHeightOfBirth(double heightOfBirth) {
		this.heightOfBirth = heightOfBirth;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public int getHourMode() {
		return hourMode;
	}

	public void setHourMode(int hourMode) {
		this.hourMode = hourMode;
	}

	/**
	 * May return null, because memberId has no default value.
	 */
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public double getMotherHeight() {
		return motherHeight;
	}

	public void setMotherHeight(double motherHeight) {
		this.motherHeight = motherHeight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public int getPregnanayFlag() {
		return pregnanayFlag;
	}

	public void setPregnanayFlag(int pregnanayFlag) {
		this.pregnanayFlag = pregnanayFlag;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSportsGoal() {
		return sportsGoal;
	}

	public void setSportsGoal(int sportsGoal) {
		this.sportsGoal = sportsGoal;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public double getWaist() {
		return waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public double getWaist_inch() {
		return waist_inch;
	}

	public void setWaist_inch(double waist_inch) {
		this.waist_inch = waist_inch;
	}

	/**
	 * Read by getBmi and, when no stored reading exists, by matchWeight as the reference weight.
	 */
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
		// Treats the new value as kilograms and derives weight_pound from it. A later
		// setWeight_pound call overrides the derived value without changing weight.
		this.setWeight_pound(UnitConverUtil.kg2lb((weight)));
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	/**
	 * Changes only the pound figure; weight keeps its old value.
	 */
	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
	}

	public double getWeightGoal() {
		return weightGoal;
	}

	/**
	 * Unlike setWeight, this leaves weightGoal_pound untouched.
	 */
	public void setWeightGoal(double weightGoal) {
		this.weightGoal = weightGoal;
	}

	public double getWeightGoal_pound() {
		return weightGoal_pound;
	}

	public void setWeightGoal_pound(double weightGoal_pound) {
		this.weightGoal_pound = weightGoal_pound;
	}

	public double getWeightOfBirth() {
		return weightOfBirth;
	}

	public void setWeightOfBirth(double weightOfBirth) {
		this.weightOfBirth = weightOfBirth;
	}

	public String getWeightTargetDate() {
		return weightTargetDate;
	}

	public void setWeightTargetDate(String weightTargetDate) {
		this.weightTargetDate = weightTargetDate;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * Built on getAge, so a member with an empty or unparseable birthday gets age 0 and counts as
	 * a child.
	 */
	public boolean getIsChild() {
		return (getAge() < 18);

	}

	/**
	 * An empty birthday skips parsing. Any parse or age error is logged and turned into 0, so 0
	 * covers both an infant under one year and an unknown age.
	 */
	public int getAge() {
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if(getBirthday().length()>0){
				return getAge(sdformat.parse(getBirthday()));
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return 0;
	}
	/**
	 * Counts whole years between birthDay and the current time. Both month values are shifted by
	 * +1 so they compare on the same 1-based scale. A birthday later than now returns 0. Example:
	 * born on the 20th of a month and checked on the 19th of that same month 14 years later gives
	 * 14, then the day test lowers it to 13.
	 */
	public static int getAge(Date birthDay) throws Exception {
	       Calendar cal = Calendar.getInstance();
	      
	       if (cal.getTime().before(birthDay)) {
	           return 0;
	       }
	      
	       int yearNow = cal.get(Calendar.YEAR);
	       int monthNow = cal.get(Calendar.MONTH)+1;
	       int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
	      
	       cal.setTime(birthDay);
	       int yearBirth = cal.get(Calendar.YEAR);
	       int monthBirth = cal.get(Calendar.MONTH)+1;
	       int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
	      
	       int age = yearNow - yearBirth;
	      
	       // If the current month is before the birth month, this year's birthday has not come
	       // yet. In the same month, the day of month decides. A later month keeps the plain year
	       // difference.
	       if (monthNow <= monthBirth) {
	           if (monthNow == monthBirth) {
	              // monthNow = monthBirth
	              if (dayOfMonthNow < dayOfMonthBirth) age--;
	           }else{
	              // monthNow < monthBirth
	              age--;
	           }
	       }
	      
	       return age;
	   }
	/**
	 * Same as getAge() but measures age on dataDate instead of today, with the same handling: an
	 * empty birthday, or any error, gives 0.
	 */
	public int getAgeByData(Date dataDate) {
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if(getBirthday().length()>0){
				return getAge(sdformat.parse(getBirthday()),dataDate);
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return 0;
	}
	/**
	 * Repeats the year, month and day comparison of getAge(Date) with dataDate as the reference
	 * point; a dataDate before birthDay returns 0.
	 */
	public static int getAge(Date birthDay,Date dataDate) throws Exception {

		Calendar cal = Calendar.getInstance();
		cal.setTime(dataDate);
		if (cal.getTime().before(birthDay)) {
			return 0;
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow = monthBirth
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				// monthNow < monthBirth
				age--;
			}
		}

		return age;
	}
	/**
	 * Months-of-age counterpart to getAge(); an empty birthday, or any exception, is logged or
	 * skipped and gives 0.
	 */
	public int getMonthsAge() {
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if(getBirthday().length()>0){
				return getMonthsAge(sdformat.parse(getBirthday()));
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return 0;
	}
	/**
	 * Whole months are 12 per year of difference plus the month difference, both in 0-based
	 * Calendar months, minus one if the day of month has not been reached. Example: born on the
	 * 15th of March and checked on the 10th of June a year later gives 1 * 12 + (5 - 2) = 15, then
	 * 10 < 15 lowers it to 14.
	 */
	public static int getMonthsAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// 计算整岁数
		int age = yearNow - yearBirth;
		// 计算整月数
		int month = age * 12 + (monthNow - monthBirth);

		if (dayOfMonthNow < dayOfMonthBirth)
			month--;
		// A birthday after the reference time produces a negative count, which this clamps to 0.
		if (month < 0) {
			month = 0;
		} else {
			Log.e("LMemberInfo", "计算月龄：dayOfMonthNow：" + dayOfMonthNow
					+ " dayOfMonthBirth：" + dayOfMonthBirth);
		}
		return month;
	}
	/**
	 * Months of age on dataDate rather than now; errors from the private overload are caught here,
	 * logged, and turned into 0.
	 */
	public int getMonthsAgeByData(Date dataDate) {
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if(getBirthday().length()>0){
				return getMonthsAge(sdformat.parse(getBirthday()),dataDate);
			}
		} catch (Exception e) {
			Log.e("getAge报错", "" + e.getMessage());
		}
		return 0;
	}

	/**
	 * Same arithmetic and clamping as getMonthsAge(Date), with dataDate in place of the current
	 * time; it reads no instance fields.
	 */
	private int getMonthsAge(Date birthDay, Date dataDate) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataDate);
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// 计算整岁数
		int age = yearNow - yearBirth;
		// 计算整月数
		int month = age * 12 + (monthNow - monthBirth);

		if (dayOfMonthNow < dayOfMonthBirth)
			month--;
		if (month < 0) {
			month = 0;
		} else {
			Log.e("LMemberInfo", "计算月龄：dayOfMonthNow：" + dayOfMonthNow
					+ " dayOfMonthBirth：" + dayOfMonthBirth);
		}
		return month;
	}
	public int getWeightTarget() {
		return weightTarget;
	}

	public void setWeightTarget(int weightTarget) {
		this.weightTarget = weightTarget;
	}

	public String getFacePictureUrl() {
		return facePictureUrl;
	}

	public void setFacePictureUrl(String facePictureUrl) {
		this.facePictureUrl = facePictureUrl;
	}

	/**
	 * Divides the stored weight by the square of the stored height with no unit conversion. The
	 * result is a conventional BMI only when weight is in kilograms and height in metres. A height
	 * of 0 gives Infinity, or NaN if weight is also 0, under double arithmetic.
	 */
	public double getBmi() {
		double result = weight / (height * height);
		return result;
	}

	/**
	 * Returns null after printing the stack trace when birthday cannot be parsed, including the
	 * empty default, so callers must check for null.
	 */
	public Date getBirthdayAsDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(birthday);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Date.getYear counts from 1900, hence the +1900; 0 is returned when parsing fails.
	 */
	public int getBirthYear() {

		int year = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(birthday);
			year = date.getYear() + 1900;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return year;
	}

	/**
	 * Date.getMonth is 0-based, so +1 gives 1 to 12; 0 signals a parse failure.
	 */
	public int getBirthMonth() {

		int mon = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(birthday);
			mon = date.getMonth() + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mon;
	}

	/**
	 * Builds seven weight reference curves in half-year steps. There are 32 points, and yearsOld
	 * runs 2.5, 3.0 and so on up to 2.0 + 32 * 0.5 = 18.0. The list order is mediumMap, _3sdMap,
	 * p3sdMap, _2sdMap, p2sdMap, _1sdMap, p1sdMap, and callers pick curves by that index. A parse
	 * failure returns an empty list.
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_Data(boolean unit) {
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			// Starts the calendar two years after the birthday with month and day kept; each loop
			// pass moves it on before taking its point, so the first key is about two and a half
			// years after birth.
			int year = calendar.get(Calendar.YEAR) + 2;
			calendar.set(Calendar.YEAR, year);
			double yearsOld = 2.0;
			for(int i = 0 ; i < 32 ; i++){

				int year1 = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is 0-based. Example: a birthday in March (2) gives 8, which is
				// September of the same year; the next pass gives 14, which becomes 2 and raises
				// the year, so March of the next year. A sum of exactly 12 is not reduced, and the
				// default lenient Calendar reads month 12 as January of the following year.
				int  month = calendar.get(Calendar.MONTH)+6;
				if(month>12){
					month =  month % 12;
					year1 ++;
					calendar.set(Calendar.YEAR, year1);
				}
				calendar.set(Calendar.MONTH, month);
				yearsOld += 0.5;
				double mediumValue = 0.0;
				double _3sdValue = 0.0;
				double p3sdValue = 0.0;
				double _2sdValue = 0.0;
				double p2sdValue = 0.0;
				double _1sdValue = 0.0;
				double p1sdValue = 0.0;
				// Picks the male formula set for sex 1 and the female set for any other value; all
				// seven values use the same yearsOld.
				if(sex == 1){//男
					mediumValue = WeightFormula.median4M18Weight(yearsOld);
					_3sdValue = WeightFormula._3sd4M18Weight(yearsOld);
					p3sdValue = WeightFormula.p3sd4M18Weight(yearsOld);
					_2sdValue = WeightFormula._2sd4M18Weight(yearsOld);
					p2sdValue = WeightFormula.p2sd4M18Weight(yearsOld);
					_1sdValue = WeightFormula._1sd4M18Weight(yearsOld);
					p1sdValue = WeightFormula.p1sd4M18Weight(yearsOld);
				}else{//女
					mediumValue = WeightFormula.median4F18Weight(yearsOld);
					_3sdValue = WeightFormula._3sd4F18Weight(yearsOld);
					p3sdValue = WeightFormula.p3sd4F18Weight(yearsOld);
					_2sdValue = WeightFormula._2sd4F18Weight(yearsOld);
					p2sdValue = WeightFormula.p2sd4F18Weight(yearsOld);
					_1sdValue = WeightFormula._1sd4F18Weight(yearsOld);
					p1sdValue = WeightFormula.p1sd4F18Weight(yearsOld);

				}
				// With unit false, each of the seven values goes through kg2lb; with unit true,
				// they keep the formulas' own scale.
				if(!unit){//是否以英制单位格式的数据  
					mediumValue = UnitConverUtil.kg2lb(mediumValue);
					_3sdValue = UnitConverUtil.kg2lb(_3sdValue);
					p3sdValue = UnitConverUtil.kg2lb(p3sdValue);
					_2sdValue = UnitConverUtil.kg2lb(_2sdValue);
					p2sdValue = UnitConverUtil.kg2lb(p2sdValue);
					_1sdValue = UnitConverUtil.kg2lb(_1sdValue);
					p1sdValue = UnitConverUtil.kg2lb(p1sdValue);
				}
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
				// calendar.getTime() returns a new Date on each call, so later calendar moves do
				// not change stored keys. Each LinkedHashMap keeps the insertion order of the
				// loop.
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Builds 24 monthly weight points for months of age 1 through 24. Each point is keyed to
	 * midnight on the first day of a calendar month after the birth month. It returns the same
	 * seven maps in the same order as get2_18_Data, converts with kg2lb when unit is false, and
	 * returns an empty list if birthday cannot be parsed.
	 */
	public List<LinkedHashMap<Date, Double>> get0_24_Data(boolean unit) {
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			int mon = calendar.get(Calendar.MONTH);
			
			calendar.set(Calendar.YEAR, year);
			double monthOld = 0.0;
			for(int i = 0 ; i < 24 ; i++){
				mon += 1;
				// Months run 0 to 11, so stepping past 11 wraps to January and advances the year.
				// Example: born in November (10), the first point is December and the second is
				// January of the next year.
				if(mon > 11){
					year ++;
					mon = 0;
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, mon);
				}
				
				// Fixing the day at 1 and the time at midnight makes every key independent of the
				// birth day of month, so a birthday on the 31st cannot spill into the following
				// month.
				calendar.set(year, mon, 1, 0, 0, 0);
				monthOld += 1.0;
				double mediumValue = 0.0;
				double _3sdValue = 0.0;
				double p3sdValue = 0.0;
				double _2sdValue = 0.0;
				double p2sdValue = 0.0;
				double _1sdValue = 0.0;
				double p1sdValue = 0.0;
				if(sex == 1){
					mediumValue = WeightFormula.median4MWeight(monthOld);
					_3sdValue = WeightFormula._3sd4MWeight(monthOld);
					p3sdValue = WeightFormula.p3sd4MWeight(monthOld);
					_2sdValue = WeightFormula._2sd4MWeight(monthOld);
					p2sdValue = WeightFormula.p2sd4MWeight(monthOld);
					_1sdValue = WeightFormula._1sd4MWeight(monthOld);
					p1sdValue = WeightFormula.p1sd4MWeight(monthOld);

				}else{
					mediumValue = WeightFormula.median4FWeight(monthOld);
					_3sdValue = WeightFormula._3sd4FWeight(monthOld);
					p3sdValue = WeightFormula.p3sd4FWeight(monthOld);
					_2sdValue = WeightFormula._2sd4FWeight(monthOld);
					p2sdValue = WeightFormula.p2sd4FWeight(monthOld);
					_1sdValue = WeightFormula._1sd4FWeight(monthOld);
					p1sdValue = WeightFormula.p1sd4FWeight(monthOld);
				}
				if(!unit){//是否以英制单位格式的数据  
					mediumValue = UnitConverUtil.kg2lb(mediumValue);
					_3sdValue = UnitConverUtil.kg2lb(_3sdValue);
					p3sdValue = UnitConverUtil.kg2lb(p3sdValue);
					_2sdValue = UnitConverUtil.kg2lb(_2sdValue);
					p2sdValue = UnitConverUtil.kg2lb(p2sdValue);
					_1sdValue = UnitConverUtil.kg2lb(_1sdValue);
					p1sdValue = UnitConverUtil.kg2lb(p1sdValue);
				}
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
			}

			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}


	/**
	 * Height counterpart of get0_24_Data: same 24 monthly dates, month counter and map order, with
	 * values from HeightFormula.
	 */
	public List<LinkedHashMap<Date, Double>> get0_24_HeightData(boolean unit) {
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			int mon = calendar.get(Calendar.MONTH);
			
			calendar.set(Calendar.YEAR, year);
			double monthOld = 0.0;
			for(int i = 0 ; i < 24 ; i++){
				mon += 1;
				if(mon > 11){
					year ++;
					mon = 0;
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, mon);
				}
				calendar.set(year, mon, 1, 0, 0, 0);
				monthOld += 1.0;
				double mediumValue = 0.0;
				double _3sdValue = 0.0;
				double p3sdValue = 0.0;
				double _2sdValue = 0.0;
				double p2sdValue = 0.0;
				double _1sdValue = 0.0;
				double p1sdValue = 0.0;
				if(sex == 1){
					mediumValue = HeightFormula.median4MHeight(monthOld);
					_3sdValue = HeightFormula._3sd4MHeight(monthOld);
					p3sdValue = HeightFormula.p3sd4MHeight(monthOld);
					_2sdValue = HeightFormula._2sd4MHeight(monthOld);
					p2sdValue = HeightFormula.p2sd4MHeight(monthOld);
					_1sdValue = HeightFormula._1sd4MHeight(monthOld);
					p1sdValue = HeightFormula.p1sd4MHeight(monthOld);

				}else{
					mediumValue = HeightFormula.median4FHeight(monthOld);
					_3sdValue = HeightFormula._3sd4FHeight(monthOld);
					p3sdValue = HeightFormula.p3sd4FHeight(monthOld);
					_2sdValue = HeightFormula._2sd4FHeight(monthOld);
					p2sdValue = HeightFormula.p2sd4FHeight(monthOld);
					_1sdValue = HeightFormula._1sd4FHeight(monthOld);
					p1sdValue = HeightFormula.p1sd4FHeight(monthOld);
				}
				// Each value is divided by 100 before m2ft, so the formula output is taken as
				// centimetres. Example: 100 becomes 1.0 metre, and that metre figure is converted
				// to feet.
				if(!unit){//是否以英制单位格式的数据  
					mediumValue = UnitConverUtil.m2ft(mediumValue / 100);
					_3sdValue = UnitConverUtil.m2ft(_3sdValue / 100);
					p3sdValue = UnitConverUtil.m2ft(p3sdValue / 100);
					_2sdValue = UnitConverUtil.m2ft(_2sdValue / 100);
					p2sdValue = UnitConverUtil.m2ft(p2sdValue / 100);
					_1sdValue = UnitConverUtil.m2ft(_1sdValue / 100);
					p1sdValue = UnitConverUtil.m2ft(p1sdValue / 100);
				}
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
			}

			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Height counterpart of get2_18_Data: 32 half-year points for yearsOld 2.5 to 18.0, the same
	 * date stepping and map order, and the centimetre-to-feet conversion when unit is false.
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_HeightData(boolean unit) {
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR) + 2;
			calendar.set(Calendar.YEAR, year);
			double yearsOld = 2.0;
			for(int i = 0 ; i < 32 ; i++){

				int year1 = calendar.get(Calendar.YEAR);
				int  month = calendar.get(Calendar.MONTH)+6;
				if(month>12){
					month =  month % 12;
					year1 ++;
					calendar.set(Calendar.YEAR, year1);
				}
				calendar.set(Calendar.MONTH, month);
				yearsOld += 0.5;
				double mediumValue = 0.0;
				double _3sdValue = 0.0;
				double p3sdValue = 0.0;
				double _2sdValue = 0.0;
				double p2sdValue = 0.0;
				double _1sdValue = 0.0;
				double p1sdValue = 0.0;
				if(sex == 1){
					mediumValue = HeightFormula.median4M18Height(yearsOld);
					_3sdValue = HeightFormula._3sd4M18Height(yearsOld);
					p3sdValue = HeightFormula.p3sd4M18Height(yearsOld);
					_2sdValue = HeightFormula._2sd4M18Height(yearsOld);
					p2sdValue = HeightFormula.p2sd4M18Height(yearsOld);
					_1sdValue = HeightFormula._1sd4M18Height(yearsOld);
					p1sdValue = HeightFormula.p1sd4M18Height(yearsOld);
				}else{
					mediumValue = HeightFormula.median4F18Height(yearsOld);
					_3sdValue = HeightFormula._3sd4F18Height(yearsOld);
					p3sdValue = HeightFormula.p3sd4F18Height(yearsOld);
					_2sdValue = HeightFormula._2sd4F18Height(yearsOld);
					p2sdValue = HeightFormula.p2sd4F18Height(yearsOld);
					_1sdValue = HeightFormula._1sd4F18Height(yearsOld);
					p1sdValue = HeightFormula.p1sd4F18Height(yearsOld);
				}
				if(!unit){//是否以英制单位格式的数据  
					mediumValue = UnitConverUtil.m2ft(mediumValue / 100);
					_3sdValue = UnitConverUtil.m2ft(_3sdValue / 100);
					p3sdValue = UnitConverUtil.m2ft(p3sdValue / 100);
					_2sdValue = UnitConverUtil.m2ft(_2sdValue / 100);
					p2sdValue = UnitConverUtil.m2ft(p2sdValue / 100);
					_1sdValue = UnitConverUtil.m2ft(_1sdValue / 100);
					p1sdValue = UnitConverUtil.m2ft(p1sdValue / 100);
				}
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_3sdMap);
			lists.add(p3sdMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}
	/**
	 * Builds a single curve of 17 yearly points. The calendar starts two years after the birthday
	 * and gains a year before each point, so keys fall on the birthdays at ages 3 through 19,
	 * matching yearsOld values 3.0 to 19.0. Each value comes from getHeredity using a predicted
	 * height based on both parents' heights and sex. With unit false, each value is converted from
	 * centimetres to feet. A parse failure returns an empty map.
	 */
	public LinkedHashMap<Date,Double> getHeightHeredity(boolean unit) {
		LinkedHashMap<Date, Double> map = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR) + 2;
			calendar.set(Calendar.YEAR, year);
			double yearsOld = 2.0;
			double mediumValue = 0.0;
			double preditHeight = 0;
			for(int i = 0 ; i < 17 ; i++){
				int  year1 = calendar.get(Calendar.YEAR) +1;
				calendar.set(Calendar.YEAR, year1);
				yearsOld += 1.0;
				// fatherHeight, motherHeight and sex do not change inside the loop, so every pass
				// computes the same predicted height.
				preditHeight = HeredityFormula.preditHeight(fatherHeight, motherHeight, sex);
				mediumValue = HeredityFormula.getHeredity(yearsOld, preditHeight, sex);
				if(!unit){//是否以英制单位格式的数据  
					mediumValue = UnitConverUtil.m2ft(mediumValue / 100);
				}
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String  tempString = sdforDateFormat.format(calendar.getTime());
				// Logs each point's date, value and predicted height through RLog under the tag
				// "heredity".
				RLog.i("heredity","日期:"+tempString+",mediumValue:"+mediumValue+",preditHeight:"+preditHeight);
				map.put(calendar.getTime(), mediumValue);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * Adds 18 to the deprecated 1900-based year field and formats the result back as yyyy-MM-dd,
	 * keeping month and day; returns "" when birthday cannot be parsed.
	 */
	public String get18Date(){
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(birthday);
			date.setYear(date.getYear()+18);
			result = sdf.format(date); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same 32 half-year dates as the other 2-to-18 builders but evaluates only five BMI
	 * formulas. The returned list holds five maps, in the order mediumMap, _2sdMap, p2sdMap,
	 * _1sdMap, p1sdMap, so indexes differ from the weight and height builders. There is no unit
	 * switch.
	 */
	public List<LinkedHashMap<Date, Double>> get2_18_BmiData() {
		List<LinkedHashMap<Date, Double>> lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = sdf.parse(birthday);
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR) + 2;
			calendar.set(Calendar.YEAR, year);
			double yearsOld = 2.0;
			
			for(int i = 0 ; i < 32 ; i++){

				int year1 = calendar.get(Calendar.YEAR);
				int  month = calendar.get(Calendar.MONTH)+6;
				if(month>12){
					month =  month % 12;
					year1 ++;
					calendar.set(Calendar.YEAR, year1);
				}
				calendar.set(Calendar.MONTH, month);
				yearsOld += 0.5;
				double mediumValue = 0.0;
				double _3sdValue = 0.0;
				double p3sdValue = 0.0;
				double _2sdValue = 0.0;
				double p2sdValue = 0.0;
				double _1sdValue = 0.0;
				double p1sdValue = 0.0;
				// Picks the male BMI formulas for sex 1 and the female ones otherwise, with the
				// same yearsOld for each of the five calls.
				if(sex == 1){//男
					mediumValue = BMIFormula.medium4M_BMI(yearsOld);
					_2sdValue = BMIFormula._2sd4M_BMI(yearsOld);
					p2sdValue = BMIFormula.p2sd4M_BMI(yearsOld);
					_1sdValue = BMIFormula._1sd4M_BMI(yearsOld);
					p1sdValue = BMIFormula.p1sd4M_BMI(yearsOld);
				}else{//女
					mediumValue = BMIFormula.medium4F_BMI(yearsOld);
					_2sdValue = BMIFormula._2sd4F_BMI(yearsOld);
					p2sdValue = BMIFormula.p2sd4F_BMI(yearsOld);
					_1sdValue = BMIFormula._1sd4F_BMI(yearsOld);
					p1sdValue = BMIFormula.p1sd4F_BMI(yearsOld);

				}
				SimpleDateFormat sdforDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdforDateFormat.format(calendar.getTime());
				mediumMap.put(calendar.getTime(), mediumValue);
				_3sdMap.put(calendar.getTime(), _3sdValue);
				p3sdMap.put(calendar.getTime(), p3sdValue);
				_2sdMap.put(calendar.getTime(), _2sdValue);
				p2sdMap.put(calendar.getTime(), p2sdValue);
				_1sdMap.put(calendar.getTime(), _1sdValue);
				p1sdMap.put(calendar.getTime(), p1sdValue);
			}
			lists.add(mediumMap);
			lists.add(_2sdMap);
			lists.add(p2sdMap);
			lists.add(_1sdMap);
			lists.add(p1sdMap);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lists;
	}
	/**
	 * Covers the identity, measurement, unit and weight-target fields. Of the switches, only
	 * enableHealthItem appears; the other switches, walking goals, sleepTarget, bodyStyle,
	 * activityLevel, carrier, position and weightAge are left out.
	 */
	@Override
	public String toString() {
		return "LMemberInfo [birthday=" + birthday + ", bpUnit=" + bpUnit
				+ ", clientId=" + clientId + ", createDate=" + createDate
				+ ", deleted=" + deleted + ", email=" + email
				+ ", enableHealthItem=" + enableHealthItem
				+ ", expectedDateOfChildBirth=" + expectedDateOfChildBirth
				+ ", facePicture=" + facePicture + ", facePictureUrl="
				+ facePictureUrl + ", familyId=" + familyId + ", fatherHeight="
				+ fatherHeight + ", height=" + height + ", height_ft="
				+ height_ft + ", heightOfBirth=" + heightOfBirth
				+ ", heightUnit=" + heightUnit + ", hourMode=" + hourMode
				+ ", memberId=" + memberId + ", memberNo=" + memberNo
				+ ", motherHeight=" + motherHeight + ", name=" + name
				+ ", password=" + password + ", pendingSync=" + pendingSync
				+ ", pregnanayFlag=" + pregnanayFlag + ", sex=" + sex
				+ ", sportsGoal=" + sportsGoal + ", updateTime=" + updateTime
				+ ", username=" + username + ", waist=" + waist
				+ ", waist_inch=" + waist_inch + ", weight=" + weight
				+ ", weight_pound=" + weight_pound + ", weightGoal="
				+ weightGoal + ", weightGoal_pound=" + weightGoal_pound
				+ ", weightOfBirth=" + weightOfBirth + ", weightTargetDate="
				+ weightTargetDate + ", weightUnit=" + weightUnit
				+ ", weightTarget=" + weightTarget + "]";
	}
	
	/**
	 * Chooses the tolerance fraction from the last weight: above 55 gives 0.04, above 25 up to 55
	 * gives 0.05, and 25 or less gives 0.02. Exactly 55 falls in the 0.05 band, and exactly 25 in
	 * the 0.02 band.
	 */
	private float getChildK(double wLast){
		if(wLast > 55){
			return (float) 0.04;
		}else if(wLast > 25){
			return (float) 0.05;
		}
		else{
			return (float) 0.02;
		}
	}
	/**
	 * Chooses the adult tolerance from the age of the last reading, whose createDate is parsed as
	 * yyyy-MM-dd HH:mm:ss. Up to 7 days gives 0.03, up to 30 days 0.04, and up to 90 days 0.05;
	 * anything older, or a null reading, gives 0. An unparseable date is replaced by now, so the
	 * gap is about zero and 0.03 applies. The absolute difference makes a future timestamp count
	 * like a past one.
	 */
	private float getAdultK(LWeightInfo wi){
		float f = 0;
		if(wi != null){
			String date = wi.getCreateDate();
			Date curDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date lastDate = new Date();
			try {
				lastDate = sdf.parse(date);
			} catch (ParseException e) {
				lastDate = new Date();
				e.printStackTrace();
			}
			long dateL = Math.abs(curDate.getTime() - lastDate.getTime() );
			// 7, 30 and 90 days in milliseconds
			if(dateL <= 604800000L){
				f = (float) 0.03;
			}else if(dateL <=  2592000000L){
				f = (float) 0.04;
			}else if(dateL <= 7776000000L){
				f = (float) 0.05;
			}
		}
		return f;
	}
	
	/**
	 * Accepts weight inside last ± k * last, widened by a further 0.5 on each side, bounds
	 * inclusive. Example: last 20 gives k = 0.02, so the band is about 20 - 0.4 - 0.5 = 19.1 to
	 * 20.9.
	 */
	private boolean matchChildWeight(double last_weight,double weight){
		float k = getChildK(last_weight);
		double min = last_weight - k * last_weight - 0.5;
		double max = k * last_weight + last_weight + 0.5;
		if(min <= weight && weight <= max){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Accepts weight inside last ± k * last, bounds inclusive, with no fixed margin. Example: last
	 * 70 with k = 0.03 gives about 67.9 to 72.1. With k = 0 the band shrinks to last_weight
	 * itself.
	 */
	private boolean matchAdultWeight(double last_weight,float k,double weight){
		double min = last_weight - k * last_weight;
		double max = last_weight + k * last_weight;
		if(min <= weight && weight <= max){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * The reference weight is the member's last stored reading from the DAO, falling back to this
	 * object's own weight field when there is none.
	 */
	public boolean matchWeight(double weight){
		LWeightInfoDao weightInfoDao = LWeightInfoDao.getInstance();
		LWeightInfo wi = weightInfoDao.getLast1WeightInfo(getMemberId());
		double last_weight = 0;
		if(wi != null){
			last_weight = wi.getWeight();
		}else{
			last_weight = this.getWeight();
		}
		// Ages up to and including 18, and the 0 returned for an empty or unparseable birthday,
		// use the child band. Otherwise the adult band applies, and when no stored reading exists
		// getAdultK gives 0, so only the exact stored weight matches.
		if(this.getAge()<=18){
			return matchChildWeight(last_weight, weight);
		}else{
			return matchAdultWeight(last_weight,getAdultK(wi),weight);
		}
	

	}

	public int getBodyStyle() {
		return bodyStyle;
	}

	public void setBodyStyle(int bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	public int getActivityLevel() {
		return activityLevel;
	}

	public void setActivityLevel(int activityLevel) {
		this.activityLevel = activityLevel;
	}

	public int getWeightAge() {
		return weightAge;
	}

	public void setWeightAge(int weightAge) {
		this.weightAge = weightAge;
	}

	/**
	 * position has no default and starts at 0, like the other int fields declared without
	 * initialisers.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Unlike the int switches that default to 1, the boolean switches from here down start false
	 * and are read through is-prefixed getters.
	 */
	public boolean isEnableWeightGoal() {
		return enableWeightGoal;
	}

	public void setEnableWeightGoal(boolean enableWeightGoal) {
		this.enableWeightGoal = enableWeightGoal;
	}

	public boolean isEnableAthelete() {
		return enableAthelete;
	}

	public void setEnableAthelete(boolean enableAthelete) {
		this.enableAthelete = enableAthelete;
	}

	public boolean isEnableShareDataToRunkeeper() {
		return enableShareDataToRunkeeper;
	}

	public void setEnableShareDataToRunkeeper(boolean enableShareDataToRunkeeper) {
		this.enableShareDataToRunkeeper = enableShareDataToRunkeeper;
	}

	public boolean isEnableShareDataToLoseit() {
		return enableShareDataToLoseit;
	}

	public void setEnableShareDataToLoseit(boolean enableShareDataToLoseit) {
		this.enableShareDataToLoseit = enableShareDataToLoseit;
	}

	public boolean isEnableShareDataToMapmyfitness() {
		return enableShareDataToMapmyfitness;
	}

	public void setEnableShareDataToMapmyfitness(boolean enableShareDataToMapmyfitness) {
		this.enableShareDataToMapmyfitness = enableShareDataToMapmyfitness;
	}

}
