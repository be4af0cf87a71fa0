package com.velrotro.lifesense.sdk.util.formula;

public class BloodFormula {

	/**
	 * 由阻抗计算 kimp：阻抗不小于 410 时为 (imp - 400) * 0.3，否则为 3
	 */
	public static double impsdKimp(double imp) {
		// At imp 410 both branches give 3, since (410 - 400) * 0.3 = 3, so kimp is continuous and
		// never below 3.
		return (imp >= 410) ? ((imp - 400) * 0.3d) : 3;
	}


	/**
	 * 由 kimp、BMI 和年龄计算男性体脂率
	 */
	public static double kimpsdBfpToMale(double kimp, double bmi, int age) {
		return (0.00044 * kimp + 1.479) * bmi + 0.1 * age - 21.764;
	}

	/**
	 * 由 kimp、BMI 和年龄计算女性体脂率
	 */
	public static double kimpsdBfpToFemale(double kimp, double bmi, int age) {
		return (0.0003908 * kimp + 1.506) * bmi + 0.1 * age - 12.834;
	}
}
