/*
 * Static helpers that keep no state: most scale a double by a fixed factor and round the result
 * through BigDecimal to a set number of decimals, while the rest pad a string, turn a colon time
 * into 12-hour form, split pounds into a stone pair and divide weight by height squared.
 */
package com.velrotro.lifesense.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitConverUtil {
	/**
	 * 公制-->英制  kg to lb 1kg = 2.2046lb
	 */
	public static double kg2lb(double value){
		// Rounds twice: 1.1023 × value is rounded half-up to one decimal, then doubled and rounded
		// again, so 70 gives 77.161 → 77.2 → 154.4.
		double temp = 1.1023*value*10;
		BigDecimal b  = new BigDecimal(temp/10);
		temp = b.setScale(1,RoundingMode.HALF_UP).doubleValue() *2;
		BigDecimal f1  = new BigDecimal(temp);
		return f1.setScale(1,RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 *
	 * lb to kg   1lb = 0.4536Kg
	 */
	public static double lb2kg(double value){
		double i = value*0.454;
		BigDecimal bd = new BigDecimal(i);
		// DOWN truncates toward zero instead of rounding, so 10 lb gives 4.54 → 4.5.
		bd = bd.setScale(1,RoundingMode.DOWN);
		return bd.doubleValue();
	}

	/**
	 * 公制-->英制  m to ft 1m = 3.281ft
	 */
	public static double m2ft(double value){
		return new BigDecimal(value * 3.281).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static double m2ft(double value, int leng){
		return new BigDecimal(value * 3.281).setScale(leng, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 英制-->公制 ft to m 1ft=0.3048m
	 */
	public static double ft2m(double value){
		return new BigDecimal(value / 3.281).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * in to ft 1in=0.0833ft
	 */
	public static double in2ft(double value){
		return new BigDecimal(value / 12).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * ft->inch 1ft=12in
	 */
	public static double ft2in(double value){
		return new BigDecimal(value * 12).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * in to cm 1in=2.54cm
	 */
	public static double in2cm(double value){
		return new BigDecimal(value * 2.54).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * cm to in 1in=2.54cm
	 */
	public static double cm2in(double value){
		return new BigDecimal(value / 2.54).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * kPa to mmHg 1kPa=7.5mmHg
	 */
	public static double kPa2mmHg(double value){
		return new BigDecimal(value * 7.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * mmHg to kPa 1mmHg=0.133kPa
	 */
	public static double mmHg2kPa(double value){
		return new BigDecimal(value * 0.133).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * set zero
	 * @param value
	 * @return
	 */
	public static String fillZero(String value) {

		// Only strings of length zero or one are padded, so "7" becomes "07" and "12" passes
		// through unchanged; a null value throws.
		if (value.length() <= 1) {
			value = "0" + value;
		}

		return value;
	}

	/**
	 * 24小时到12小时的转换
	 */
	public static String coverTime12Hour(String strTime,String am,String pm)
	{

		String time="";
		// The string needs at least one colon, and any parts after the minutes are ignored.
		String[] tempStr=strTime.split(":");

		int hour=Integer.valueOf(tempStr[0].trim());

		// Hours above 12 lose 12 and take pm, 12 keeps its number and takes pm, and lower hours, 0
		// included, keep their number and take am; "13:05" becomes hour 1, ":05" and pm.
		if(hour>12)
		{
			hour=hour-12;
			time=FormatUtil.numberTo01Format(hour)+":"+tempStr[1].trim()+" "+pm;
		}
        else if(hour==12)
		{
			time=FormatUtil.numberTo01Format(hour)+":"+tempStr[1].trim()+" "+pm;
		}
		else
		{
			time=FormatUtil.numberTo01Format(hour)+":"+tempStr[1].trim()+" "+am;
		}
		return time;
	}


	/**
	 * 英制： lb to stone、lb
	 *@param st 磅
	 **/
	public static int[] lb2st(double st){
		int[] val = new int[2];
		int stone = (int)(st/14);
		// The second element is the remaining pounds times five, truncated: 150 gives 10 stone
		// with 10 pounds left, so {10, 50}.
		int pount = (int)((st-stone*14)*5);
		val[0] = stone;
		val[1] = pount;
		return val;
	}

	/**
	 * 计算BMI值
	 */
	public static double countBmi(double wight, double height) {
		double bmi = 0;
		// A zero height gives Infinity or NaN rather than an exception.
		bmi = wight / (height * height);
		return bmi;
	}


}
