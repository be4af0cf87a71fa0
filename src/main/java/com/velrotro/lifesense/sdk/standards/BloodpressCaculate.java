/*
 * Turns a blood pressure reading into a needle angle from 0 to 180 degrees on a half-circle dial,
 * and hands out the dial's colors and section ranges from the shared LifesenseData. The single
 * instance fetches LifesenseData from StandardsManager when it is first built, so StandardsManager
 * must be ready before the first getinstance call.
 */
package com.velrotro.lifesense.sdk.standards;

import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;

public class BloodpressCaculate {
	
	//=== 获取血压实例 ================================================================
	private static BloodpressCaculate canculateAngel = null;
	LifesenseData lifesenseData = null;
	
	private BloodpressCaculate(){
		lifesenseData = StandardsManager.getinstance().getLifesenseData();
	}
	
	public static  BloodpressCaculate getinstance(){
		if(canculateAngel==null)
			canculateAngel = new BloodpressCaculate();
		return canculateAngel ;
	}
	
	//=== 获取血压对应百分比======================================================================
	
	public double getAngle(double systolic,double diastolic){
		BloodPressureEntity category = StandardsManager.getinstance().getBPCin(systolic, diastolic);
		double angle = 0;
		
		double[] tempStandard=null;
		double value = systolic;
		// The category picks the scale: if it is flagged systolic, the systolic standard and value
		// drive the angle; otherwise the diastolic ones do.
		if(category.isSys()){
			tempStandard = lifesenseData.getSystolicStandard();
			value = systolic;
		}else{
			tempStandard = lifesenseData.getDiastolicStandard();
			value = diastolic;
		}
		// The first and last gaps are mirrored outward to make the dial ends. For a standard
		// {90,120,140,160,180}, beginnum is 90-30=60 and endnum is 180+20=200.
		double beginnum = tempStandard[0]-(tempStandard[1]-tempStandard[0]);
		double endnum = tempStandard[4]+(tempStandard[4]-tempStandard[3]);
		//正常情况下数据
		switch (category.getLevel()) {
		case 0:
			if(value<=beginnum){
				angle = 0;
			}else{
				// Level 0 runs linearly from beginnum at 0 degrees to the first boundary at
				// 180*anglePer[0]. With beginnum 60, value 75, boundary 90 and anglePer[0] 0.2,
				// that is 36*0.5=18.
				angle = 0 + (180* lifesenseData.getHalfroundAnglePer()[0]-0)*((value-beginnum) / (tempStandard[0]-beginnum) );
			}
		break;
		default:
			// 等级超出范围时取最后一段
			if(category.getLevel()>=lifesenseData.getHalfroundAnglePer().length){
				// This writes back into the category entity returned by getBPCin, so the caller's
				// object holds the clamped level.
				category.setLevel(lifesenseData.getHalfroundAnglePer().length-1);
			}
			// Starts at the previous level's degree. The fraction is measured from the previous
			// boundary up to this level's boundary, or up to endnum for the last segment.
			double upper = category.getLevel()<tempStandard.length ? tempStandard[category.getLevel()] : endnum;
			angle = 180* lifesenseData.getHalfroundAnglePer()[category.getLevel()-1]+(180* lifesenseData.getHalfroundAnglePer()[category.getLevel()]-180* lifesenseData.getHalfroundAnglePer()[category.getLevel()-1])*((value-tempStandard[category.getLevel()-1]) / (upper-tempStandard[category.getLevel()-1]) );
		break;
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
		int[] a = new int[lifesenseData.getBloodPressureCategoryList().size()];
		for(int i=0;i<a.length;i++){
			a[i] = (lifesenseData.getBloodPressureCategoryList().get(i).getColor());
		}
		return a;
	}
	/**
	 * 按照标准血压计分界线和度
	 * @return
	 */
	public float[] getAngleRanges(){
		return lifesenseData.getSectionRangeafterdeal();
	}
}
