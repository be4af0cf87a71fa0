/*
 * Supplies the US tables that inherited LifesenseData code reads through the overridden getters:
 * blood pressure and weight category rows, each an RGB triple plus a string resource id, systolic
 * and diastolic cut points, BMI and body-fat cut points, and half-circle fractions for gauge
 * angles. The constructor hands the category tables to initBaseCalculateManagerData, then derives
 * sectionRangeafterdeal from the blood pressure fractions. Each getter returns the field's own
 * array, so writing into a returned array changes this instance.
 */
package com.velrotro.lifesense.sdk.standards.data;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;

/**
 * blood pressure,weight,bmi
 */
public class LifesenseData4USA extends LifesenseData {

	/**
	 * Define a half circle blood pressure angle
	 */
	public float sectionRangeafterdeal[] = null;

	/**
	 * Six ascending fractions ending at 1, as many as the rows of bloodPressureCategory. The first
	 * literal is a float, so it is stored as that float's value widened to double, not as exactly
	 * 0.13.
	 */
	protected double bloodPresshalfroundAnglePer[] = {0.13f, 0.50d, 0.625d,0.75d,0.875d, 1d };
	/**
	 * Define a semicircular weight range of angles
	 */
	protected float weighthalfroundAnglePer[] = {0.13f,0.70f,0.87f,1f};
	
	
	
	
	/**
	 * Five ascending cut points bound six intervals, as many as the blood pressure rows. These
	 * differ from the judge arrays below only in the second value: 130 against 120 systolic, and
	 * 85 against 80 diastolic.
	 */
	protected double systolicStandard[] = { 90d, 130d, 140d, 160d, 180d  };
	protected double diastolicStandard[] = { 60d, 85d, 90d, 100d, 110d  };
	protected double systolicjudgeStandard[] = { 90d, 120d, 140d, 160d, 180d  };
	protected double diastolicjudgeStandard[] = { 60d, 80d, 90d, 100d, 110d  };
	

	/**
	 * The result of the blood pressure assessment, the first is the smallest value, the last is the maximum value
	 * 
	 * bloodPressureCategory
	 */
	public int[][] bloodPressureCategory = {
			{ 123, 173, 218, R.string.bloodPressureCategory_usa_low },
			{ 172, 209, 111, R.string.bloodPressureCategory_usa_normal },
			{ 129, 175, 31, R.string.bloodPressureCategory_usa_preHigh },
			{ 246, 135, 139, R.string.bloodPressureCategory_usa_highStage1 },
			{ 239, 99, 104, R.string.bloodPressureCategory_usa_highStage2 },
			{ 244, 68, 73, R.string.bloodPressureCategory_usa_highCrisis } 
			};
	int normalBloodPressIndex = 1;//Normal blood pressure position (second, the default index from 0)
	int lowBloodPressIndex = 0;//blood pressure low position (index from 0)
	
	int optBloodPressimaldex=1;//blood pressure best location (index from 0)
	
	/**
	 * Index of the normal row in weightCategory; getNormalWeightCategory reads the inherited
	 * weightlist at this position.
	 */
	int normalweightIndex=1; 
	
	/**
	 * Three ascending BMI cut points bound four bands, as many as the four adult rows at the top
	 * of weightCategory.
	 */
	float weightJudgeStandard[] = { 18.5f,25f,30f};
	
	/**
	 *The evaluation results are followed by underweight, normal, overweight, obesity, then the child categories; the first is the smallest value, the last is the maximum value
	 */
	public int[][] weightCategory = {{ 62, 149, 226, R.string.weightCategory_underweight },
			{ 151, 220, 1, R.string.weightCategory_normal }, { 255, 203, 48, R.string.weightCategory_overweight }, { 239, 113, 118, R.string.weightCategory_obesity },
			{ 62, 149, 226, R.string.weightCategory_underweight_child },
			{ 151, 220, 1, R.string.weightCategory_normal },{  239, 113, 118, R.string.weightCategory_overweight_child }};
	
	
	/*child weight and height*/
	public int[][] childWeightCategory = {{  62, 149, 226, R.string.weightCategory_underweight_child },
			{ 151, 220, 1, R.string.weightCategory_normal },{  255, 203, 48, R.string.weightCategory_overweight_child }};
	public int[][] childHeightCategory = {{  62, 149, 226, R.string.heightCategory_underheight_child },
		{ 151, 220, 1, R.string.weightCategory_normal },{  255, 203, 48, R.string.heightCategory_overheight_child }};
	
	/**
	 * Three body-fat cut points for men, paired with the four fractions in the next array, which
	 * is one more than the cut points and ends at 1. The women's pair below has the same shape.
	 */
	int FatMassAngle4manBfps[] ={ 10, 20, 25};
	float FatMassAngle4manAnglePer[] = {0.13f,0.70f,0.87f,1f};
	
	int FatMassAngle4grilBfps[] ={ 18, 28, 30};
	float FatMassAngle4girlAnglePer[] = {0.13f,0.70f,0.87f,1f};
	
	/*child bmi*/
	public int[][] childBmi = { { 62, 149, 226, R.string.weightCategory_underweight },
			{ 151, 220, 1, R.string.weightCategory_normal },{  255, 203, 48, R.string.weightCategory_overweight },{  239, 113, 118, R.string.weightCategory_obesity }};
	/*-------------------The evaluation of physical berif starts-------------*/
	int Malerange[][]={{550,600,860},{430,580,860},{400,500,860}};
	/**
	 * Both range tables hold three rows of three ascending values, and every row ends in 860.
	 */
	int FemaleRange[][]={{500,700,860},{480,650,860},{450,550,860}};
	
	
	/**
	 * Fields declared below this constructor are still assigned before its body runs, since Java
	 * runs every instance initializer right after the superclass constructor.
	 * sectionRangeafterdeal stays null until the last line here.
	 */
	public LifesenseData4USA() {
		initBaseCalculateManagerData(bloodPressureCategory, weightCategory,
				childWeightCategory, childHeightCategory, childBmi);
		sectionRangeafterdeal=initBloodPressSectionRange(bloodPresshalfroundAnglePer);
	}
    /**
     * Men's age-banded body-fat cut points: three ascending values per band, each band one or two
     * points above the one before.
     */
    int FatMassAngle4manBfps20_30[]={13,20,23};
	int FatMassAngle4manBfps30_40[]={14,21,24};
	int FatMassAngle4manBfps40_50[]={16,23,26};
	int FatMassAngle4manBfps50_60[]={17,24,27};
	int FatMassAngle4manBfps60_[]={18,25,28};
	
	/**
	 * Women's counterparts. Each value is six to eight points above the men's array with the same
	 * suffix, and likewise rises one or two points per band.
	 */
	int FatMassAngle4grilBfps20_30[]={19,28,31};
	int FatMassAngle4grilBfps30_40[]={20,29,32};
	int FatMassAngle4grilBfps40_50[]={22,30,33};
	int FatMassAngle4grilBfps50_60[]={23,31,34};
	int FatMassAngle4grilBfps60_[]={24,32,35};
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
		return weighthalfroundAnglePer;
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

	@Override
	public BloodPressureEntity getNormalCategory() {
		// Reads the inherited bloodPressurelist at index 1, so that list needs at least two
		// entries before this is called. getNormalWeightCategory below has the same need for
		// weightlist.
		return bloodPressurelist.get(normalBloodPressIndex);
	}
	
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
	
	/**
	 * Returns the raw fractions; getSectionRangeafterdeal returns the array the constructor
	 * derived from them.
	 */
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

}
