/*
 * Classifies health readings against reference tables held in one shared LifesenseData and turns
 * each result into a needle angle on a 0–180 degree half-circle gauge. The static getinstance
 * methods create the single StandardsManager lazily and, on every call, pass it to
 * DataManager.initData with an area. Many instance methods call getinstance() again, so the tables
 * are re-initialised from AreaUtil's area before they are read. Adult weight and blood-pressure
 * methods pick a category entity by scanning threshold arrays in order, then attach BMI, body-fat
 * percentage or an angle from WeightCaculate or BloodpressCaculate. Child and infant methods only
 * assemble results from the ChildHightCaculate, ChildWeightCaculate and ChildBmiCaculate
 * singletons.
 */
package com.velrotro.lifesense.sdk.standards;

import android.app.Application;
import android.content.Context;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.enums.Area;
import com.velrotro.lifesense.sdk.enums.Gender;
import com.velrotro.lifesense.sdk.standards.data.DataManager;
import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.AngleObj;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.AreaUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StandardsManager extends Application {
	private static StandardsManager manager = null;
	public LifesenseData lifesenseData = null;
	/**
	 * Pattern "#" formats with no fraction digits and no grouping, using DecimalFormat's default
	 * half-even rounding, so 120.5 becomes "120" and 121.5 becomes "122" before getBPCin parses
	 * them as ints.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#");

	public LifesenseData getLifesenseData() {
		return lifesenseData;
	}

	public void setLifesenseData(LifesenseData lifesenseData) {
		this.lifesenseData = lifesenseData;
	}

	/**
	 * initData runs on every call, not only when the instance is first created, so each call with
	 * a different area reloads the tables for that area.
	 */
	public static StandardsManager getinstance(Area area) {
		if (manager == null) {
			manager = new StandardsManager();
		}
		DataManager.initData(area, manager);
		return manager;
	}

	public static StandardsManager getinstance() {
		if (manager == null) {
			manager = new StandardsManager();
		}
		// Uses AreaUtil's current area, so any internal call to this overload re-initialises with
		// that area even after getinstance(Area) was called with another one.
		DataManager.initData(AreaUtil.getArea(), manager);
		return manager;
	}

	public BloodPressureEntity getNormalBloodPressureCategory() {
		return lifesenseData.getNormalCategory();
	}

	public WeightEntity getNormalWeightCategory() {
		return lifesenseData.getNormalWeightCategory();
	}

	// Converts cumulative fractions of the half circle into the angle of each section
	public float[] initRanges(float[] sectionRange) {
		// Example: fractions {0.25, 0.5, 0.75, 1.0} give section widths {45, 45, 45, 45}; the
		// input must be non-decreasing or a width comes out negative.
		float[] newsectionRange = new float[sectionRange.length];
		for (int i = 0; i < sectionRange.length; i++) {
			if (i == 0) {
				newsectionRange[0] = sectionRange[0] * 180;
			} else {
				newsectionRange[i] = (sectionRange[i] - sectionRange[i - 1]) * 180;
			}
		}
		return newsectionRange;
	}

	public BloodPressureEntity getBloodPressureCategory(double systolic, double diastolic) {
		BloodPressureEntity category = getNormalBloodPressureCategory();
		// getBPCin picks the category from both pressures; the angle is then computed separately
		// from the raw values and stored on that entity.
		category = getBPCin(systolic, diastolic);
		double angle = BloodpressCaculate.getinstance().getAngle(systolic, diastolic);
		category.setHalfroundAngle(angle);
		return category;
	}

	public WeightEntity getWeightLevel(double bmi, boolean simpleCalculate) {
		WeightEntity level = getinstance().getNormalWeightCategory();
		// Scans the thresholds in order: the first one greater than bmi selects the entry with the
		// same index, and a bmi at or above the last one selects the entry after it, so the weight
		// list needs one more entry than there are thresholds. With thresholds {10, 20, 30}, bmi
		// 22 gives index 2 and bmi 35 gives index 3. An empty threshold array leaves the normal
		// category.
		for (int i = 0; i < lifesenseData.getWeightJudgeStandard().length; i++) {
			float judgenum = lifesenseData.getWeightJudgeStandard()[i];
			if (bmi < judgenum) {
				level = lifesenseData.getWeightlist().get(i);
				break;
			} else if (i == lifesenseData.getWeightJudgeStandard().length - 1) {
				level = lifesenseData.getWeightlist().get(lifesenseData.getWeightJudgeStandard().length);
				break;
			}
		}
		// BMI must be set before the angle call, because WeightCaculate.getAngle reads it back
		// from the entity.
		level.setBMI(bmi);
		if (!simpleCalculate) {
			level.setHalfroundAngle(WeightCaculate.getinstance().getAngle(level));
			// 不带百分比 bodyFat
		}
		return level;
	}

	public WeightEntity getWeightLevel(Gender gender, boolean defaultUnit, boolean simpleCalculate, double weight,
			double height, double waistline, double age, double imp) {

		WeightEntity level = getinstance().getNormalWeightCategory();
		// Height must be in the same unit as the thresholds expect. Example: 70 / (1.75 * 1.75) =
		// 22.857, rounded to one decimal as 22.9. A height of 0 with nonzero weight rounds to a
		// huge value and falls in the last category; 0/0 is NaN, which Math.round turns into 0 and
		// the first category.
		double bmi = weight / (height * height);
		bmi = Math.round(bmi * 10) / 10.0;
		for (int i = 0; i < lifesenseData.getWeightJudgeStandard().length; i++) {
			float judgenum = lifesenseData.getWeightJudgeStandard()[i];
			if (bmi < judgenum) {
				level = lifesenseData.getWeightlist().get(i);
				break;
			} else if (i == lifesenseData.getWeightJudgeStandard().length - 1) {
				level = lifesenseData.getWeightlist().get(lifesenseData.getWeightJudgeStandard().length);
				break;
			}
		}
		level.setBMI(bmi);
		if (!simpleCalculate) {
			level.setHalfroundAngle(WeightCaculate.getinstance().getAngle(level));
			// Body fat uses the rounded BMI and the same inputs; getBFP returns 0 whenever imp is
			// 0.
			level.setBFP(getBFP(gender, weight, height, waistline, age, bmi, imp));
		}

		return level;
	}

	/**
	 * 生成范围
	 * 
	 * @param height
	 * @return
	 */
	public List<WeightEntity> getWeightCategoryRanges(double height) {

		return getinstance().getWeightCategoryRangesAbs(height);
	}

	public List<WeightEntity> getWeightCategoryRangesAbs(double height) {
		List<WeightEntity> list = new ArrayList<WeightEntity>();
		// Each category's upper weight bound is its BMI threshold times height squared, e.g.
		// threshold 20 at height 1.7 gives 57.8; the entry after the last threshold is given a
		// fixed bound of 300.
		int standredlength = lifesenseData.getWeightJudgeStandard().length;
		for (int i = 0; i < standredlength; i++) {
			// 当前最大BMI的范围
			list.add(lifesenseData.getWeightlist().get(i)
					.setWeightMaxRange(lifesenseData.getWeightJudgeStandard()[i] * height * height));
		}
		list.add(lifesenseData.getWeightlist().get(standredlength).setWeightMaxRange(300f));
		return list;
	}

	/**
	 * 根据收缩压和舒张压的结果获取相应的血压标准结果对象
	 * 
	 * @param systolic
	 * @param diastolic
	 * @return
	 */
	public BloodPressureEntity getBPCin(double systolic, double diastolic) {
		BloodPressureEntity cSys = lifesenseData.getNormalCategory();
		BloodPressureEntity cDia = lifesenseData.getNormalCategory();
		// Both pressures are rounded to whole numbers before comparison, so 139.6 is compared as
		// 140.
		int isystolic = Integer.parseInt(decimalFormat.format(systolic));
		int idiastolic = Integer.parseInt(decimalFormat.format(diastolic));
		// The else-if tests against the last threshold on every pass, so a value at or above it
		// exits at once with the entry after the last threshold.
		for (int i = 0; i < lifesenseData.getSystolicjudgeStandard().length; i++) {
			if (isystolic < lifesenseData.getSystolicjudgeStandard()[i]) {
				cSys = lifesenseData.getBloodPressureCategoryList().get(i);
				break;
			} else if (isystolic >= lifesenseData.getSystolicjudgeStandard()[lifesenseData
					.getSystolicjudgeStandard().length - 1]) {
				cSys = lifesenseData.getBloodPressureCategoryList()
						.get(lifesenseData.getSystolicjudgeStandard().length);
				break;
			}
		}
		for (int i = 0; i < lifesenseData.getDiastolicjudgeStandard().length; i++) {
			if (idiastolic < lifesenseData.getDiastolicjudgeStandard()[i]) {
				cDia = lifesenseData.getBloodPressureCategoryList().get(i);
				break;
			} else if (idiastolic >= lifesenseData.getDiastolicjudgeStandard()[lifesenseData
					.getDiastolicjudgeStandard().length - 1]) {
				cDia = lifesenseData.getBloodPressureCategoryList()
						.get(lifesenseData.getDiastolicjudgeStandard().length);
				break;
			}
		}

		// If both scans picked the same entity, the second call leaves its flag false.
		cSys.setSys(true);
		cDia.setSys(false);

		/** ********************* 血压左分级封装处理 ********************* */
		BloodPressureEntity low = lifesenseData.getBloodPressureCategoryList().get(lifesenseData.getLowIndex());
		BloodPressureEntity normal = lifesenseData.getBloodPressureCategoryList().get(lifesenseData.getNormalIndex());
		BloodPressureEntity optimal = lifesenseData.getBloodPressureCategoryList().get(lifesenseData.getOptimalIndex());

		// Merges the two separate categories into one result. A low reading combined with the
		// other at or below normal yields the low category. Both optimal stays optimal. Any other
		// pair at or below normal becomes normal. Otherwise the category with the higher level
		// wins, e.g. systolic level 2 with diastolic level 4 returns the diastolic entity.
		// Comparisons with low, normal and optimal are by reference.
		if ((cSys.getLevel() <= lifesenseData.getNormalIndex() && cDia == low)
				|| (cSys == low && cDia.getLevel() <= normal.getLevel())) { // 血压偏低
			if ((cSys.getLevel() <= normal.getLevel()) && (cDia == low)) { // 血压偏低
				cSys = cDia;
			}
		} else if (cSys == optimal && cDia == optimal) {// 理想血压
		} else if ((cSys == normal && cDia == normal) || (cSys == normal && cDia == normal)) { // 正常血压
			if (cSys == normal && cDia == normal) {// 正常血压
				cSys = cDia;
			}
		} else if (cSys.getLevel() <= normal.getLevel() && cDia.getLevel() <= normal.getLevel()) { // 理想，正常，偏高血压
			cSys = normal;
		} else if (cSys.getLevel() <= cDia.getLevel()) { // 低血压 or
															// 高血压的处理
			cSys = cDia;
		}
		/** ********************* 血压左分级封装处理 ********************* */
		return cSys;
	}

	/**
	 * Weight level from height and weight only, without angle or body fat.
	 * 
	 * @param height
	 *            : height
	 * @param weight
	 *            : weight
	 * @return
	 */
	public WeightEntity getSimpleWeightLevel(double height, double weight) {
		// Simple mode skips the angle and body fat, so the null gender and zero waist, age and
		// impedance are never read.
		return getWeightLevel(null, true, true, weight, height, 0, 0, 0);
	}

	public WeightEntity getWeightLevel(LMemberInfo memberInfo, double weight) {
		// Sex code 1 maps to male and any other value to female. Impedance is passed as 0, so the
		// full calculation sets an angle but a body-fat value of 0.
		return getWeightLevel(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female, true, false, weight,
				memberInfo.getHeight(), memberInfo.getWaist(), memberInfo.getAge(), 0);
	}

	public WeightEntity getSimpleWeightLevel(double bmi) {
		return getWeightLevel(bmi, true);
	}

	public WeightEntity getWeightLevel(double bmi) {
		return getWeightLevel(bmi, false);
	}

	public float getFatMassAngle(int gender, double bfp, Context context) {
		return (float) FatMassCaculate.getinstance().getAngle(gender, bfp, context);
	}

	/**
	 * 根据体脂率以及性别,生成相应体脂等级数据项
	 * 
	 * @param gender
	 * @param bfp
	 * @return
	 */
	public WeightEntity getWeightLevelByBFP(Gender gender, double bfp, double weight) {

		WeightEntity level = getinstance().getNormalWeightCategory();
		float angle = 0;
		int[] beps = null;
		float[] percents = null;
		// Any gender other than Male, including null, uses the female tables.
		if (gender == Gender.Male) {// 男
			beps = lifesenseData.getFatMassAngle4manBfps();
			percents = lifesenseData.getFatMassAngle4manAnglePer();
		} else {
			beps = lifesenseData.getFatMassAngle4grilBfps();
			percents = lifesenseData.getFatMassAngle4girlAnglePer();
		}
		// Maps body fat piecewise-linearly onto the gauge, with band widths of 10, 5 and 10 points
		// above beps[0]. Example: beps {10, 20, 25}, percents {45, 90, 135} and bfp 22 give 90 +
		// 45 * 2 / 5 = 108 with weight list entry 2. A NaN bfp matches no branch and leaves angle
		// 0 on the normal category.
		if (bfp < beps[0]) {
			angle = (float) (percents[0] * bfp / 10);
			level = lifesenseData.getWeightlist().get(0);
		} else if (beps[0] <= bfp && bfp <= beps[1]) {
			angle = percents[0] + (float) ((percents[1] - percents[0]) * (bfp - beps[0]) / 10);
			level = lifesenseData.getWeightlist().get(1);
		} else if (beps[1] < bfp && bfp <= beps[2]) {
			angle = percents[1] + (float) ((percents[2] - percents[1]) * (bfp - beps[1]) / 5);
			level = lifesenseData.getWeightlist().get(2);
		} else if (bfp > beps[2]) {
			angle = percents[2] + (float) ((180 - percents[2]) * (bfp - beps[2]) / 10);
			level = lifesenseData.getWeightlist().get(3);
		}
		level.setHalfroundAngle(angle);
		return level;
	}

	private double getBFP(Gender gender, double weight, double height, double waistline, double age, double bmi,
			double imp) {

		double bfp = 0;
		// Zero impedance means no measurement, so no body-fat value is computed.
		if (imp == 0d) {
			bfp = 0;
		} else {

			Area area = AreaUtil.getArea();
			// The area comes from AreaUtil at call time, not from the area last passed to
			// getinstance(Area).
			if (area == Area.China) {
				if (gender == Gender.Male) {
					// The China formulas recompute weight over height squared unrounded, while
					// getK chooses its band from the rounded bmi argument.
					bfp = -21.957 + 0.375 * waistline + 0.422 * weight / (height * height) - 0.004937 * age
							+ getS(imp, getK(gender, bmi, imp));
				} else {
					bfp = -3.082 + 0.119 * waistline + 0.933 * weight / (height * height) - 0.009328 * age
							+ getS(imp, getK(gender, bmi, imp));

				}
			} else if (gender == Gender.Male) { // other areas, male
				// Outside China the rounded BMI is used directly, scaled by an impedance term from
				// getKimp.
				bfp = (1.479 + 0.00044 * getKimp(imp)) * bmi + 0.1 * age - 21.764;
			} else { // other areas, female
				bfp = (1.506 + 0.0003908 * getKimp(imp)) * bmi + 0.1 * age - 12.834;
			}
		}
		return bfp;
	}

	// if imp >= 860, s is 1.96;
	private double getS(double imp, double k) {
		// Example: imp 500 and k 2.0 give 500 / 500 * 2.0 - 2.0 = 0.0; with k 0 from getSimpleK
		// the result is -2.0 for any imp below 860.
		return imp < 860d ? imp / 500.0 * k - 2.0 : 1.96;
	}

	private double getK(Gender gender, double bmi, double imp) {
		double k;
		if (gender == Gender.Male) {
			// BMI bands below 18, 18 to under 25, and 25 or more select rows 0, 1 and 2 of the
			// gender's impedance range table, whose rows must hold three ascending bounds for
			// getSimpleK.
			if (bmi < 18) {
				k = getSimpleK(imp, lifesenseData.getMalerange()[0]);
			} else if (bmi < 25) {
				k = getSimpleK(imp, lifesenseData.getMalerange()[1]);
			} else {
				k = getSimpleK(imp, lifesenseData.getMalerange()[2]);
			}
		} else {
			if (bmi < 18) {
				k = getSimpleK(imp, lifesenseData.getFemaleRange()[0]);
			} else if (bmi < 25) {
				k = getSimpleK(imp, lifesenseData.getFemaleRange()[1]);
			} else {
				k = getSimpleK(imp, lifesenseData.getFemaleRange()[2]);
			}
		}
		return k;
	}

	private double getSimpleK(double imp, int[] range) {

		// Returns 1.5, 2.0 or 2.3 for the first bound that imp is below, and 0 when imp is at or
		// above all three bounds.
		return imp < range[0] ? 1.5 : imp < range[1] ? 2.0 : imp < range[2] ? 2.3 : 0;
	}

	private double getKimp(double imp) {
		// Continuous at 410: 0.3 * (410 - 400) = 3.0, the same as the fixed value below it; imp
		// 500 gives 30.
		return imp >= 410 ? (0.3 * (imp - 400)) : 3.0;
	}

	// 儿童参数计算
	public static AngleObj getChildHeightCircleEntity(String birthDay, String dataTime, int gender, double height) {
		AngleObj resultObj = new AngleObj();
		resultObj.setAngleFloats(ChildHightCaculate.getinstance().getAngleRanges(birthDay, dataTime, gender, height));
		int[] colors = ChildHightCaculate.getinstance().getColors();
		resultObj.setColors(colors);
		resultObj.setArrowAngle((float) ChildHightCaculate.getinstance().getAngle(birthDay, dataTime, gender, height));
		resultObj.setColor(ChildHightCaculate.getinstance().getColor());
		return resultObj;
	}

	// 儿童体重
	public static AngleObj getChildWeightEntity(String birthDay, String dataTime, int gender, double weight) {

		AngleObj resultObj = new AngleObj();
		float[] angleFloat = ChildWeightCaculate.getinstance().getAngleRanges(birthDay, dataTime, gender, weight);
		resultObj.setAngleFloats(angleFloat);
		resultObj.setColors(ChildWeightCaculate.getinstance().getColors());
		resultObj.setArrowAngle((float) ChildWeightCaculate.getinstance().getAngle(birthDay, dataTime, gender, weight));
		resultObj.setColor(ChildWeightCaculate.getinstance().getColor());
		return resultObj;
	}

	// 儿童bmi
	public static AngleObj getChildBmiCircleEntity(String birthDay, String dataTime, int gender, double bmi) {
		// Unlike the height and weight variants, no single colour is set on the result.
		AngleObj resultObj = new AngleObj();
		resultObj.setColors(ChildBmiCaculate.getinstance().getColors());
		resultObj.setAngleFloats(ChildBmiCaculate.getinstance().getAngleRanges(birthDay, dataTime, gender, bmi));
		resultObj.setArrowAngle((float) ChildBmiCaculate.getinstance().getAngle(birthDay, dataTime, gender, bmi));
		return resultObj;
	}

	/**
	 * 婴幼儿领取体重等级情况(简单调用,返回等级信息)
	 * 
	 * @param gender
	 *            性别(男孩/ 女孩)
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param monthsOld
	 *            月龄
	 * @return
	 */
	public WeightEntity getSimpleWeightLevel4Infant(Gender gender, double weightKg, double heightCm, int monthsOld) {

		return getWeightLevel4Infant(gender, weightKg, heightCm, monthsOld, true);
	}

	/**
	 * 婴幼儿获取体重等级情况(完整调用,返回等级信息以及相应的百分比分布状况)
	 * 
	 * @param gender
	 *            性别(男孩/ 女孩)
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param monthsOld
	 *            月龄
	 * @return
	 */
	public WeightEntity getWeightLevel4Infant(Gender gender, double weightKg, double heightCm, int monthsOld) {

		return getWeightLevel4Infant(gender, weightKg, heightCm, monthsOld, false);
	}

	/**
	 * 婴幼儿获取体重等级情况
	 * 
	 * @param gender
	 *            性别(男孩/ 女孩)
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param monthsOld
	 *            月龄
	 * @param isSimpleCalculation
	 *            是否为简单调用
	 * @return
	 */
	private WeightEntity getWeightLevel4Infant(Gender gender, double weightKg, double heightCm, int monthsOld,
			boolean isSimpleCalculation) {

		// The simple flag is passed through to ChildWeightCaculate.
		return ChildWeightCaculate.getinstance().getWeightLevel4Infant(gender, weightKg, heightCm, monthsOld,
				isSimpleCalculation);
	}

	/**
	 * 儿童体重曲线简单计算
	 * 
	 * @param gender
	 *            性别
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param years
	 *            年龄
	 * @return
	 */
	public WeightEntity getSimpleWeightLevel4Juvenile(Gender gender, double weightKg, double heightCm, int years) {

		return getWeightLevel4Juvenile(gender, weightKg, heightCm, years, true);
	}

	/**
	 * 儿童体重曲线复杂计算
	 * 
	 * @param gender
	 *            性别
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param years
	 *            年龄
	 * @return
	 */
	public WeightEntity getWeightLevel4Juvenile(Gender gender, double weightKg, double heightCm, int years) {

		return getWeightLevel4Juvenile(gender, weightKg, heightCm, years, false);
	}

	/**
	 * 儿童体重曲线计算
	 * 
	 * @param gender
	 *            性别
	 * @param weightKg
	 *            体重
	 * @param heightCm
	 *            身高
	 * @param years
	 *            年龄
	 * @param isSimpleCalculate
	 *            是否简单计算
	 * @return
	 */
	private WeightEntity getWeightLevel4Juvenile(Gender gender, double weightKg, double heightCm, int years,
			boolean isSimpleCalculate) {

		return ChildWeightCaculate.getinstance().getWeightLevel4Juvenile(gender, weightKg, heightCm, years,
				isSimpleCalculate);
	}
}
