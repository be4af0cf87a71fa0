/*
 * Holds one fixed set of tables for blood pressure, adult and child weight, child height, child
 * BMI and body-fat standards, and hands them to the inherited LifesenseData setup. The constructor
 * passes the five category tables to initBaseCalculateManagerData. It then converts the
 * blood-pressure angle fractions through initBloodPressSectionRange and stores the result in
 * sectionRangeafterdeal. Every other method returns a stored index or the field's own array
 * reference, so a caller that writes into a returned array changes the data for this instance.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;

public class LifesenseData4EUR extends LifesenseData{
	
	 /**
	  * Null from its initializer until the constructor's last step assigns the value derived from
	  * bloodPresshalfroundAnglePer.
	  */
	 public float[] sectionRangeafterdeal = null;		//血压不同颜色的范围之间的扇区角度百分比(处理后)
	 
	 /**
	  * Six rising fractions ending at 1, giving widths 0.13, 0.37, then 0.125 four times. The
	  * first literal is a float, so the stored double is about 0.1299999952 rather than 0.13; the
	  * other five values are exact in binary.
	  */
	 protected double[] bloodPresshalfroundAnglePer = new double[]{0.13f,0.5f,0.625f,0.75f,0.875f,1f};//血压用的   根据范围区间求得的扇区角度百分比     旋转系数（角度上的百分比）
	 /**
	  * Four entries, one more than the three cut points in weightJudgeStandard; the widths are
	  * 0.13, 0.57, 0.17 and 0.13.
	  */
	 protected float[] weighthalfroundAnglePer = new float[]{0.13f,0.7f,0.87f,1f};	//体重用的
	 
	 /**
	  * Six entries that line up index by index with bloodPresshalfroundAnglePer. The last value
	  * repeats the fifth (180 here, 110 for diastolic), so the final two positions share one
	  * pressure value.
	  */
	 protected double[] systolicStandard = new double[]{90,130,140,160,180,180};	//收缩压
	 protected double[] diastolicStandard = new double[]{60,85,90,100,110,110};//舒张压                            
	 
	 /*判定用的 */
	 protected double[] systolicjudgeStandard = new double[]{90,130,140,160,180};	//收缩压
	 /**
	  * The two arrays above hold five cut points each, which split each scale into six intervals,
	  * matching the six rows of bloodPressureCategory. For example, systolic 135 lies above 130
	  * and below 140, the interval at index 2.
	  */
	 protected double[] diastolicjudgeStandard = new double[]{60,85,90,100,110};//舒张压  
	
	
	/**
	 * Each row holds three byte-range values followed by an Android string resource id. Rows are
	 * addressed by position, so the index fields below depend on this order.
	 */
	public int[][] bloodPressureCategory = { 
			{ 0x7b, 0xad, 0xda, R.string.bloodPressureCategory_eur_low },//0x7b, 0xad, 0xda
			{ 0xac, 0xd1, 0x6f, R.string.bloodPressureCategory_eur_normal },//0xac, 0xd1, 0x6f
			{ 0x81, 0xaf, 0x1f, R.string.bloodPressureCategory_eur_normalHigh },//0x81, 0xaf, 0x1f
			{ 0xf6, 0x87, 0x8b, R.string.bloodPressureCategory_eur_highGrade1 },//0xf6, 0x87, 0x8b
			{ 0xef, 0x63, 0x68, R.string.bloodPressureCategory_eur_highGrade2 },//0xef, 0x63, 0x68
			{ 0xf4, 0x44, 0x49, R.string.bloodPressureCategory_eur_highGrade3 } };//0xf4, 0x44, 0x49
	/**
	 * With optBloodPressimaldex also 1, the normal and optimal getters point at the same row.
	 */
	int normalBloodPressIndex = 1;//正常血压分类的下标
	int lowBloodPressIndex = 0;
	int optBloodPressimaldex = 1;
 
    int normalweightIndex= 1 ;//正常体重分类的下标
    /**
     * Three rising cut points give four intervals, matching the first four rows of weightCategory
     * and the four entries of weighthalfroundAnglePer. For example, 27 falls between 25 and 30,
     * the interval at index 2.
     */
    float[] weightJudgeStandard = new float[]{18.5f,25,30};//判断类型标准
    
						/**
						 * Rows 0 to 3 carry the adult labels and rows 4 to 6 repeat the child
						 * labels; normalweightIndex 1 selects the adult normal row.
						 */
						public int[][] weightCategory = { 
								{ 0x3e, 0x95, 0xe2, R.string.weightCategory_underweight },//0x3e, 0x95, 0xe2
								{ 0x97, 0xdc, 0x01, R.string.weightCategory_normal },//0x97, 0xdc, 0x01
								{ 0xff, 0xcb, 0x30,  R.string.weightCategory_overweight },//0xff, 0xcb, 0x30
								{ 0xef, 0x71, 0x76, R.string.weightCategory_obesity },//0xef, 0x71, 0x76
						
								{ 0x3e, 0x95, 0xe2, R.string.weightCategory_underweight_child }, //偏瘦     0x3e, 0x95, 0xe2
								{ 0x97, 0xdc, 0x01, R.string.weightCategory_normal }, //正常   0x97, 0xdc, 0x01
								{ 0xef, 0x71, 0x76, R.string.weightCategory_overweight_child }// 0xef, 0x71, 0x76超重（儿童）
						};
						
						/**
						 * Same row layout as weightCategory but with only three rows; the first
						 * and last rows carry identical leading values.
						 */
						public int[][] childWeightCategory = {
								{ 0xff, 0xa2, 0x00, R.string.weightCategory_underweight_child }, //偏瘦
								{ 0xaa,0xe2,0x30, R.string.weightCategory_normal }, //正常
								{ 0xff,0xa2,0x00, R.string.weightCategory_overweight_child }//超重（儿童）
						};
						
						public int[][] childHeightCategory = {
								{ 0xff, 0xa2, 0x00, R.string.heightCategory_underheight_child }, //偏矮
								{ 0xaa,0xe2,0x30, R.string.weightCategory_normal }, //正常
								{ 0xff,0xa2,0x00, R.string.heightCategory_overheight_child }//偏高（儿童）
						};
						

						
						
						/**
						 * Three cut points against four angle fractions, the same count
						 * relationship as weightJudgeStandard and weighthalfroundAnglePer.
						 */
						int[] FatMassAngle4manBfps = new int[]{10,20,25};	//男性体脂率标准
						float[] FatMassAngle4manAnglePer = new float[]{0.13f,0.7f,0.87f,1f};	//体脂率用的
						
						int[] FatMassAngle4grilBfps = new int[]{18,28,30};	//女性体脂率标准
						float[] FatMassAngle4girlAnglePer = new float[]{0.13f,0.7f,0.87f,1f};	//体脂率用的
						
						public int[][] childBmi = {
								{ 0x3e, 0x95, 0xe2, R.string.weightCategory_underweight }, //偏瘦     0x3e, 0x95, 0xe2
								{ 0x97, 0xdc, 0x01, R.string.weightCategory_normal }, //正常   0x97, 0xdc, 0x01
								{ 0xff, 0xcb, 0x30,  R.string.weightCategory_overweight },//超重
								{ 0xef, 0x71, 0x76, R.string.weightCategory_obesity }, //肥胖

						};

						/**
						 * Three rows of three values. The last column is 860 in every row and the
						 * first two columns fall from row to row; FemaleRange has the same shape.
						 */
						int[][] Malerange = new int[][]{
								{550,600,860},
								{430,580,860},
								{400,500,860},
						};

						int[][] FemaleRange = new int[][]{
								{500,700,860},
								{480,650,860},
								{450,550,860},
						};


