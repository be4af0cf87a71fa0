/*
 * Maps a body fat percentage to a needle angle of at most 180 degrees on a half dial for the
 * member currently selected. getAngle reads the current family and member ids from SharePreUtil,
 * loads that member's age through LMemberInfoDao, and then walks fixed bfp bands from
 * LifesenseData to build the angle. Colors come from the weight list, and ranges come from
 * StandardsManager.initRanges.
 */
package com.velrotro.lifesense.sdk.standards;

import android.content.Context;

import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

public class FatMassCaculate {
	
	//=== 获取脂肪实例 ================================================================
	private static FatMassCaculate canculateAngel = null;
	LifesenseData lifesenseData = null;
	
	private FatMassCaculate(){
		lifesenseData = StandardsManager.getinstance().getLifesenseData();
	}
	
	public static  FatMassCaculate getinstance(){
		if(canculateAngel==null)
			canculateAngel = new FatMassCaculate();
		return canculateAngel ;
	}
	
	//=== 获取脂肪对应百分比======================================================================
	
	public double getAngle(int gender,double bfp, Context context){
		float 	angle=0;
		// Holds 180 so that each anglePer fraction is scaled to degrees on the half dial.
		int pi=180;
		SharePreUtil sharePreUtil = new SharePreUtil(context);
		String curFamilyId = sharePreUtil.getFamilyId();
		String curMemberId = sharePreUtil.getMemberId(curFamilyId);
		LFamilyInfoDao.getInstance().findLLFamilyInfoById(curFamilyId);
		LMemberInfo mi = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
		int age=mi.getAge();
		if(gender==1)//man
		{
			float[] anglePer = lifesenseData.getFatMassAngle4manAnglePer();
			
			int[] bfps = lifesenseData.getFatMassAngle4manBfps();
			lifesenseData.getfatMassbfps(gender, age);
			// There are four bands: below bfps[0], from bfps[0] through bfps[1], above bfps[1]
			// through bfps[2], and above bfps[2]. Each band starts at its lower anglePer mark and
			// adds a share of the gap to the next mark, using fixed widths of 10, 10, 5 and 10
			// points. With anglePer[0] 0.25, bfp 5 gives 0.25*5/10*180=22.5.
			if(bfp<bfps[0]){
				angle=(float)(anglePer[0]*bfp/10)*pi;
			}else if(bfps[0]<=bfp&&bfp<=bfps[1]){
				angle=(float)anglePer[0]*pi+(float)((anglePer[1]-anglePer[0])*(bfp-bfps[0])/10)*pi;
			}else if(bfps[1]<bfp&&bfp<=bfps[2]){
				angle=(float)anglePer[1]*pi+(float)((anglePer[2]-anglePer[1])*(bfp-bfps[1])/5)*pi;
			}
			else if(bfp>bfps[2]){
				angle=(float)anglePer[2]*pi+(float)((1-anglePer[2])*(bfp-bfps[2])/10)*pi;
			}
		}else{
			float[] anglePer = lifesenseData.getFatMassAngle4manAnglePer();		
			lifesenseData.getfatMassbfps(gender, age);
			int[] bfps = lifesenseData.getFatMassAngle4grilBfps();
			if(bfp<bfps[0]){
				// Here the first band divides by bfps[0], so a reading equal to bfps[0] lands
				// exactly on 180*anglePer[0]. The third band uses a width of 2.
				angle=(float)(anglePer[0]*bfp/bfps[0])*pi;
			}else if(bfps[0]<=bfp&&bfp<=bfps[1]){
				angle=(float)anglePer[0]*pi+(float)((anglePer[1]-anglePer[0])*(bfp-bfps[0])/10)*pi;
			}else if(bfps[1]<bfp&&bfp<=bfps[2]){
				angle=(float)anglePer[1]*pi+(float)((anglePer[2]-anglePer[1])*(bfp-bfps[1])/2)*pi;
			}
			else if(bfp>bfps[2]){
				angle=(float)anglePer[2]*pi+(float)((1-anglePer[2])*(bfp-bfps[2])/10)*pi;
			}
		}
		// Only the upper end is clamped; angles past the last mark stop at 180.
		if(angle>180)angle=180;
		return angle;
	}
	

	/**
	 * 获取颜色
	 * @return
	 */
	public int[] getColors(){
		int[] a = new int[lifesenseData.getWeightlist().size()];
		for(int i=0;i<a.length;i++){
			a[i] = (lifesenseData.getWeightlist().get(i).getColor());
		}
		return a;
	}
	/**
	 * 按照标准计算分界线角度
	 * @return
	 */
	public float[] getAngleRanges(){
		// Passes to StandardsManager.initRanges the same anglePer array that getAngle uses.
		return StandardsManager.getinstance().initRanges(lifesenseData.getFatMassAngle4manAnglePer());
	}
}
