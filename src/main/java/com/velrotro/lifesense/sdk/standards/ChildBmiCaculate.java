/*
 * Maps a 2 to 18 year old child's BMI to a needle angle from 0 to 180 degrees on a half dial whose
 * four sections change with age and gender. getAngleRanges works out five age-based BMI boundaries
 * and stores them in instance fields; getAngle calls it first and then reads those fields, so the
 * boundaries are shared state on the one singleton and are rebuilt on every call. Colors come from
 * the child BMI category list in LifesenseData.
 */
package com.velrotro.lifesense.sdk.standards;

import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.ChildBmiEntity;
import com.velrotro.lifesense.sdk.standards.entity.ChildType;
import com.velrotro.lifesense.sdk.util.DateUtil;

public class ChildBmiCaculate {
	
	//=== 获取实例 ================================================================
	private static ChildBmiCaculate canculateAngel = null;
	LifesenseData lifesenseData = null;
	/**
	 * These five boundaries are written only by getAngleRanges. For a child who matches neither
	 * 2-18 year type, they keep the values from the previous call, which start at zero.
	 */
	double min=0;
	double sd2_=0;
	double sd1=0;
	double sd2=0;
	double max=0;
	float[] defaultAnges = new float[] {45,45,45,45};
	
	private ChildBmiCaculate(){
		lifesenseData = StandardsManager.getinstance().getLifesenseData();
	}
	
	public float[] getDefaultAnges() {
		return defaultAnges;
	}

	public void setDefaultAnges(float[] defaultAnges) {
		this.defaultAnges = defaultAnges;
	}

	public static  ChildBmiCaculate getinstance(){
		if(canculateAngel==null)
			canculateAngel = new ChildBmiCaculate();
		return canculateAngel ;
	}
	//=== 获取bmi对应百分比======================================================================
	/**
	 * 根据性别和出生日期，获取百分比
	 * @param birth
	 * @param dataTime
	 * @param gender
	 * @param bmi
	 */
	public double getAngle(String birth,String dataTime,int gender,double bmi){
		float angle=0;
		float[] angleFloat = getAngleRanges(birth,dataTime,gender,bmi);
		int[] colors = getColors();
		// Boundaries in rising order; each band between two of them maps linearly onto the
		// matching slice of angleFloat.
		double[] ds = {min,sd2_,sd1,sd2,max};
		// Readings below min pin the needle at 0, and readings at or above max pin it at 180.
		if(bmi<ds[0]){
			int color = colors[0];
			angle = 0;
		}
		else if(bmi>=ds[4]){
			int color = colors[3];
			angle = 180;
		}
		else if(ds[0]<=bmi&&bmi<ds[1]){
			int color = colors[0];
			// Example with min 10, sd2_ 15 and angleFloat[0] 56.25: bmi 12.5 is halfway through
			// the band, giving 28.125 degrees.
			angle = (float)(angleFloat[0]*((bmi-ds[0])/(ds[1]-ds[0])));
		}else if(ds[1]<=bmi&&bmi<ds[2]){
			int color = colors[1];
			angle = (float)(angleFloat[0]+angleFloat[1]*((bmi-ds[1]) / (ds[2]-ds[1])));
		}
		else if(ds[2]<=bmi&&bmi<ds[3]){
			int color = colors[2];
			angle = (float)(angleFloat[0] + angleFloat[1] + angleFloat[2]*((bmi-ds[2]) / (ds[3]-ds[2])));
		}
		else if(ds[3]<=bmi&&bmi<ds[4]){
			int color = colors[3];
			// The last band gets what is left of 180 after the first three slices, which equals
			// angleFloat[3].
			angle = (float)(angleFloat[0] + angleFloat[1] + angleFloat[2]+(180-angleFloat[1]-angleFloat[0]-angleFloat[2])*((bmi-ds[3]) / (ds[4]-ds[3])));
		}
		
		//校验数据，并给个固定值
		if(angle<0) angle=0;
		else if(angle>180)angle = 180;
		return angle;
	}
	
	/**
	 * 获取颜色
	 * @return
	 */
	public int[] getColors(){
		// One color per category, in list order; getAngle reads indices 0 to 3, so the list needs
		// at least four entries.
		int[] a = new int[lifesenseData.getChildBmiCategorylist().size()];
		for(int i=0;i<a.length;i++){
			a[i] = (lifesenseData.getChildBmiCategorylist().get(i).getColor());
		}
		return a;
	}
	
