/*
 * Builds a BMI record whenever a weight or a height is added, pairing it with the member's latest
 * stored value of the other measure, and saves it through the BMI DAO. Heights are kept in
 * centimetres and turned into metres before the formula, and the result is rounded to one decimal.
 * If no usable height or weight is found, the method returns without writing anything.
 */
package com.velrotro.lifesense.sdk.util;

import com.velrotro.lifesense.sdk.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;

import java.util.Locale;

public class BmiUtil {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static BmiUtil bmiUtil = null;
	private LBmiInfoDao bmiInfoDao = LBmiInfoDao.getInstance();
	private LHeightInfoDao heightInfoDao = LHeightInfoDao.getInstance();
	private LWeightInfoDao weightInfoDao = LWeightInfoDao.getInstance();

	public static BmiUtil getInstance() {
		if (null == bmiUtil)
			bmiUtil = new BmiUtil();

		return bmiUtil;
	}

	private BmiUtil() {
		super();
	}

	
	public void insertBmiWhenAddWeight(LWeightInfo weight) {
			LBmiInfo bmiInfo = new LBmiInfo();
			double height = findHeight(weight.getMemberId());
			// Zero means no stored height for the member, because findHeight maps any non-positive
			// value to 0, so no BMI record is written.
			if (height == 0)
				return;
			// Height is in centimetres. For example, 175 cm and 70 kg give 70 / (1.75 * 1.75) ≈
			// 22.857, which is formatted to "22.9" and parsed back as 22.9.
			double bmi = getBmi(height/100.0, weight.getWeight());
			// Locale.US keeps a dot as the decimal separator, so parseDouble can read the text
			// back in any default locale.
			String tempBmi = String.format(Locale.US, "%.1f", bmi);
			bmi = Double.parseDouble(tempBmi);
			bmiInfo.setBmi(bmi);
			bmiInfo.setBmiId(UUIDGenerator.getUUID());
			bmiInfo.setCreateDate(weight.getCreateDate());
			bmiInfo.setDeleted(0);
			bmiInfo.setFamilyId(weight.getFamilyId());
			
			bmiInfo.setHeight(height);
			// The feet value is converted here from the height in metres, while the height path
			// copies it from the height record.
			bmiInfo.setHeight_ft(UnitConverUtil.m2ft(height / 100.0));
			bmiInfo.setDeviceId(weight.getDeviceId());
			bmiInfo.setDevicePicture(weight.getPicture());
			bmiInfo.setDeviceSn(weight.getDeviceSn());
			bmiInfo.setModelNum(weight.getModelNum());
			bmiInfo.setPicture(weight.getPicture());
			bmiInfo.setProductTypeId(weight.getProductTypeId());
			bmiInfo.setMemberId(weight.getMemberId());
			bmiInfo.setUpdateTime(weight.getUpdateTime());
			bmiInfo.setWeight(weight.getWeight());
			bmiInfo.setWeight_pound(weight.getWeight_pound());
			bmiInfo.setWeightId(weight.getWeightId());
			// Set to 1, as DeviceHolder.update also does, marking the new record as pending sync.
			bmiInfo.setPendingSync(1);
			bmiInfoDao.add(bmiInfo);
	}

	public void insertBmiWhenAddHeight(LHeightInfo height) {
					LBmiInfo bmiInfo = new LBmiInfo();
					double weight = findWeight(height.getMemberId());
				// Zero means no stored weight, so nothing is written. The weight is in kilograms,
				// which is why kg2lb is used below.
				if(weight == 0 ){
					return ;
				}
				double bmi = getBmi(height.getHeight()/100.0, weight);
				String tempBmi = String.format(Locale.US, "%.1f", bmi);
				bmi = Double.parseDouble(tempBmi);
				bmiInfo.setBmi(bmi);
				bmiInfo.setBmiId(UUIDGenerator.getUUID());
				bmiInfo.setCreateDate(height.getCreateDate());
				bmiInfo.setDeleted(0);
				bmiInfo.setFamilyId(height.getFamilyId());
				
				bmiInfo.setHeight(height.getHeight());
				bmiInfo.setHeight_ft(height.getHeight_ft());
				bmiInfo.setHeightId(height.getHeightId());
				bmiInfo.setDeviceId(height.getDeviceId());
				bmiInfo.setDevicePicture(height.getPicture());
				bmiInfo.setDeviceSn(height.getDeviceSn());
				bmiInfo.setModelNum(height.getModelNum());
				bmiInfo.setPicture(height.getPicture());
				bmiInfo.setProductTypeId(height.getProductTypeId());
				bmiInfo.setMemberId(height.getMemberId());
				bmiInfo.setUpdateTime(height.getUpdateTime());
				bmiInfo.setWeight(weight);
				bmiInfo.setWeight_pound(UnitConverUtil.kg2lb(weight));
				bmiInfo.setPendingSync(1);
				bmiInfoDao.add(bmiInfo);
	}

	/**
	 * 寻找最新身高。
	 * 
	 * @param memberId
	 */
	private double findHeight(String memberId) {
			double height = LHeightInfoDao.getInstance().getLatestOneHeight(memberId);
			// Any non-positive value from the DAO becomes 0, the callers' signal for "no height".
			return height>0?height:0;
	}

	/**
	 * 寻找最新体重。
	 * 
	 * @param memberId
	 */
	private double findWeight(String memberId) {
		double weight = LWeightInfoDao.getInstance().getLatestOneWeightDouble(memberId);
		// Any non-positive value becomes 0, the caller's signal for "no weight".
		return weight > 0 ? weight : 0;
		
	}

	/**
	 * 获取bmi
	 * 
	 * @param height
	 *            身高(单位米)
	 * @param weight
	 *            体重
	 */
	public double getBmi(double height, double weight) {
		// Expects height in metres. A height of 0 would give Infinity, or NaN if the weight is
		// also 0.
		return weight / (height * height);
	}
}
