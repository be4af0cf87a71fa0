/*
 * Holds one region's threshold set. Abstract getters supply blood pressure, weight and body-fat
 * cut points and dial proportions, while shared code turns a subclass's colour and label tables
 * into category lists and cumulative proportions into arc angles. LifesenseData4CHN calls
 * initBaseCalculateManagerData and initBloodPressSectionRange from its constructor; until such a
 * call the five lists stay empty. getfatMassbfps chooses a body-fat table by gender and, only when
 * the global area is Europe, also by age band.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.enums.Area;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.ChildBmiEntity;
import com.velrotro.lifesense.sdk.standards.entity.ChildHeightEntity;
import com.velrotro.lifesense.sdk.standards.entity.ChildWeightEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.AreaUtil;

import java.util.ArrayList;

/**
 * 基础数据类，存储血压，体重，脂肪等相关的偏差值，
 *
 */
public abstract class LifesenseData {

	/**
	 * The getters below return these same list objects rather than copies, so anything a caller
	 * adds or removes changes the set itself.
	 */
	public ArrayList<BloodPressureEntity> bloodPressurelist = new ArrayList<BloodPressureEntity>();
	public ArrayList<WeightEntity> weightlist = new ArrayList<WeightEntity>();
	public ArrayList<ChildWeightEntity> childWeightCategorylist = new ArrayList<ChildWeightEntity>();
	public ArrayList<ChildHeightEntity> childHeightCategorylist = new ArrayList<ChildHeightEntity>();
	public ArrayList<ChildBmiEntity> childBmiCategorylist = new ArrayList<ChildBmiEntity>();

	public ArrayList<ChildBmiEntity> getChildBmiCategorylist() {
		return childBmiCategorylist;
	}

	public ArrayList<ChildHeightEntity> getChildHeightCategorylist() {
		return childHeightCategorylist;
	}

	public ArrayList<ChildWeightEntity> getChildWeightCategorylist() {
		return childWeightCategorylist;
	}

	
	/**
	 * 获取收缩压和舒张压检测标准
	 *
	 */
	public abstract double[]  getSystolicStandard(); //收缩压标准值
	public abstract double[]  getDiastolicStandard();//舒张压标准值
	public abstract double[] getHalfroundAnglePer(); //血压半圆各个区间的比例
	public abstract double[] getSystolicjudgeStandard(); //收缩压分析界限线
	public abstract float[] getSectionRangeafterdeal(); //血压半圆，区间角度
	public abstract double[] getDiastolicjudgeStandard(); //舒张压分析界限线

	/**
	 * 获取血压阶段数据
	 */
	public ArrayList<BloodPressureEntity> getBloodPressureCategoryList() {
		return bloodPressurelist;
	}
	public abstract int getNormalIndex();  //获得血压正常的下标
	public abstract int getLowIndex();   //血压偏低的下标
	public abstract int getOptimalIndex(); //血压最理想的下标
	public abstract BloodPressureEntity getNormalCategory(); //获得血压正常的类型

	public abstract int[][] getMalerange();     //男性范围列表
	public abstract int[][] getFemaleRange();	   //女性范围列表

	//<属性名称,体重,脂肪通用数据>
	public ArrayList<WeightEntity> getWeightlist() {
		return weightlist;
	}//非儿童体重分阶段数据
    public abstract WeightEntity getNormalWeightCategory();  ///体重正常的类型
    public abstract float[] getWeightJudgeStandard(); //体重的标准值
	public abstract float[] getWeighthalfroundAnglePer();//体重半园区间分布比例
	public abstract float[] getFatMassAngle4manAnglePer(); //脂肪仪表盘的角度画弧角比例
	public abstract float[] getFatMassAngle4girlAnglePer();

	/*由各阶段数据表（rgb + 文字资源）生成血压、体重、儿童身高体重及儿童BMI阶段列表*/ 	
	public void initBaseCalculateManagerData(int[][] bloodpress, int[][] weight, int[][] childWeight, int[][] childHight, int[][] childBmi) {
		//血压阶段数据
		System.out.println("行数：" + bloodpress.length);
		// Every row of each table must have at least four columns: red, green, blue and a string
		// resource id, read as indexes 0 to 3. A shorter row throws
		// ArrayIndexOutOfBoundsException, and a null table throws NullPointerException.
		int MAX_ROW = bloodpress.length;
		// Clearing first makes a repeated call replace the categories instead of appending a
		// second copy after the first.
		bloodPressurelist.clear(); //血压阶段数据
		weightlist.clear(); //成人体重阶段数据
		childWeightCategorylist.clear(); //儿童体重阶段数据
		childHeightCategorylist.clear(); //儿童身高阶段数据
		childBmiCategorylist.clear(); //儿童BMI阶段数据
		BloodPressureEntity bloodPressureCategory;
		int i = 0;
		for (i = 0; i < MAX_ROW; i++) {
			bloodPressureCategory = new BloodPressureEntity(bloodpress[i][0], bloodpress[i][1], bloodpress[i][2], bloodpress[i][3]);
			// The level is the row index, so level 0 is the first table row. Subclass indexes such
			// as getNormalIndex count into this order.
			bloodPressureCategory.setLevel(i);
			bloodPressurelist.add(bloodPressureCategory);
		}

		//成人体重阶段数据
		int max_row_weight = weight.length;
		WeightEntity weightCategory;
		for (i = 0; i < max_row_weight; i++) {
			weightCategory = new WeightEntity(weight[i][0], weight[i][1], weight[i][2], weight[i][3]);
			// The position likewise equals the row index, so reordering a subclass table shifts
			// every index-based lookup into weightlist.
			weightCategory.setPoisition(i);
			weightlist.add(weightCategory);
		}
		//儿童体重阶段数据
		int max_row_childWeight = childWeight.length;
		ChildWeightEntity childWeightCategory;
		for (i = 0; i < max_row_childWeight; i++) {
			childWeightCategory = new ChildWeightEntity(childWeight[i][0], childWeight[i][1], childWeight[i][2], childWeight[i][3]);
			childWeightCategory.setPoisition(i);
			childWeightCategorylist.add(childWeightCategory);
		}
		//儿童身高阶段数据
		int max_row_childHight = childHight.length;
		ChildHeightEntity childHeightCategory;
		for (i = 0; i < max_row_childHight; i++) {
			childHeightCategory = new ChildHeightEntity(childHight[i][0], childHight[i][1], childHight[i][2], childHight[i][3]);
			childHeightCategory.setPoisition(i);
			childHeightCategorylist.add(childHeightCategory);
		}
		//儿童BMI阶段数据
		int max_row_childBmi = childBmi.length;
		ChildBmiEntity childBmiCategory;
		for (i = 0; i < max_row_childBmi; i++) {
			childBmiCategory = new ChildBmiEntity(childBmi[i][0], childBmi[i][1], childBmi[i][2], childBmi[i][3]);
			childBmiCategory.setPoisition(i);
			childBmiCategorylist.add(childBmiCategory);
		}
	}

