/*
 * Supplies the Chinese threshold set, and DataManager also uses it as the fallback for other
 * areas. Colour and label tables plus fixed cut points are kept in fields, and the constructor
 * turns those tables into the inherited category lists and the blood pressure proportions into arc
 * angles. The getters hand back these same arrays and list entries. The fixed indexes here only
 * make sense against the row order of the tables.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;

public class LifesenseData4CHN extends LifesenseData {

	/**
	 * These indexes count into bloodPressurelist, whose order follows bloodPressureCategory. Index
	 * 0 is the low row and index 1 the normal row, which here is also the optimal row.
	 */
	int normalBloodPressIndex = 1;//正常index
	int lowBloodPressIndex = 0; //血压偏低的序号
	int optBloodPressimaldex = 1; //血压最理想的序号

	/**
	 * Index 1 in weightlist is the second row of weightCategory, the normal adult row.
	 */
	int normalweightIndex = 1;//按照目前的范围，确定体重正常下标为1

	/**
	 * Three cut points divide values into four bands. That count matches the four adult rows of
	 * weightCategory and the four entries of weightHalfRoundAnglePer.
	 */
	float[] weightJudgeStandard = {18.5f, 24f, 28f};   //--- 体重检测值
	protected double[] bloodPresshalfroundAnglePer = {0.13f, 0.50f, 0.625f, 0.75f, 0.875f, 1.00f}; /*血压图                             半圆区划分比例*/
	protected float[] weightHalfRoundAnglePer = {0.13f, 0.70f, 0.87f, 1.00f};                     //体重半圆环 按比掉分出角度
	/**
	 * Six entries, one per blood pressure row. The last value is repeated so the sixth row has an
	 * upper value. The judge arrays below keep only the five boundaries.
	 */
	protected double[] systolicStandard = {90, 130, 140, 160, 180, 180};                          //收缩压界值
	protected double[] diastolicStandard = {60, 85, 90, 100, 110, 110};                        //舒张压界值
	protected double[] systolicjudgeStandard = {90, 130, 140, 160, 180};                          //收缩压界值
	protected double[] diastolicjudgeStandard = {60, 85, 90, 100, 110};                        //舒张压界值
	/**
	 * Stays null until the constructor derives it from bloodPresshalfroundAnglePer. It then holds
	 * about {23.4, 66.6, 22.5, 22.5, 22.5, 22.5}, summing to 180.
	 */
	public float[] sectionRangeafterdeal = null;                                                             //血压半圆环 按比掉分出角度

	/**
	 * Six rows of red, green, blue and a string id. The row order fixes levels 0 to 5, which
	 * normalBloodPressIndex and lowBloodPressIndex rely on.
	 */
	public int[][] bloodPressureCategory = {
			{123, 173, 218, R.string.bloodPressureCategory_cn_low},
			{172, 209, 111, R.string.bloodPressureCategory_cn_normal},
			{129, 175, 31, R.string.bloodPressureCategory_cn_normalHigh},
			{246, 135, 139, R.string.bloodPressureCategory_cn_slightHigh},
			{239, 99, 104, R.string.bloodPressureCategory_cn_moderateHigh},
			{244, 68, 73, R.string.bloodPressureCategory_cn_severeHigh}
	};//rgb血压对应级别表头

	/**
	 * Seven rows: four adult bands and then three rows that reuse the child labels. These become
	 * positions 0 to 6 in weightlist.
	 */
	public int[][] weightCategory = {
			{62, 149, 226, R.string.weightCategory_underweight},//--- 体重偏轻
			{151, 220, 1, R.string.weightCategory_normal},//--- 体重正常
			{255, 203, 48, R.string.weightCategory_overweight},//--- 体重超重
			{239, 113, 118, R.string.weightCategory_obesity},//--- 体重肥胖
			{62, 149, 226, R.string.weightCategory_underweight_child},//--- 体重偏轻
			{151, 220, 1, R.string.weightCategory_normal},//--- 体重正常
			{255, 203, 48, R.string.weightCategory_overweight_child}//--- 体重超重
	};//rgb体重对应级别表头

	public int[][] childWeightCategory = {//儿童
			{62, 149, 226, R.string.weightCategory_underweight_child},//--- 体重偏轻
			{151, 220, 1, R.string.weightCategory_normal},//--- 体重正常
			{255, 203, 48, R.string.weightCategory_overweight_child}//--- 体重超重
	};//rgb儿童体重对应级别表头

	public int[][] childHeightCategory = {//儿童身高
			{62, 149, 226, R.string.heightCategory_underheight_child},//--- 身高偏矮
			{151, 220, 1, R.string.weightCategory_normal},//--- 正常
			{255, 203, 48, R.string.heightCategory_overheight_child}//--- 身高超高
	};//rgb儿童身高对应级别表头


	int[] FatMassAngle4manBfps = {10, 20, 25};                            //男子脂肪                                   体积         状态指数各区划分               Bfps

	float[] FatMassAngle4manAnglePer = {0.13f, 0.70f, 0.87f, 1.00f};
	//											     女子脂肪                      体积         状态指数各区划分               Bfps

	int[] FatMassAngle4grilBfps = {18, 28, 30};
