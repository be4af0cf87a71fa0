package com.velrotro.lifesense.sdk.util.formula;

import java.math.BigDecimal;

/**
 * 计算身高百分比: the share of children of the same sex and age who are shorter, read from
 * HeightFormula's growth curves. The height's SD score is interpolated between the curves (linearly
 * beyond ±3 SD), turned into a normal cumulative share, rounded and scaled as BabyPercent4Weight does.
 */
public class BabyPercent4Height {

	/**
	 * @param gender 1 boy, anything else girl
	 * @param month 0~24月
	 * @param height cm
	 */
	public static int getBabyPercentFor0_24(int gender, int month, double height) {
		if (month < 0 || month > 24) {
			return -1;
		}
		double[] curve = gender == 1
				? new double[] { HeightFormula._3sd4MHeight(month), HeightFormula._2sd4MHeight(month),
						HeightFormula._1sd4MHeight(month), HeightFormula.median4MHeight(month),
						HeightFormula.p1sd4MHeight(month), HeightFormula.p2sd4MHeight(month),
						HeightFormula.p3sd4MHeight(month) }
				: new double[] { HeightFormula._3sd4FHeight(month), HeightFormula._2sd4FHeight(month),
						HeightFormula._1sd4FHeight(month), HeightFormula.median4FHeight(month),
						HeightFormula.p1sd4FHeight(month), HeightFormula.p2sd4FHeight(month),
						HeightFormula.p3sd4FHeight(month) };
		return percent(curve, height);
	}

	/**
	 * @param gender 1 boy, anything else girl
	 * @param year 2~18岁
	 * @param height cm
	 */
	public static int getBabyPercentFor2_18(int gender, int year, double height) {
		double[] curve = gender == 1
				? new double[] { HeightFormula._3sd4M18Height(year), HeightFormula._2sd4M18Height(year),
						HeightFormula._1sd4M18Height(year), HeightFormula.median4M18Height(year),
						HeightFormula.p1sd4M18Height(year), HeightFormula.p2sd4M18Height(year),
						HeightFormula.p3sd4M18Height(year) }
				: new double[] { HeightFormula._3sd4F18Height(year), HeightFormula._2sd4F18Height(year),
						HeightFormula._1sd4F18Height(year), HeightFormula.median4F18Height(year),
						HeightFormula.p1sd4F18Height(year), HeightFormula.p2sd4F18Height(year),
						HeightFormula.p3sd4F18Height(year) };
		return percent(curve, height);
	}

	/** curve holds the -3..+3 SD heights in order. */
	private static int percent(double[] curve, double height) {
		int i = 0;
		while (i < curve.length - 2 && height > curve[i + 1]) {
			i++;
		}
		double z = i - 3 + (height - curve[i]) / (curve[i + 1] - curve[i]);
		BigDecimal ab = new BigDecimal(normalShare(z));
		double aw = ab.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return (int) (Math.round(aw * 100) - 1);
	}

	/** Standard normal cumulative share (Abramowitz and Stegun 26.2.17). */
	private static double normalShare(double z) {
		double t = 1 / (1 + 0.2316419 * Math.abs(z));
		double d = Math.exp(-z * z / 2) / Math.sqrt(2 * Math.PI);
		double p = 1 - d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
		return z >= 0 ? p : 1 - p;
	}
}