	/**
	 * 将血压半圆各区间的累计比例换算为各区间的角度
	 * @param sectionRange 各区间的累计比例
	 * @return 各区间的角度
	 */
	public float[] initBloodPressSectionRange(double[] sectionRange) {
		// Converts cumulative proportions of a half circle into the angle of each section, in
		// degrees.
		int pi = 180;
		float[] newsectionRange = new float[sectionRange.length];

		for (int i = 0; i < sectionRange.length; i++) {
			if (i == 0) {
				// The first section spans from 0 up to its own proportion. With the Chinese input
				// 0.13, this gives about 23.4 degrees.
				newsectionRange[0] = (float) (sectionRange[0] * pi);
				continue;
			} else {
				// Each later section takes the difference from its predecessor. With Chinese
				// proportions 0.50 and 0.625, this gives (0.50 - 0.13) * 180 = 66.6 and 0.125 *
				// 180 = 22.5. A decreasing input would produce a negative angle.
				newsectionRange[i] = (float) ((sectionRange[i] - sectionRange[i - 1]) * pi);
			}
		}


		// The angles sum to the last proportion times 180, so an input ending at 1.00 fills
		// exactly 180 degrees. An empty input returns an empty array.
		return newsectionRange;
	}


	/*<属性名称，根据性别，bfps>*/
	public abstract int[] getFatMassAngle4manBfps();
	public abstract int[] getFatMassAngle4grilBfps();

	/*<属性名称，根据年龄，bfps>*/



	public abstract int[] getFatMassAngle4manBfps60_();

	public abstract int[] getFatMassAngle4manBfps50_60();

	public abstract int[] getFatMassAngle4manBfps40_50();

	public abstract int[] getFatMassAngle4manBfps30_40();

	public abstract int[] getFatMassAngle4manBfps20_30();


	public abstract int[] getFatMassAngle4grilBfps60_();

	public abstract int[] getFatMassAngle4grilBfps50_60();

	public abstract int[] getFatMassAngle4grilBfps40_50();

	public abstract int[] getFatMassAngle4grilBfps30_40();

	public abstract int[] getFatMassAngle4grilBfps20_30();


	/**
	 * Male tables are used when gender is 1 and female tables for any other value. The Europe
	 * check reads the global area from AreaUtil, not this subclass, so the Chinese set also uses
	 * its age tables then. In Europe an age outside every range below leaves bfps null, so
	 * callers must check the result.
	 */
	public int[] getfatMassbfps(int gender, int age) {
		int[] bfps = null;
		if (gender == 1) {

			// Age is tested in order and the first matching band wins. Age 20 matches no band,
			// because the first test is strictly greater than 20, so it returns null. Age 30 gets
			// the 30-to-40 table, and age 75 gets the 60-and-over table.
			if (AreaUtil.getArea() == Area.Europe) {
				if (age > 20 && age < 30) {
					bfps = getFatMassAngle4manBfps20_30();
				} else if (age >= 30 && age < 40) {
					bfps = getFatMassAngle4manBfps30_40();
				} else if (age >= 40 && age < 50) {
					bfps = getFatMassAngle4manBfps40_50();
				} else if (age >= 50 && age < 60) {
					bfps = getFatMassAngle4manBfps50_60();
				} else if (age >= 60) {
					bfps = getFatMassAngle4manBfps60_();
				}
			} else {
				bfps = getFatMassAngle4manBfps();
			}

		} else {
			if (AreaUtil.getArea() == Area.Europe) {
				if (age > 20 && age < 30) {
					bfps = getFatMassAngle4grilBfps20_30();
				} else if (age >= 30 && age < 40) {
					bfps = getFatMassAngle4grilBfps30_40();
				} else if (age >= 40 && age < 50) {
					bfps = getFatMassAngle4grilBfps40_50();
				} else if (age >= 50 && age < 60) {
					bfps = getFatMassAngle4grilBfps50_60();
				} else if (age >= 60) {
					bfps = getFatMassAngle4grilBfps60_();
				}

			} else {
				bfps = getFatMassAngle4grilBfps();
			}


		}

		return bfps;
	}


}
