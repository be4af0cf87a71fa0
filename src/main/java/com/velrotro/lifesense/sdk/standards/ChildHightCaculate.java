/*
 * Maps a child's height to a needle angle from 0 to 180 degrees on a three-section half dial, with
 * boundaries from age and gender polynomials. getAngleRanges stores four height boundaries in
 * instance fields, and getAngle calls it and then reads them. getAngle also records the chosen
 * band's color in a field, so getColor reflects only the most recent getAngle call on the shared
 * singleton.
 */
package com.velrotro.lifesense.sdk.standards;

import android.util.Log;

import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.ChildHeightEntity;
import com.velrotro.lifesense.sdk.standards.entity.ChildType;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.formula.HeightFormula;

public class ChildHightCaculate {
	
	//=== 获取实例 ================================================================
	private static ChildHightCaculate canculateAngel = null;
	LifesenseData lifesenseData = null;
	/**
	 * Boundaries written by getAngleRanges. For a child who matches none of the four types, they
	 * keep the previous call's values, which start at zero.
	 */
	double sd3_ = 0;
	double sd2_ = 0;
	double sd2 = 0;
	double sd3 = 0;
	/**
	 * Set by getAngle to the color of the band the height fell in, and read back by getColor.
	 */
	private int color;
	float[] defaultAnges = new float[] {60,60,60};
	
	private ChildHightCaculate(){
		lifesenseData = StandardsManager.getinstance().getLifesenseData();
	}
	
	public float[] getDefaultAnges() {
		return defaultAnges;
	}

	public void setDefaultAnges(float[] defaultAnges) {
		this.defaultAnges = defaultAnges;
	}

	public static  ChildHightCaculate getinstance(){
		if(canculateAngel==null)
			canculateAngel = new ChildHightCaculate();
		return canculateAngel ;
	}
	//=== 获取身高对应百分比======================================================================
	/**
	 * 根据性别和出生日期，获取百分比
	 * @param birth
	 * @param dataTime
	 * @param gender
	 * @param height
	 */
	public double getAngle(String birth,String dataTime,int gender,double height){
		int[] colors = getColors();
		float[] angleFloat = getAngleRanges(birth,dataTime,gender,height);
		// Four boundaries in rising order mark three bands, each spread linearly over its slice of
		// angleFloat.
		double[] ds = {sd3_,sd2_,sd2,sd3};
		float angle=0;
		color = 0;
		// Heights below the lowest boundary give 0 with the first color. Heights at or above the
		// top give 180 with the last color.
		if(height<ds[0]){
			color = colors[0];
			angle = 0;
		}
		else if(height>=ds[3]){
			color = colors[2];
			angle = 180;
		}
		else if(ds[0]<=height&&height<ds[1]){
			color = colors[0];
			angle = (float)(angleFloat[0]*((height-ds[0])/(ds[1]-ds[0])));
		}else if(ds[1]<=height&&height<ds[2]){
			color = colors[1];
			angle = (float)(angleFloat[0]+angleFloat[1]*((height-ds[1]) / (ds[2]-ds[1])));
		}
		else if(ds[2]<=height&&height<ds[3]){
			color = colors[2];
			// The top band takes the remainder of 180 after the first two slices.
			angle = (float)(angleFloat[0] + angleFloat[1] + (180-angleFloat[1]-angleFloat[0])*((height-ds[2]) / (ds[3]-ds[2])));
		}
		return angle;
	}
	public int getColor(){
		return color;
	}
	/**
	 * 获取颜色
	 * @return
	 */
	public int[] getColors(){
		// One color per height category, in list order; getAngle reads indices 0 to 2, so the list
		// needs at least three entries.
		int[] a = new int[lifesenseData.getChildHeightCategorylist().size()];
		for(int i=0;i<a.length;i++){
			a[i] = (lifesenseData.getChildHeightCategorylist().get(i).getColor());
		}
		return a;
	}
	