public int getNormalIndex(){
	return normalBloodPressIndex;
}

public int[][] getMalerange() {
	return Malerange;
}

public int[][] getFemaleRange() {
	return FemaleRange;
}

public int[] getFatMassAngle4manBfps() {
	return FatMassAngle4manBfps;
}

public float[] getWeightJudgeStandard() {
	return weightJudgeStandard;
}

public float [] getWeighthalfroundAnglePer(){
	return weighthalfroundAnglePer;
}


public float[] getFatMassAngle4manAnglePer() {
	return FatMassAngle4manAnglePer;
}

public int[] getFatMassAngle4grilBfps() {
	return FatMassAngle4grilBfps;
}

public float[] getFatMassAngle4girlAnglePer() {
	return FatMassAngle4girlAnglePer;
}

public int getLowIndex(){
	return lowBloodPressIndex;
}

public int getOptimalIndex(){
	return optBloodPressimaldex;
}

/**
 * Indexes the inherited bloodPressurelist with normalBloodPressIndex, which counts positions in
 * bloodPressureCategory as handed to the base initializer in the constructor.
 */
public BloodPressureEntity getNormalCategory(){
	return bloodPressurelist.get(normalBloodPressIndex);
}

public WeightEntity getNormalWeightCategory(){
	return weightlist.get(normalweightIndex);
}

