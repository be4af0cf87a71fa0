/*
 * Maps a child's weight onto a half-circle gauge from 0 to 180 degrees, split into a low, a normal
 * and a high band, using polynomial reference curves in age for boys and girls. getAngle first
 * calls getAngleRanges, which picks a curve pair by ChildType and stores the lower and upper
 * normal limits in the instance fields, plus a margin of equal width on each side. getAngle then
 * reads those fields to place the weight and to pick a band colour, which getColor returns
 * afterwards. getWeightLevel4Juvenile (age in whole years) and getWeightLevel4Infant (age in
 * months) evaluate the same limit curves locally, pick entry 4, 5 or 6 of the weight list, and
 * write a one-decimal BMI into it, plus the band boundaries and needle angle unless the simple
 * result is asked for. The single instance keeps its curve fields and last colour between calls,
 * so a getColor result belongs to the most recent getAngle call.
 */
package com.velrotro.lifesense.sdk.standards;

import com.velrotro.lifesense.sdk.enums.Gender;
import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.ChildType;
import com.velrotro.lifesense.sdk.standards.entity.ChildWeightEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.DateUtil;

public class ChildWeightCaculate {
	/**
	 * Reference data that supplies the colour categories and the weight-level entries, taken from
	 * StandardsManager once when the single instance is built.
	 */
	LifesenseData lifesenseData = null;
	private static ChildWeightCaculate canculateAngel = null;