//															   女子脂肪体积        状态指数各区分界所对应比例画弧

	float[] FatMassAngle4girlAnglePer = {0.13f, 0.70f, 0.87f, 1.00f};
	int[][] Malerange = {
			{550, 600, 860},
			{430, 580, 860},
			{400, 500, 860}
	};

	int[][] FemaleRange = {
			{500, 700, 860},
			{480, 650, 860},
			{450, 550, 860}};

	public int[][] childBmi = {
			{62, 149, 226, R.string.weightCategory_underweight},//--- 体重偏轻
			{151, 220, 1, R.string.weightCategory_normal},//--- 体重正常
			{255, 203, 48, R.string.weightCategory_overweight},//--- 体重超重
			{239, 113, 118, R.string.weightCategory_obesity}//--- 体重肥胖
	};//rgb体重指数对应级别表头

	/**
	 * Field initializers, including the age tables declared at the end of the class, have already
	 * run when this body executes. The tables passed here are therefore filled in. The lists must
	 * be built before getNormalCategory or getNormalWeightCategory is called.
	 */
	public LifesenseData4CHN() {
		initBaseCalculateManagerData(bloodPressureCategory, weightCategory, childWeightCategory, childHeightCategory, childBmi);
		sectionRangeafterdeal = initBloodPressSectionRange(bloodPresshalfroundAnglePer);
	}


	@Override
	public int[][] getMalerange() {
		return Malerange;
	}

	@Override
	public int[][] getFemaleRange() {
		return FemaleRange;
	}

	@Override
	public int getNormalIndex() {
		return normalBloodPressIndex;
	}


	@Override
	public int[] getFatMassAngle4manBfps() {
		return FatMassAngle4manBfps;
	}

	@Override
	public float[] getWeightJudgeStandard() {
		return weightJudgeStandard;
	}

	@Override
	public float[] getWeighthalfroundAnglePer() {
		return weightHalfRoundAnglePer;
	}


	@Override
	public float[] getFatMassAngle4manAnglePer() {
		return FatMassAngle4manAnglePer;
	}

	@Override
	public int[] getFatMassAngle4grilBfps() {
		return FatMassAngle4grilBfps;
	}

	@Override
	public float[] getFatMassAngle4girlAnglePer() {
		return FatMassAngle4girlAnglePer;
	}

	@Override
	public int getLowIndex() {
		return lowBloodPressIndex;
	}

	@Override
	public int getOptimalIndex() {
		return optBloodPressimaldex;
	}

	/**
	 * 获取血压正常区间
	 */
	@Override
	public BloodPressureEntity getNormalCategory() {
		// Returns the list entry rather than a copy. The call depends on the list holding at least
		// two rows, which the six-row table guarantees.
		return bloodPressurelist.get(normalBloodPressIndex);
	}

	/**
	 * 获取正常体重指数范围
	 */
	@Override
	public WeightEntity getNormalWeightCategory() {
		return weightlist.get(normalweightIndex);
	}

	@Override
	public double[] getSystolicStandard() {
		return systolicStandard;
	}

	@Override
	public double[] getDiastolicStandard() {
		return diastolicStandard;
	}

	@Override
	public double[] getHalfroundAnglePer() {

		return bloodPresshalfroundAnglePer;
	}

	@Override
	public double[] getSystolicjudgeStandard() {
		return systolicjudgeStandard;
	}

	@Override
	public float[] getSectionRangeafterdeal() {
		return sectionRangeafterdeal;
	}

	@Override
	public double[] getDiastolicjudgeStandard() {
		return diastolicjudgeStandard;
	}

	@Override
	public int[] getFatMassAngle4manBfps20_30() {
		return FatMassAngle4manBfps20_30;
	}

	@Override
	public int[] getFatMassAngle4manBfps30_40() {
		return FatMassAngle4manBfps30_40;
	}

	@Override
	public int[] getFatMassAngle4manBfps40_50() {
		return FatMassAngle4manBfps40_50;
	}

	@Override
	public int[] getFatMassAngle4manBfps50_60() {
		return FatMassAngle4manBfps50_60;
	}

	@Override
	public int[] getFatMassAngle4manBfps60_() {
		return FatMassAngle4manBfps60_;
	}


	@Override
	public int[] getFatMassAngle4grilBfps20_30() {
		return FatMassAngle4grilBfps20_30;
	}

	@Override
	public int[] getFatMassAngle4grilBfps30_40() {
		return FatMassAngle4grilBfps30_40;
	}

	@Override
	public int[] getFatMassAngle4grilBfps40_50() {
		return FatMassAngle4grilBfps40_50;
	}

	@Override
	public int[] getFatMassAngle4grilBfps50_60() {
		return FatMassAngle4grilBfps50_60;
	}

	@Override
	public int[] getFatMassAngle4grilBfps60_() {
		return FatMassAngle4grilBfps60_;
	}

	/**
	 * getfatMassbfps reads these tables only when AreaUtil reports Europe. Each table has three
	 * ascending cut points, and each one rises with age: for example, the first male value goes
	 * from 13 in the 20-to-30 band to 18 in the 60-and-over band.
	 */
	int[] FatMassAngle4manBfps20_30 = {13, 20, 23};
	int[] FatMassAngle4manBfps30_40 = {14, 21, 24};
	int[] FatMassAngle4manBfps40_50 = {16, 23, 26};
	int[] FatMassAngle4manBfps50_60 = {17, 24, 27};
	int[] FatMassAngle4manBfps60_ = {18, 25, 28};


	/**
	 * These are the female counterparts, each set a few points above the male table for the same
	 * age band.
	 */
	int[] FatMassAngle4grilBfps20_30 = {19, 28, 31};
	int[] FatMassAngle4grilBfps30_40 = {20, 29, 32};
	int[] FatMassAngle4grilBfps40_50 = {22, 30, 33};
	int[] FatMassAngle4grilBfps50_60 = {23, 31, 34};
	int[] FatMassAngle4grilBfps60_ = {24, 32, 35};
}