public double[] getSystolicStandard() {
	return systolicStandard;
}

public double[] getDiastolicStandard() {
	return diastolicStandard;
}

public double[] getHalfroundAnglePer(){
	return bloodPresshalfroundAnglePer;
}

public double[] getSystolicjudgeStandard() {
	return systolicjudgeStandard;
}

public float[] getSectionRangeafterdeal(){
	return sectionRangeafterdeal;
}

public double[] getDiastolicjudgeStandard() {
	return diastolicjudgeStandard;
}

/**
 * Age-suffixed male cut points. Each of the three values rises with the suffix, by 5 in total from
 * 20_30 to 60_; for example, the first value goes from 13 to 18.
 */
int[] FatMassAngle4manBfps20_30 = new int[]{13,20,23};	//男性体脂率标准
int[] FatMassAngle4manBfps30_40 = new int[]{14,21,24};	//男性体脂率标准
int[] FatMassAngle4manBfps40_50 = new int[]{16,23,26};	//男性体脂率标准
int[] FatMassAngle4manBfps50_60 = new int[]{17,24,27};	//男性体脂率标准
int[] FatMassAngle4manBfps60_ = new int[]{18,25,28};	//男性体脂率标准


/**
 * Female variants follow the same pattern; from 20_30 to 60_ the three cut points rise by 5, 4 and
 * 4.
 */
int[] FatMassAngle4grilBfps20_30 = new int[]{19,28,31};	//女性体脂率标准
int[] FatMassAngle4grilBfps30_40 = new int[]{20,29,32};	//女性体脂率标准
int[] FatMassAngle4grilBfps40_50 = new int[]{22,30,33};	//女性体脂率标准
int[] FatMassAngle4grilBfps50_60 = new int[]{23,31,34};	//女性体脂率标准
int[] FatMassAngle4grilBfps60_ = new int[]{24,32,35};	//女性体脂率标准


public int[] getFatMassAngle4manBfps20_30() {
	return FatMassAngle4manBfps20_30;
}

public int[] getFatMassAngle4manBfps30_40() {
	return FatMassAngle4manBfps30_40;
}

public int[] getFatMassAngle4manBfps40_50() {
	return FatMassAngle4manBfps40_50;
}

public int[] getFatMassAngle4manBfps50_60() {
	return FatMassAngle4manBfps50_60;
}

public int[] getFatMassAngle4manBfps60_() {
	return FatMassAngle4manBfps60_;
}

public int[] getFatMassAngle4grilBfps20_30() {
	return FatMassAngle4grilBfps20_30;
}

public int[] getFatMassAngle4grilBfps30_40() {
	return FatMassAngle4grilBfps30_40;
}

public int[] getFatMassAngle4grilBfps40_50() {
	return FatMassAngle4grilBfps40_50;
}

public int[] getFatMassAngle4grilBfps50_60() {
	return FatMassAngle4grilBfps50_60;
}

public int[] getFatMassAngle4grilBfps60_() {
	return FatMassAngle4grilBfps60_;
}

    /**
     * Instance field initializers have already run when this body starts, so every table passed
     * here is filled. sectionRangeafterdeal is set last.
     */
    public LifesenseData4EUR(){
    	initBaseCalculateManagerData(bloodPressureCategory,weightCategory,childWeightCategory,childHeightCategory,childBmi);
    	sectionRangeafterdeal = initBloodPressSectionRange(bloodPresshalfroundAnglePer);
    }
}
