/*
 * Holds a second set of fixed standard tables with the same layout and getters as the EUR variant,
 * and passes them to the inherited LifesenseData setup in its constructor. It differs in having
 * seven blood-pressure rows, six judgement cut points per pressure, a separate optimal row, and an
 * upper weight cut point of 28. The constructor hands over the five category tables and then
 * stores the converted angle fractions in sectionRangeafterdeal. Getters return the field's own
 * array reference, so writes through them change this instance.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;

public class LifesenseData4JAP  extends LifesenseData{
	
	 /**
	  * Null from its initializer until the constructor's last step assigns the value derived from
	  * bloodPresshalfroundAnglePer.
	  */
	 public float[] sectionRangeafterdeal = null;		//血压不同颜色的范围之间的扇区角度百分比(处理后)
	 
	 /**
	  * Six fractions for seven category rows; widths are 0.13, 0.37, then 0.125 four times. The
	  * 0.13f literal widens to about 0.1299999952 in the double array.
	  */
	 protected double[] bloodPresshalfroundAnglePer = new double[]{0.13f,0.5f,0.625f,0.75f,0.875f,1f};//血压用的   根据范围区间求得的扇区角度百分比     旋转系数（角度上的百分比）
	 /**
	  * Four entries, one more than the three cut points in weightJudgeStandard; widths 0.13, 0.57,
	  * 0.17 and 0.13.
	  */
	 protected float[] weighthalfroundAnglePer = new float[]{0.13f,0.7f,0.87f,1f};	//体重用的
	 
	 /**
	  * These six display values match the EUR variant and are not the same as the judgement arrays
	  * below. The last value repeats the fifth.
	  */
	 protected double[] systolicStandard = new double[]{90,130,140,160,180,180};	//收缩压
	 protected double[] diastolicStandard = new double[]{60,85,90,100,110,110};//舒张压                            
	 
	 /*判定用的 */
	 protected double[] systolicjudgeStandard = new double[]{90,120,130,140,160,180};	//收缩压
	 /**
	  * Six cut points for each pressure split the scale into seven intervals, matching the seven
	  * rows of bloodPressureCategory. For example, systolic 125 lies between 120 and 130, the
	  * interval at index 2, which is the value of normalBloodPressIndex.
	  */
	 protected double[] diastolicjudgeStandard = new double[]{60,80,85,90,100,110};//舒张压  
	
	
	/**
	 * Seven rows, addressed by position. Rows 1 and 2 share their three leading values and differ
	 * only in the string resource id.
	 */
	public int[][] bloodPressureCategory = { 
			{ 0x7b, 0xad, 0xda, R.string.bloodPressureCategory_cn_low }, //偏低   0x7b, 0xad, 0xda
			{ 0xAC, 0xD1, 0x6F, R.string.bloodPressureCategory_cn_optimal },//最佳     0xAC, 0xD1, 0x6F    
			{ 0xAC, 0xD1, 0x6F, R.string.bloodPressureCategory_cn_normal },//正常      0xAC, 0xD1, 0x6F  
			{ 0x81, 0xaf, 0x1f, R.string.bloodPressureCategory_cn_normalHigh },//正常偏高   0x81, 0xaf, 0x1f
			{ 0xf6, 0x87, 0x8b, R.string.bloodPressureCategory_cn_slightHigh },//轻度高血压    0xf6, 0x87, 0x8b
			{ 0xef, 0x63, 0x68, R.string.bloodPressureCategory_cn_moderateHigh },//中度高血压   0xef, 0x63, 0x68
			{ 0xf4, 0x44, 0x49, R.string.bloodPressureCategory_cn_severeHigh } };//重度高血压    0xf4, 0x44, 0x49
	/**
	 * Normal is index 2 and optimal is index 1, so getNormalIndex and getOptimalIndex return
	 * different rows here.
	 */
	int normalBloodPressIndex = 2;//正常血压分类的下标
	int lowBloodPressIndex = 0;
	int optBloodPressimaldex = 1;
 
    int normalweightIndex= 1 ;//正常体重分类的下标
    /**
     * The upper cut point is 28, so 29 falls in the fourth interval and 27 in the third; 18.5 and
     * 25 match the EUR variant.
     */
    float[] weightJudgeStandard = new float[]{18.5f,25,28};//判断类型标准
    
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
						 * Three rows; the first two carry the same leading values as
						 * weightCategory rows 4 and 5.
						 */
						public int[][] childWeightCategory = {
								{ 0x3e, 0x95, 0xe2, R.string.weightCategory_underweight_child }, //偏瘦
								{ 0x97, 0xdc, 0x01, R.string.weightCategory_normal }, //正常     
								{ 0xff, 0xcb, 0x30, R.string.weightCategory_overweight_child }//超重（儿童）
						};
						
						/**
						 * Same leading values as childWeightCategory, but the first and last rows
						 * use the height label resources.
						 */
						public int[][] childHeightCategory = {
								{ 0x3e, 0x95, 0xe2, R.string.heightCategory_underheight_child }, //偏矮
								{ 0x97, 0xdc, 0x01, R.string.weightCategory_normal }, //正常     
								{ 0xff, 0xcb, 0x30, R.string.heightCategory_overheight_child }//偏高（儿童）
						};
						

						
						
						/**
						 * Three cut points against four angle fractions, mirroring the weight
						 * judgement and angle arrays.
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
						 * Three rows of three values with 860 in every last column; FemaleRange
						 * has the same shape.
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
						
						
public int[][] getMalerange() {
	return Malerange;
}

public int[][] getFemaleRange() {
	return FemaleRange;
}


public int getNormalIndex(){
	return normalBloodPressIndex;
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
 * Uses normalBloodPressIndex 2, which refers to the third row of bloodPressureCategory as passed
 * to the base initializer.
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
 * Age-suffixed male cut points rising by 5 in total from 20_30 to 60_; for example, 20 becomes 25.
 */
int[] FatMassAngle4manBfps20_30 = new int[]{13,20,23};	//男性体脂率标准
int[] FatMassAngle4manBfps30_40 = new int[]{14,21,24};	//男性体脂率标准
int[] FatMassAngle4manBfps40_50 = new int[]{16,23,26};	//男性体脂率标准
int[] FatMassAngle4manBfps50_60 = new int[]{17,24,27};	//男性体脂率标准
int[] FatMassAngle4manBfps60_ = new int[]{18,25,28};	//男性体脂率标准


/**
 * Female variants rise by 5, 4 and 4 from 20_30 to 60_.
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
     * Field initializers have run before this body, so all tables passed here are filled. The
     * angle conversion runs after the category setup.
     */
    public LifesenseData4JAP(){
    	initBaseCalculateManagerData(bloodPressureCategory,weightCategory,childWeightCategory,childHeightCategory,childBmi);
    	sectionRangeafterdeal = initBloodPressSectionRange(bloodPresshalfroundAnglePer);
    }
}