	private ChildWeightCaculate() {
		this.lifesenseData = StandardsManager.getinstance()
				.getLifesenseData();
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards, so every
	 * caller shares the curve fields and the last colour below.
	 */
	public static ChildWeightCaculate getinstance() {
		if (canculateAngel == null) {
			canculateAngel = new ChildWeightCaculate();
		}
		return canculateAngel;
	}

	/**
	 * Curve values for the current call: sd2_ and sd2 are the lower and upper normal limits, and
	 * sd3_ and sd3 lie the same distance further out below and above. getAngleRanges writes them
	 * and getAngle reads them; if no ChildType branch matches, the values from the previous call
	 * stay.
	 */
	double sd3_ = 0d;
	double sd2_ = 0d;
	double sd2 = 0d;
	double sd3 = 0d;
	/**
	 * Band colour chosen by the most recent getAngle call; getColor returns it.
	 */
	private int color;

	/**
	 * Turns a weight into a needle angle between 0 and 180 degrees and records the matching band
	 * colour. The colour list must hold at least three entries, since indexes 0 to 2 are read.
	 */
	public double getAngle(String birthDay, String dataTime,
			int gender, double weight) {
		int[] colors = this.getColors();
		// Must run before the weights array below is built, because it fills sd3_, sd2_, sd2 and
		// sd3 for this child and measurement date.
		float[] angles = this.getAngleRanges(birthDay, dataTime,
				gender, weight);

		double[] weights = { sd3_, sd2_, sd2, sd3 };
		float angle = 0f;
		color = 0;
		// 判断设置区域
		if (weight < weights[0]) {
			// Below the lower margin the needle rests at 0 in the first colour.
			color = colors[0];
			angle = 0f;
		} else if (weight >= weights[3]) {
			// At or above the upper margin the needle is pinned at 180 in the third colour.
			color = colors[2];
			angle = 180f;
		} else if (weights[0] <= weight && weight < weights[1]) {
			color = colors[0];
			// Each band maps its weight span linearly onto its angle span. Example: sd2_ 10 and
			// sd2 14 give margins 6 and 18 and three bands of 60 degrees, so weight 8 gives 60 *
			// (2 / 4) = 30.
			angle = (float) (angles[0] * ((weight - weights[0]) / (weights[1] - weights[0])));
		} else if (weights[1] <= weight && weight < weights[2]) {
			color = colors[1];
			// In the same example, weight 12 gives 60 + 60 * (2 / 4) = 90.
			angle = (float) (angles[0] + angles[1]
					* ((weight - weights[1]) / (weights[2] - weights[1])));
		} else if (weights[2] <= weight && weight < weights[3]) {
			color = colors[2];
			// The third band takes whatever remains of 180 degrees; weight 16 gives 120 + 60 * (2
			// / 4) = 150.
			angle = (float) (angles[0] + angles[1] + (180 - angles[1] - angles[0])
					* ((weight - weights[2]) / (weights[3] - weights[2])));
		}

		return angle;
	}

	/**
	 * Meaningful only after getAngle has run; before any call it holds the int default 0.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Reads the colour of each child weight category in list order; getAngle uses index 0 for the
	 * low band, 1 for the normal band and 2 for the high band.
	 */
	public int[] getColors() {
		int l = lifesenseData
				.getChildWeightCategorylist().size();
		int[] a = new int[l];
		for (int i = 0; i < l; i++) {
			a[i] = ((ChildWeightEntity) lifesenseData
					.getChildWeightCategorylist().get(i))
					.get_color();
		}
		return a;
	}

	/**
	 * Computes the limit curves for the child's type and for the age at the measurement date,
	 * stores them in the fields, and returns the angular width of each band.
	 */
	public float[] getAngleRanges(String birthDay,
			String dataTime, int gender, double weight) {
		float[] weightAngles = new float[3];
		ChildType childType = ChildType.getChildType(birthDay, gender);
		if (childType == ChildType.Boy0_24Month) {
			// Infants use the age in whole months directly as the curve variable.
			int x = DateUtil.caculateMonthAge(birthDay, dataTime);
			sd2_ = 1.1613039E-7 * Math.pow(x, 6) - 6.02332633E-6
					* Math.pow(x, 5) + 1.656440727E-5 * Math.pow(x, 4) + 0.00453871296668
					* Math.pow(x, 3) - 0.11055516166219 * Math.pow(x, 2) + 1.20030306765998 * x
					+ 2.52090159436411;
			sd2 = 1.5049493E-7 * Math.pow(x, 6) - 6.47006119E-6 * Math.pow(x, 5)
					- 8.216365839E-5 * Math.pow(x, 4) + 0.00896299190455 * Math.pow(x, 3) - 0.18705003023701
					* Math.pow(x, 2) + 1.89370266567737 * x + 4.0953881520778;
			// The margins mirror the normal span: sd3_ lies as far below sd2_ as sd2 lies above
			// it, and sd3 lies that far above sd2, so the full span sd3 - sd3_ is three times the
			// normal span.
			sd3_ = sd2_ - (sd2 - sd2_);
			sd3 = sd2 + (sd2 - sd2_);
		} else if (childType == ChildType.Boy2_18year) {
			// Whole months are turned into years and then cut to a half year. A fraction of
			// 0.5 or more becomes .5, so 93 months (7.75) and 90 months (exactly 7.5) give 7.5,
			// while 88 months (7.33) gives 7.0.
			float x = (float) DateUtil.caculateMonthAge(birthDay,
					dataTime) / 12;
			// 年龄按半岁取整
			if (x % 1 >= 0.5) {
				x = (int) x + 0.5f;
			} else {
				x = (int) x;
			}
			sd2_ = 1.22634286E-6 * Math.pow(x, 8) - 8.781360743E-5
					* Math.pow(x, 7) + 0.00257257033865 * Math.pow(x, 6) - 0.0400534877889
					* Math.pow(x, 5) + 0.36105859263849 * Math.pow(x, 4) - 1.91827461242802
					* Math.pow(x, 3) + 5.82178004449298 * Math.pow(x, 2) - 7.53972808057444
					* x + 12.5952946943245;
			sd2 = -1.0592669E-7 * Math.pow(x, 10) + 9.51977498E-6
					* Math.pow(x, 9) - 0.00036428760184 * Math.pow(x, 8) + 0.00775144443202
					* Math.pow(x, 7) - 0.10056009138341 * Math.pow(x, 6) + 0.82136907147847
					* Math.pow(x, 5) - 4.22349489460585 * Math.pow(x, 4) + 13.3533625715709
					* Math.pow(x, 3) - 24.4821205511751 * Math.pow(x, 2) + 25.570105987172
					* x + 2.50129271168201;
			sd3_ = sd2_ - (sd2 - sd2_);
			sd3 = sd2 + (sd2 - sd2_);
		} else if (childType == ChildType.Girl0_24Month) {
			int x = DateUtil.caculateMonthAge(birthDay, dataTime);
			sd2_ = 1.8651729E-7 * Math.pow(x, 6) - 1.26949323E-5
					* Math.pow(x, 5) + 0.00026501094587 * Math.pow(x, 4) - 9.078847253E-5
					* Math.pow(x, 3) - 0.06530902816751 * Math.pow(x, 2) + 0.98130016770719
					* x + 2.49080319443258;
			sd2 = 2.8460774E-7 * Math.pow(x, 6) - 1.841202815E-5
					* Math.pow(x, 5) + 0.00034126713616 * Math.pow(x, 4) + 0.00137136216106
					* Math.pow(x, 3) - 0.11446740354725 * Math.pow(x, 2) + 1.53625954494929
					* x + 4.03298552807965;
			sd3_ = sd2_ - (sd2 - sd2_);
			sd3 = sd2 + (sd2 - sd2_);
		} else if (childType == ChildType.Girl2_18year) {
			float x = (float) DateUtil.caculateMonthAge(birthDay,
					dataTime) / 12;
			// 年龄按半岁取整
			if (x % 1 >= 0.5) {
				// Same half-year cut as for boys: 93 months and 90 months give 7.5.
				x = (int) x + 0.5f;
			} else {
				x = (int) x;
			}
			sd2_ = -5.4220681E-7 * Math.pow(x, 8) + 5.003033364E-5
					* Math.pow(x, 7) - 0.00185890500044 * Math.pow(x, 6) + 0.0361010450441
					* Math.pow(x, 5) - 0.39883030597194 * Math.pow(x, 4) + 2.56718767641875
					* Math.pow(x, 3) - 9.42831195173076 * Math.pow(x, 2) + 19.6417667801863
					* x - 7.19099188769115;
			sd2 = 1.1451943E-7 * Math.pow(x, 10) - 1.090339608E-5
					* Math.pow(x, 9) + 0.00044605244167 * Math.pow(x, 8) - 0.01027021696186
					* Math.pow(x, 7) + 0.1466310464809 * Math.pow(x, 6) - 1.35044929328874
					* Math.pow(x, 5) + 8.09493908641976 * Math.pow(x, 4) - 31.0557246991651
					* Math.pow(x, 3) + 72.7069878425308 * Math.pow(x, 2) - 90.7691163482928
					* x + 59.602609695107;
			sd3_ = sd2_ - (sd2 - sd2_);
			sd3 = sd2 + (sd2 - sd2_);
		}

		// Because the margins equal the normal span, each band works out to about 60 degrees. With
		// sd2_ 10 and sd2 14 the full span is 12, which gives 180 * 4 / 12 = 60 and then 180 * 8 /
		// 12 - 60 = 60. If sd2 equals sd2_, the span is zero and the division yields NaN.
		weightAngles[0] = (float) (180 * (Math.abs(sd2_ - sd3_) / Math
				.abs(sd3 - sd3_)));
		weightAngles[1] = (float) (180 * (Math.abs(sd2 - sd3_) / Math
				.abs(sd3 - sd3_)) - weightAngles[0]);
		// The last band takes the remainder, so the three widths sum to 180.
		weightAngles[2] = 180 - weightAngles[0] - weightAngles[1];
		return weightAngles;

	}
	
	/**
	 * 计算未成年人体重等级
	 */
	public WeightEntity getWeightLevel4Juvenile(Gender gender, double weight,
			double height, int age,boolean simpleCalculate) {
		lifesenseData.getNormalWeightCategory();
		// The age is used as given, in whole years, with no half-year step, so a child of 7.5
		// years is evaluated as 7 here.
		int x = age;
		double _y2 = 0d;
		double y2 = 0d;
		// Any gender other than Male, null included, takes the girl curves in the else branch.
		if (gender == Gender.Male) {

			double _y0 = 1.7881853E-6 * Math.pow(x, 8) - 0.00013369780506
					* Math.pow(x, 7) + 0.00412275923694 * Math.pow(x, 6) - 0.06814641708457
					* Math.pow(x, 5) + 0.65775186138308 * Math.pow(x, 4) - 3.77572346722425
					* Math.pow(x, 3) + 12.476135910148 * Math.pow(x, 2) - 20.0471425005685
					* x + 20.9223079968094;

			// 下限
			 _y2 = 1.22634286E-6 * Math.pow(x, 8) - 8.781360743E-5
					* Math.pow(x, 7) + 0.00257257033865 * Math.pow(x, 6) - 0.0400534877889
					* Math.pow(x, 5) + 0.36105859263849 * Math.pow(x, 4) - 1.91827461242802
					* Math.pow(x, 3) + 5.82178004449298 * Math.pow(x, 2) - 7.53972808057444
					* x + 12.5952946943245;

			double _y1 = 6.2951914E-7 * Math.pow(x, 8) - 3.886966063E-5
					* Math.pow(x, 7) + 0.00091188478907 * Math.pow(x, 6) - 0.009804035107
					* Math.pow(x, 5) + 0.03942516011525 * Math.pow(x, 4) + 0.11301550988325
					* Math.pow(x, 3) - 1.52296504622784 * Math.pow(x, 2) + 6.40072096918772
					* x + 3.22310335442112;
			double y1 = -5.050807E-8 * Math.pow(x, 10) + 4.56212268E-6
					* Math.pow(x, 9) - 0.0001757792427 * Math.pow(x, 8) + 0.00378037167246
					* Math.pow(x, 7) - 0.04992909238894 * Math.pow(x, 6) + 0.42054421209451
					* Math.pow(x, 5) - 2.27688370675252 * Math.pow(x, 4) + 7.82146795620242
					* Math.pow(x, 3) - 16.3585806464875 * Math.pow(x, 2) + 20.963260752497
					* x - 0.77741438103393;
			double _y3 = -6.641733E-8 * Math.pow(x, 10) + 5.89381756E-6
					* Math.pow(x, 9) - 0.00022201408127 * Math.pow(x, 8) + 0.00463267211735
					* Math.pow(x, 7) - 0.05865098381809 * Math.pow(x, 6) + 0.46437287244662
					* Math.pow(x, 5) - 2.29028394868782 * Math.pow(x, 4) + 6.82079986499508
					* Math.pow(x, 3) - 11.380330565048 * Math.pow(x, 2) + 11.2709864893995
					* x + 7.45607008784617;
			// 上限
			y2 = -1.0592669E-7 * Math.pow(x, 10) + 9.51977498E-6
					* Math.pow(x, 9) - 0.00036428760184 * Math.pow(x, 8) + 0.00775144443202
					* Math.pow(x, 7) - 0.10056009138341 * Math.pow(x, 6) + 0.82136907147847
					* Math.pow(x, 5) - 4.22349489460585 * Math.pow(x, 4) + 13.3533625715709
					* Math.pow(x, 3) - 24.4821205511751 * Math.pow(x, 2) + 25.570105987172
					* x + 2.50129271168201;
			double _y4 = -1.8943231E-7 * Math.pow(x, 10) + 1.743531362E-5
					* Math.pow(x, 9) - 0.00068652966649 * Math.pow(x, 8) + 0.01512321057232
					* Math.pow(x, 7) - 0.20475890203033 * Math.pow(x, 6) + 1.76545227476894
					* Math.pow(x, 5) - 9.74498348866465 * Math.pow(x, 4) + 33.893773234774
					* Math.pow(x, 3) - 70.9659423447301 * Math.pow(x, 2) + 83.7781775080958
					* x - 26.4883011606715;
		} else {
			double _y0 = -2.9964628E-7 * Math.pow(x, 8) + 3.227131778E-5
					* Math.pow(x, 7) - 0.00132765890495 * Math.pow(x, 6) + 0.0276862155203
					* Math.pow(x, 5) - 0.32187552931528 * Math.pow(x, 4) + 2.15005624732755
					* Math.pow(x, 3) - 8.12680519432406 * Math.pow(x, 2) + 17.3341954844346
					* x - 6.38118125020085;

			// 下限
			 _y2 = -5.4220681E-7 * Math.pow(x, 8) + 5.003033364E-5
					* Math.pow(x, 7) - 0.00185890500044 * Math.pow(x, 6) + 0.0361010450441
					* Math.pow(x, 5) - 0.39883030597194 * Math.pow(x, 4) + 2.56718767641875
					* Math.pow(x, 3) - 9.42831195173076 * Math.pow(x, 2) + 19.6417667801863
					* x - 7.19099188769115;
			double _y1 = -8.6357601E-7 * Math.pow(x, 8) + 7.293369163E-5
					* Math.pow(x, 7) - 0.00252101362099 * Math.pow(x, 6) + 0.04614042447224
					* Math.pow(x, 5) - 0.48574858153502 * Math.pow(x, 4) + 3.00870999406801
					* Math.pow(x, 3) - 10.7068774377191 * Math.pow(x, 2) + 21.7822297855347
					* x - 7.71355264833045;

			double y1 = -1.2904889E-6 * Math.pow(x, 8) + 0.00010244178891
					* Math.pow(x, 7) - 0.00333880815135 * Math.pow(x, 6) + 0.05781616032405
					* Math.pow(x, 5) - 0.5783676779164 * Math.pow(x, 4) + 3.42323548661771
					* Math.pow(x, 3) - 11.6981221032971 * Math.pow(x, 2) + 23.1292665204076
					* x - 7.36759691554154;

			double _y3 = -1.86779585E-6 * Math.pow(x, 8) + 0.00014107884254
					* Math.pow(x, 7) - 0.00435945230389 * Math.pow(x, 6) + 0.07131372088263
					* Math.pow(x, 5) - 0.67213024699334 * Math.pow(x, 4) + 3.74748068246807
					* Math.pow(x, 3) - 12.0741510616835 * Math.pow(x, 2) + 22.9399921899312
					* x - 5.52906576291307;
			// 上限
			y2 = 1.1451943E-7 * Math.pow(x, 10) - 1.090339608E-5
					* Math.pow(x, 9) + 0.00044605244167 * Math.pow(x, 8) - 0.01027021696186
					* Math.pow(x, 7) + 0.1466310464809 * Math.pow(x, 6) - 1.35044929328874
					* Math.pow(x, 5) + 8.09493908641976 * Math.pow(x, 4) - 31.0557246991651
					* Math.pow(x, 3) + 72.7069878425308 * Math.pow(x, 2) - 90.7691163482928
					* x + 59.602609695107;
			double _y4 = 1.0816035E-7 * Math.pow(x, 10) - 9.54844056E-6
					* Math.pow(x, 9) + 0.00035517785338 * Math.pow(x, 8) - 0.00723218676359
					* Math.pow(x, 7) + 0.08766190453743 * Math.pow(x, 6) - 0.64333261559809
					* Math.pow(x, 5) + 2.75252405939719 * Math.pow(x, 4) - 5.86746980063779
					* Math.pow(x, 3) + 1.75837146451677 * Math.pow(x, 2) + 17.433066906975
					* x - 6.46973468430821;
		}
		
		// Entry 4 is picked for weights strictly below the lower limit, entry 5 for weights up to
		// and including the upper limit, and entry 6 for anything above, so the weight list must
		// have at least seven entries.
		WeightEntity wt;
		// 判断设置区域
		if (weight < _y2) {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(4);
		} else if (weight <= y2) {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(5);
		} else {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(6);
		}

		// BMI计算，保留一位小数
		double bmi = weight / (height * height);
		// Rounds to one decimal: weight 25 and height 1.2 give 17.36, and 173.6 rounds to 174,
		// giving 17.4.
		bmi = Math.round(bmi*10) / 10.0;
		wt.setBMI(bmi);
		
		// 简单计算时不计算角度
		if (simpleCalculate) {
			// The simple path returns right after the BMI, leaving the band angles and needle
			// angle on the entry untouched.
			return wt;
		}

		// 由下限和上限向两端各延伸一段，得出半圆各区域的角度
		double _y3 =_y2 - (y2 - _y2);
		double _y4 = y2 + (y2 - _y2);
		// These are fractions of the full span, so angle1 is about 1/3 and angle2 about 2/3
		// whatever the limits are.
		float angle1 = (float) ((_y2 - _y3) / (_y4 - _y3));
		float angle2 = (float) ((y2 - _y3) / (_y4 - _y3));
		float angle3 = 1;
		
		
		// These are cumulative boundaries of about 60, 120 and 180 degrees, not the band widths
		// that getAngleRanges returns.
		wt.setAngles(180 * angle1, 180 * angle2, 180 * angle3);

		double angle = 0;
		// Branches on the position the chosen entry reports; a value other than 4, 5 or 6 leaves
		// the angle at 0.
		switch (wt.getPoisition()) {
		case 4:
			// With limits 20 and 26, weight 17 gives 60 * (3 / 6) = 30, and any weight at or below
			// 14 gives 0.
			if (weight <= _y3)
				angle = 0;
			else
				angle = 0
						+ (180 * angle1 - 0)
						* ((weight - _y3) / (_y2 - _y3));
			break;
		case 5:
			// In the same example, weight 23 gives 60 + 60 * (3 / 6) = 90.
			angle = 180 * angle1
					+ (180 * angle2 - 180 * angle1)
					* ((weight - _y2) / (y2 - _y2));
			break;
		case 6:
			// Weight 29 gives 120 + 60 * (3 / 6) = 150, and a weight of 32 or more gives 180.
			if (weight >= _y4)
				angle = 180;
			else
				angle = 180 * angle2
						+ (180 * angle3 - 180 * angle2)
						* ((weight - y2) / (_y4 - y2));
			break;
		default:
			break;
		}
		// Caps the result at the end of the gauge.
		if (angle > 180) {
			angle = 180;
		}
		wt.setHalfroundAngle(angle);

		return wt;
	}
	
	/**
	 * 计算婴幼儿体重等级
	 */
	public WeightEntity getWeightLevel4Infant( Gender gender, double weight,
			double height, int monthsOld,boolean simpleCalculate) {
		lifesenseData.getNormalWeightCategory();
		// The age in whole months is the curve variable, as in the infant branches of
		// getAngleRanges.
		int x = monthsOld;
		double _y2 = 0d;
		double y2 = 0d;
		// The lower and upper limits use the same curves as the 0 to 24 month branches of
		// getAngleRanges; genders other than Male, null included, take the girl curves.
		if (gender == Gender.Male) {

			double _y0 = 1.8758495E-7 * Math.pow(x, 6) - 1.137128619E-5
					* Math.pow(x, 5) + 0.00017672748051 * Math.pow(x, 4) + 0.00199450441511
					* Math.pow(x, 3) - 0.08657434158402 * Math.pow(x, 2) + 1.05107101168062
					* x + 2.20802639970338;
			// 下限
			 _y2 = 1.1613039E-7 * Math.pow(x, 6) - 6.02332633E-6
					* Math.pow(x, 5) + 1.656440727E-5 * Math.pow(x, 4) + 0.00453871296668
					* Math.pow(x, 3) - 0.11055516166219 * Math.pow(x, 2) + 1.20030306765998
					* x + 2.52090159436411;
			double _y1 = 1.5185484E-7 * Math.pow(x, 6) - 7.89122351E-6
					* Math.pow(x, 5) + 3.435161274E-5 * Math.pow(x, 4) + 0.00513502108911
					* Math.pow(x, 3) - 0.12587660324474 * Math.pow(x, 2) + 1.34722873734547
					* x + 2.86714150765809;
			double y1 = 1.7889518E-7 * Math.pow(x, 6) - 9.46517327E-6
					* Math.pow(x, 5) + 5.418529779E-5 * Math.pow(x, 4) + 0.00558547077913
					* Math.pow(x, 3) - 0.14008385191151 * Math.pow(x, 2) + 1.49947744606123
					* x + 3.25313270015117;
			double _y3 = 1.445264E-7 * Math.pow(x, 6) - 6.50035339E-6
					* Math.pow(x, 5) - 5.349969237E-05 * Math.pow(x, 4) + 0.00774971337873
					* Math.pow(x, 3) - 0.16584758556364 * Math.pow(x, 2) + 1.69450476857591
					* x + 3.65505277088503;
			// 上限
			 y2 =1.5049493E-7 * Math.pow(x, 6) - 6.47006119E-6
					* Math.pow(x, 5) - 8.216365839E-5 * Math.pow(x, 4) + 0.00896299190455
					* Math.pow(x, 3) - 0.18705003023701 * Math.pow(x, 2) + 1.89370266567737
					* x + 4.0953881520778;
			double _y4 = 1.5311246E-7 * Math.pow(x, 6) - 6.11783264E-6
					* Math.pow(x, 5) - 0.00012221745229 * Math.pow(x, 4) + 0.01039229035361
					* Math.pow(x, 3) - 0.21092173108828 * Math.pow(x, 2) + 2.11781530808441
					* x + 4.5670320869342;
		} else {
			double _y0 = 2.0829285E-7 * Math.pow(x, 6) - 1.431044164E-5
					* Math.pow(x, 5) + 0.00031521004821 * Math.pow(x, 4) - 0.00100806848699
					* Math.pow(x, 3) - 0.05403530022163 * Math.pow(x, 2) + 0.8801563106081
					* x + 2.21880455206642;
			// 下限
			 _y2 = 1.8651729E-7 * Math.pow(x, 6) - 1.26949323E-5 * Math.pow(x, 5)
					+ 0.00026501094587 * Math.pow(x, 4) - 9.078847253E-5
					* Math.pow(x, 3) - 0.06530902816751 * Math.pow(x, 2) + 0.98130016770719
					* x + 2.49080319443258;
			double _y1 = 2.2996661E-7 * Math.pow(x, 6) - 1.556917952E-5
					* Math.pow(x, 5) + 0.00032624612791 * Math.pow(x, 4) - 0.0003355158337
					* Math.pow(x, 3) - 0.0726173444196 * Math.pow(x, 2) + 1.0903314659021
					* x + 2.80087020906422;
			double y1 = 2.3173661E-7 * Math.pow(x, 6) - 1.529124581E-5
					* Math.pow(x, 5) + 0.00029945529318 * Math.pow(x, 4) + 0.00055151534267
					* Math.pow(x, 3) - 0.08705350907279 * Math.pow(x, 2) + 1.22592456580215
					* x + 3.15191325974732;
			double _y3 = 2.4938813E-7 * Math.pow(x, 6) - 1.635258064E-5
					* Math.pow(x, 5) + 0.00031203305357 * Math.pow(x, 4) + 0.00095742948161
					* Math.pow(x, 3) - 0.09939861276367 * Math.pow(x, 2) + 1.36687226063698
					* x + 3.56845232024188;
			// 上限
			 y2 = 2.8460774E-7 * Math.pow(x, 6) - 1.841202815E-5
					* Math.pow(x, 5) + 0.00034126713616 * Math.pow(x, 4) + 0.00137136216106
					* Math.pow(x, 3) - 0.11446740354725 * Math.pow(x, 2) + 1.53625954494929
					* x + 4.03298552807965;
			double _y4 = 2.6272989E-7 * Math.pow(x, 6) - 1.657855424E-5
					* Math.pow(x, 5) + 0.0002715735694 * Math.pow(x, 4) + 0.00297265553782
					* Math.pow(x, 3) - 0.13687952070076 * Math.pow(x, 2) + 1.73600472912008
					* x + 4.57269027124157;
		}
		// Same three-way choice as the juvenile path: entry 4 below the lower limit, entry 5 up to
		// and including the upper limit, and entry 6 above it.
		WeightEntity wt;
		// 判断设置区域
		if (weight < _y2) {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(4);
		} else if (weight <= y2) {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(5);
		} else {
			wt = (WeightEntity) lifesenseData.getWeightlist().get(6);
		}
		
		// BMI计算，保留一位小数
		double bmi = weight / (height * height);
		// A height of 0 makes the quotient infinite for a positive weight, and Math.round then
		// returns Long.MAX_VALUE, so the stored BMI is a huge number rather than an error.
		bmi = Math.round(bmi*10) / 10.0;
		wt.setBMI(bmi);
		// 简单计算时不计算角度
		if (simpleCalculate) {
			return wt;
		}
		

		// 由下限和上限向两端各延伸一段，得出半圆各区域的角度
		double _y3= _y2 - (y2 - _y2);
		// From here on, the angle steps repeat the juvenile method, with margins one normal span
		// beyond each limit.
		double _y4 = y2 + (y2 - _y2);
		float angle1 = (float) ((_y2 - _y3) / (_y4 - _y3));
		float angle2 = (float) ((y2 - _y3) / (_y4 - _y3));
		float angle3 = 1;

		wt.setAngles(180 * angle1, 180 * angle2, 180 * angle3);

		double angle = 0;
		// Infant example: limits 3 and 4 give margins 2 and 5, so weight 3.5 lands in position 5
		// at 60 + 60 * 0.5 = 90 degrees.
		switch (wt.getPoisition()) {
		case 4:
			if (weight <= _y3)
				angle = 0;
			else
				angle = 0
						+ (180 * angle1 - 0)
						* ((weight - _y3) / (_y2 - _y3));
			break;
		case 5:
			angle = 180 * angle1
					+ (180 * angle2 - 180 * angle1)
					* ((weight - _y2) / (y2 - _y2));
			break;
		case 6:
			if (weight >= _y4)
				angle = 180;
			else
				angle = 180 * angle2
						+ (180 * angle3 - 180 * angle2)
						* ((weight - y2) / (_y4 - y2));
			break;
		default:
			break;
		}
		if (angle > 180) {
			angle = 180;
		}
		wt.setHalfroundAngle(angle);

		return wt;
	}

}
