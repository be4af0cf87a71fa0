/*
 * Estimates body-composition figures from sex, weight, height, birthday and a reading named res,
 * then rounds each to three decimals with m3. Each compute method derives age with getAge against
 * the current time. All except computeKcal form bmi = weight / (height/100)². The hasObese flag
 * and sex==1 together choose one of four linear formulas, and any sex other than 1 takes the
 * second formula of each pair.
 */
package com.velrotro.lifesense.sdk.util.formula;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class MathTool {

	// 计算用户脂肪率
	public static double computeFat(int sex, double weight, double height, Date birthday, double res,
			boolean hasObese) {
		// Example with sex 1, weight 70, height 170, res 500, age 30 and hasObese false: bmi =
		// 70/2.89 ≈ 24.2215, and the result is 1.699 × 24.2215 + 3.0 − 21.764 ≈ 22.388 after m3.
		int age = getAge(birthday, new Date());
		double result = 0;
		double tall = height / 100;
		// A height of 0 makes bmi infinite or NaN, and m3 then throws NumberFormatException
		// because BigDecimal cannot hold either value.
		double bmi = weight / (tall * tall);
		if (hasObese) {
			if (sex == 1)
				result = (1.504 + 0.0003835 * res) * bmi + 0.102 * age - 26.565;
			else
				result = (1.511 + 0.0003296 * res) * bmi + 0.104 * age - 17.241;
		} else if (sex == 1)
			result = (1.479 + 0.00044 * res) * bmi + 0.1 * age - 21.764;
		else
			result = (1.506 + 0.0003908 * res) * bmi + 0.1 * age - 12.834;
		return m3(result);
	}

	// 计算用户水分
	public static double computeTbw(int sex, double weight, double height, Date birthday, double res,
			boolean hasObese) {
		int age = getAge(birthday, new Date());
		double result = 0;
		double tall = height / 100;
		double bmi = weight / (tall * tall);
		if (hasObese) {
			if (sex == 1)
				result = (-1.191 * bmi) - (0.00768 * res) + (0.08148 * age) + 91.305;
			else
				result = (-1.132 * bmi) - (0.0052 * res) + (0.07152 * age) + 80.286;
		} else if (sex == 1)
			result = (-1.162 * bmi) - (0.00813 * res) + (0.07594 * age) + 87.51;
		else
			result = (-1.148 * bmi) - (0.00573 * res) + (0.06448 * age) + 77.721;
		return m3(result);
	}

	// 计算用户肌肉
	public static double computeMus(int sex, double weight, double height, Date birthday, double res,
			boolean hasObese) {
		int age = getAge(birthday, new Date());
		double result = 0;
		double tall = height / 100;
		double bmi = weight / (tall * tall);
		// When hasObese is true, both sexes share the same coefficients.
		if (hasObese) {
			if (sex == 1)
				result = ((-0.819) * bmi) - (0.00486 * res) - (0.382 * age) + 77.389;
			else
				result = ((-0.819) * bmi) - (0.00486 * res) - (0.382 * age) + 77.389;
		} else if (sex == 1)
			result = ((-0.811) * bmi) - (0.00565 * res) - (0.367 * age) + 74.627;
		else
			result = ((-0.694) * bmi) - (0.00344 * res) - (0.255 * age) + 57.0;
		return m3(result);
	}

	// 计算骨重
	public static double computeBone(int sex, double weight, double height, Date birthday, double res,
			boolean hasObese) {
		int age = getAge(birthday, new Date());
		double result = 0;
		double tall = height / 100;
		double bmi = weight / (tall * tall);
		if (hasObese) {
			if (sex == 1)
				result = (-0.0856 * bmi) - (0.000525 * res) - (0.0403 * age) + 8.091;
			else
				result = (-0.0965 * bmi) - (0.000402 * res) - (0.0389 * age) + 8.309;
		} else if (sex == 1)
			result = (-0.0855 * bmi) - (0.000592 * res) - (0.0389 * age) + 7.829;
		else
			result = (-0.0973 * bmi) - (0.000484 * res) - (0.036 * age) + 7.98;
		return m3(result);
	}

	// 计算卡路里
	public static double computeKcal(int sex, double weight, double height, Date birthday, double res,
			boolean hasObese) {
		// Unlike the other estimates, this one uses weight and height/100 linearly, without bmi or
		// res.
		int age = getAge(birthday, new Date());
		double result = 0;
		if (hasObese) {
			if (sex == 1)
				result = 25.893 * weight + 929.104 * (height / 100) - 8.972 * age + 101.828;
			else
				result = 19.532 * weight + 433.227 * (height / 100) - 5.724 * age + 1015.802;
		} else if (sex == 1)
			result = 21.23 * weight + 775.105 * (height / 100) - 10.553 * age + 101.46;
		else
			result = 14.877 * weight + 279.277 * (height / 100) - 7.285 * age + 1014.35;
		return m3(result);
	}

	/**
	 * 根据出生日期差计算年龄
	 */
	public static int getAge(Date birthDay, Date currentDate) {
		// Moves the current date to the birthday's month and day, keeping the current year and
		// time of day, to find this year's anniversary. If now is still before that instant, one
		// year is taken off. Example: 30 calendar years apart with the birthday month not yet
		// reached gives 29.
		if(currentDate.after(birthDay)){
		Calendar cal = Calendar.getInstance();
		cal.setTime(birthDay);
		Calendar cals =  Calendar.getInstance();
		cals.setTime(currentDate);
		cals.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		cals.set(Calendar.DATE, cal.get(Calendar.DAY_OF_MONTH));
		int mY = cal.get(Calendar.YEAR);
		int y = cals.get(Calendar.YEAR);
		int age = y - mY;
		if(currentDate.before(cals.getTime())){
			age--;
		}
		return age;
		}else {
		Calendar cal = Calendar.getInstance();
		cal.setTime(birthDay);
		Calendar cals =  Calendar.getInstance();
		cals.setTime(currentDate);
		cals.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		cals.set(Calendar.DATE, cal.get(Calendar.DAY_OF_MONTH));
		int mY = cal.get(Calendar.YEAR);
		int y = cals.get(Calendar.YEAR);
		int age = y - mY;
		if(currentDate.after(cals.getTime())){
			age++;
		}
		return age;
		}
	}

	/**
	 * 保留三位小数
	 */
	public static double m3(double value) {
		// new BigDecimal(double) keeps the exact binary value, so a value that prints with a
		// trailing 5 in the fourth decimal can round down when its binary form lies just below the
		// half. NaN or an infinity makes this constructor throw NumberFormatException.
		BigDecimal bd = new BigDecimal(value);
		BigDecimal bd2dec = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd2dec.doubleValue();
	}
}
