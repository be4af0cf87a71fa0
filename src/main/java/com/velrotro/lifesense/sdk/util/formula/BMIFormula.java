/*
 * Ten static functions that each evaluate one fixed degree-eight polynomial in x term by term with
 * Math.pow, with no state, input check or rounding. Names ending 4M and 4F form two sets of five
 * curves (medium, _2sd, _1sd, p1sd, p2sd), so a caller picks a set and a curve and passes the same
 * x. At x = 0 each function returns its constant term.
 */
package com.velrotro.lifesense.sdk.util.formula;

/**
 * Bmi公式计算类
 */
public class BMIFormula {

	/**
	 * 计算年龄对应的bmi
	 * */
	public static double medium4M_BMI(double x) {
		// The x^8 term dominates for large |x|, and its negative coefficient drives the result
		// toward minus infinity there; at x = 0 this returns 16.0094360043184.
		double v = -1.5335126e-07 * Math.pow(x, 8) + 1.238935935e-05
				* Math.pow(x, 7) - 0.00041790782602 * Math.pow(x, 6)
				+ 0.00763140509952 * Math.pow(x, 5) - 0.08164364320219
				* Math.pow(x, 4) + 0.51120572772884 * Math.pow(x, 3)
				- 1.67618632521853 * Math.pow(x, 2) + 1.99977375107068 * x
				+ 16.0094360043184;
		return v;
	}

	public static double _2sd4M_BMI(double x) {
		// At x = 0 this gives 15.3175608221497, below the 4M medium value of 16.0094360043184.
		double v = -1.0464356e-07 * Math.pow(x, 8) + 8.02747935e-06
				* Math.pow(x, 7) - 0.00025231799903 * Math.pow(x, 6)
				+ 0.00417961103192 * Math.pow(x, 5) - 0.0390986515467
				* Math.pow(x, 4) + 0.20360778549694 * Math.pow(x, 3)
				- 0.48249171330729 * Math.pow(x, 2) - 0.17552945188192 * x
				+ 15.3175608221497;
		return v;
	}

	public static double p2sd4M_BMI(double x) {
		// With a positive leading coefficient, large x sends this curve toward plus infinity; at x
		// = 0 it gives 22.9219060393879.
		double v = 4.520392e-08 * Math.pow(x, 8) - 3.48893522e-06
				* Math.pow(x, 7) + 0.00010944393224 * Math.pow(x, 6)
				- 0.0017723418014 * Math.pow(x, 5) + 0.01593469273548
				* Math.pow(x, 4) - 0.09445863851539 * Math.pow(x, 3)
				+ 0.61537070568161 * Math.pow(x, 2) - 2.81266795049429 * x
				+ 22.9219060393879;
		return v;
	}

	public static double _1sd4M_BMI(double x) {
		// Its value at x = 0 is 16.8614525051475.
		double v = -5.848712e-08 * Math.pow(x, 8) + 4.49069299e-06
				* Math.pow(x, 7) - 0.00014151249242 * Math.pow(x, 6)
				+ 0.00235821830753 * Math.pow(x, 5) - 0.02226313185925
				* Math.pow(x, 4) + 0.11442669116959 * Math.pow(x, 3)
				- 0.19380816929985 * Math.pow(x, 2) - 0.76608381379668 * x
				+ 16.8614525051475;
		return v;
	}

	/**
	 * +1SD 男
	 * 
	 * */
	public static double p1sd4M_BMI(double x) {
		// The leading coefficient, 4.224e-09, keeps the x^8 term small for small x; at x = 0 this
		// gives 20.565327844943.
		double v = 4.224e-09 * Math.pow(x, 8) - 2.2526425e-07
				* Math.pow(x, 7) + 3.68925718e-06 * Math.pow(x, 6)
				+ 8.17763846e-06 * Math.pow(x, 5) - 0.00070253560636
				* Math.pow(x, 4) - 0.00439583909255 * Math.pow(x, 3)
				+ 0.27588730241059 * Math.pow(x, 2) - 1.98729581584005 * x
				+ 20.565327844943;
		return v;
	}

	public static double medium4F_BMI(double x) {
		// First curve of the 4F set; at x = 0 it gives 19.7408053809078, above the 4M medium
		// value.
		double v = -2.770089e-08 * Math.pow(x, 8) + 1.44288724e-06
				* Math.pow(x, 7) - 1.193721642e-05 * Math.pow(x, 6)
				- 0.00065367243426 * Math.pow(x, 5) + 0.01835695812602
				* Math.pow(x, 4) - 0.20057258028038 * Math.pow(x, 3)
				+ 1.13981050651573 * Math.pow(x, 2) - 3.49812776071908 * x
				+ 19.7408053809078;
		return v;
	}

	public static double _2sd4F_BMI(double x) {
		// Its value at x = 0 is 14.6033880187616.
		double v = -8.257658e-08 * Math.pow(x, 8) + 6.32955317e-06
				* Math.pow(x, 7) - 0.00019630455601 * Math.pow(x, 6)
				+ 0.00315618514936 * Math.pow(x, 5) - 0.02824316765471
				* Math.pow(x, 4) + 0.14185320008734 * Math.pow(x, 3)
				- 0.34328899877342 * Math.pow(x, 2) - 0.10701107014008 * x
				+ 14.6033880187616;
		return v;
	}

	public static double p2sd4F_BMI(double x) {
		// At x = 10 the x^8 term adds only about 0.08, while the x^7 term removes about 13.95; at
		// x = 0 it gives 24.2473116742928.
		double v = 8.1775e-10 * Math.pow(x, 8) - 1.39504446e-06
				* Math.pow(x, 7) + 0.00010329160658 * Math.pow(x, 6)
				- 0.00311317679039 * Math.pow(x, 5) + 0.04809544430793
				* Math.pow(x, 4) - 0.40915673063333 * Math.pow(x, 3)
				+ 2.01685163586945 * Math.pow(x, 2) - 5.45301774491467 * x
				+ 24.2473116742928;
		return v;
	}

	public static double _1sd4F_BMI(double x) {
		// Its value at x = 0 is 17.6141760155386.
		double v = -3.02948e-09 * Math.pow(x, 8) - 9.844437e-08
				* Math.pow(x, 7) + 2.242988998e-05 * Math.pow(x, 6)
				- 0.00091294541742 * Math.pow(x, 5) + 0.01667358412678
				* Math.pow(x, 4) - 0.15724238670267 * Math.pow(x, 3)
				+ 0.83012692706101 * Math.pow(x, 2) - 2.56049535740312 * x
				+ 17.6141760155386;
		return v;
	}

	/**
	 * +1SD
	 * */
	public static double p1sd4F_BMI(double x) {
		// Its value at x = 0 is 20.1687709308324.
		double v = -6.029586e-08 * Math.pow(x, 8) + 4.03552567e-06
				* Math.pow(x, 7) - 9.89930812e-05 * Math.pow(x, 6)
				+ 0.00096732389473 * Math.pow(x, 5) - 6.51431468e-05
				* Math.pow(x, 4) - 0.07102461778397 * Math.pow(x, 3)
				+ 0.62036560366439 * Math.pow(x, 2) - 2.42698724210238 * x
				+ 20.1687709308324;
		return v;
	}
}