	/**
	 * 动态计算按照年龄。坐标轴每一分界度数
	 * @return
	 */
	public float[] getAngleRanges(String birth,String dataTime,int gender,double bmi){
		float[] angleFloat = new float[4];
		ChildType type = ChildType.getChildType(birth, gender);
		if(type==ChildType.Boy2_18year){
			// Age in whole years, truncated: 29 months gives 2.
			int x = (int) ((int)DateUtil.caculateMonthAge(birth, dataTime)/12f);

			// Three eighth-degree polynomials in the whole-year age give the three inner
			// boundaries.
			sd2_ = -1.0464356e-07 * Math.pow(x,8) + 8.02747935e-06 * Math.pow(x,7) - 0.00025231799903 * Math.pow(x,6) + 0.00417961103192 * Math.pow(x,5) - 0.0390986515467 * Math.pow(x,4) + 0.20360778549694 * Math.pow(x,3) - 0.48249171330729 * Math.pow(x,2) - 0.17552945188192 * x + 15.3175608221497;
			sd1 = 4.224e-09 * Math.pow(x,8) - 2.2526425e-07 * Math.pow(x,7) + 3.68925718e-06 * Math.pow(x,6) + 8.17763846e-06 * Math.pow(x,5) - 0.00070253560636 * Math.pow(x,4) - 0.00439583909255 * Math.pow(x,3) + 0.27588730241059 * Math.pow(x,2) - 1.98729581584005 * x + 20.565327844943;
			sd2 = 4.520392e-08 * Math.pow(x,8) - 3.48893522e-06 * Math.pow(x,7) + 0.00010944393224 * Math.pow(x,6) - 0.0017723418014 * Math.pow(x,5) + 0.01593469273548 * Math.pow(x,4) - 0.09445863851539 * Math.pow(x,3) + 0.61537070568161 * Math.pow(x,2) - 2.81266795049429 * x + 22.9219060393879;

			// The outer boundaries mirror the outer gaps: sd2_ 15, sd1 20 and sd2 23 give min 10
			// and max 26.
			min = sd2_-(sd1-sd2_);
			max = sd2+(sd2-sd1);
		}else if(type==ChildType.Girl2_18year){
			int x = (int) ((int)DateUtil.caculateMonthAge(birth, dataTime)/12f);

			sd2_  = -8.257658e-08 * Math.pow(x,8) + 6.32955317e-06 * Math.pow(x,7) - 0.00019630455601 * Math.pow(x,6) + 0.00315618514936 * Math.pow(x,5) - 0.02824316765471 * Math.pow(x,4) + 0.14185320008734 * Math.pow(x,3) - 0.34328899877342 * Math.pow(x,2) - 0.10701107014008 * x + 14.6033880187616;
			sd1 = -6.029586e-08 * Math.pow(x,8) + 4.03552567e-06 * Math.pow(x,7) - 9.89930812e-05 * Math.pow(x,6) + 0.00096732389473 * Math.pow(x,5) - 6.51431468e-05 * Math.pow(x,4) - 0.07102461778397 * Math.pow(x,3) + 0.62036560366439 * Math.pow(x,2) - 2.42698724210238 * x + 20.1687709308324;
			sd2 = 8.1775e-10 * Math.pow(x,8) - 1.39504446e-06 * Math.pow(x,7) + 0.00010329160658 * Math.pow(x,6) - 0.00311317679039 * Math.pow(x,5) + 0.04809544430793 * Math.pow(x,4) - 0.40915673063333 * Math.pow(x,3) + 2.01685163586945 * Math.pow(x,2) - 5.45301774491467 * x + 24.2473116742928;
						
			min = sd2_-(sd1-sd2_);
			max = sd2+(sd2-sd1);
		}
		// Each slice is proportional to its boundary's distance from min, and the four add up to
		// 180. With min 10, sd2_ 15, sd1 20, sd2 23 and max 26 the span is 16, giving 56.25,
		// 56.25, 33.75 and 33.75 degrees.
		angleFloat[0] = (float)(180*(Math.abs(sd2_-min) / Math.abs(max-min)));
		angleFloat[1] = (float)(180*(Math.abs(sd1-min) / Math.abs(max-min))-angleFloat[0]);
		angleFloat[2] = (float)(180*(Math.abs(sd2-min) / Math.abs(max-min))-angleFloat[0]-angleFloat[1]);
		angleFloat[3] = 180-angleFloat[0]-angleFloat[1]-angleFloat[2];
		
		return angleFloat;
	
	}

}