	/**
	 * 动态计算按照年龄。坐标轴每一分界度数
	 * @return
	 */
	public float[] getAngleRanges(String birth,String dataTime,int gender,double height){
		float[] angleFloat = new float[3];
		ChildType type = ChildType.getChildType(birth, gender);
		if(type==ChildType.Boy0_24Month){
			// Under two years, age is counted in whole months.
			int x = (int)DateUtil.caculateMonthAge(birth, dataTime);
			sd2_ = -9.668812e-08 * Math.pow(x,6) + 2.018185762e-05 * Math.pow(x,5) - 0.00118339082965 * Math.pow(x,4) + 0.03214542802705 * Math.pow(x,3) - 0.4733012191002 * Math.pow(x,2) + 4.73407643394568 * x + 46.69757051995088;
			sd2 = -1.21667142e-06 * Math.pow(x,6) + 0.00011244176788 * Math.pow(x,5) - 0.00413077436004 * Math.pow(x,4) + 0.07785137473294 * Math.pow(x,3) - 0.82137540447482 * Math.pow(x,2) + 6.10585292557304 * x + 53.86554964205222;
			// The outer boundaries mirror the inner gap, so all four are evenly spaced: sd2_ 80
			// and sd2 90 give sd3_ 70 and sd3 100.
			sd3_ = sd2_-(sd2-sd2_);
			sd3 = sd2+(sd2-sd2_);
		}else if(type==ChildType.Boy2_18year){
			float x = DateUtil.caculateMonthAge(birth, dataTime)/12f;
			// 年龄按半岁取整
			if(x%1>=0.5){
				x = (int)x+0.5f;
			}else{
				x = (int)x;
			}
			sd2_ = 2.08789489e-6 * Math.pow(x,8) - 0.00013949872186 * Math.pow(x,7) + 0.00371959354291 * Math.pow(x,6) - 0.05058949415923 * Math.pow(x,5) + 0.37092710505867 * Math.pow(x,4) -1.38734197905832 * Math.pow(x,3) + 1.67648711519257 * Math.pow(x,2) + 10.28500335497492 * x + 60.88342086331576;
			sd2 = -3.484292e-08 * Math.pow(x,10) + 2.56391711e-06 * Math.pow(x,9) - 7.277515587e-05 * Math.pow(x,8) + 0.00091750921167 * Math.pow(x,7) - 0.00230033448508 * Math.pow(x,6) - 0.07334766884584 * Math.pow(x,5) + 0.931299279381 * Math.pow(x,4) - 4.92047804410258 * Math.pow(x,3) + 12.50449603006368 * Math.pow(x,2) - 5.12297986639204 * x + 83.01383245060262;
			sd3_ = sd2_-(sd2-sd2_);
			sd3 = sd2+(sd2-sd2_);
		}else if(type==ChildType.Girl0_24Month){
			int x = DateUtil.caculateMonthAge(birth, dataTime);
			sd2_ = 6.9934378e-07 * Math.pow(x,6) - 3.72663468e-05 * Math.pow(x,5) + 0.00036379246093 * Math.pow(x,4) + 0.01254313243181 * Math.pow(x,3) - 0.34509087803875 * Math.pow(x,2) + 4.25864486628861 * x + 46.18175271669377;
			sd2 = -1.00916812e-06 * Math.pow(x,6) + 9.322866646e-05 * Math.pow(x,5) - 0.00345546768828 * Math.pow(x,4) + 0.06617231912567 * Math.pow(x,3) - 0.71397985110504 * Math.pow(x,2) + 5.61305868981265 * x + 53.06234825019235;
			sd3_ = sd2_-(sd2-sd2_);
			sd3 = sd2+(sd2-sd2_);
		}else if(type==ChildType.Girl2_18year){
			float x = DateUtil.caculateMonthAge(birth, dataTime)/12f;
			// 年龄按半岁取整
			if(x%1>=0.5){
				x = (int)x+0.5f;
			}else{
				x = (int)x;
			}
			// Girls aged 2 to 18 take both inner boundaries from HeightFormula, using the
			// half-year age.
			sd2_ = HeightFormula._2sd4F18Height(x);
			sd2 = HeightFormula.p2sd4F18Height(x);
			sd3_ = sd2_-(sd2-sd2_);
			sd3 = sd2+(sd2-sd2_);
		}
		// Because the boundaries are evenly spaced, span is three times the gap, so each slice
		// comes out at about 60 degrees apart from float rounding. With 70, 80, 90 and 100 it is
		// 180*10/30=60, then 120-60=60, then 60.
		angleFloat[0] = (float)(180*((Math.abs(sd2_-sd3_)) / Math.abs((sd3-sd3_))));
		angleFloat[1] = (float)(180*((Math.abs(sd2-sd3_)) / Math.abs((sd3-sd3_)))-angleFloat[0]);
		angleFloat[2] = 180-angleFloat[0]-angleFloat[1];
		// Logs the four boundaries and the height at warning level under the tag "-angle-".
		Log.w("-angle-", "sd3_:"+sd3_+",sd2_:"+sd2_+",sd2:"+sd2+",sd3:"+sd3+",height:"+height);
		return angleFloat;
	
	}

}
