/*
 * Gathers the records one initDownload reply brings (family, members, devices, device users,
 * readings, BMI records and health advices) and writes them into the local database in one save()
 * call. The lists have no setters, so callers fill them through the getters, and each getter
 * returns the live list that save() later walks. Each list starts empty and is never replaced. The
 * five timestamps are set together through setTimestamps and stay null until then.
 */
package com.velrotro.lifesense.sdk.network.model;

import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What an initDownload reply brought, as local records, with the per-type timestamps that tell
 * how far each type is downloaded ("-1": done). save() stores every record through its DAO, a
 * record already stored being replaced.
 */
public class InitDownloadObj {
	/**
	 * This is the only single record. save() skips it when it is null, unlike the lists, which may
	 * be empty but are never null.
	 */
	private LFamilyInfo lFamilyInfo;
	private final List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
	private final List<LDeviceInfo> lDeviceInfos = new ArrayList<LDeviceInfo>();
	private final List<LDeviceUserInfo> lDeviceUserInfos = new ArrayList<LDeviceUserInfo>();
	private final List<LWeightInfo> lWeightInfos = new ArrayList<LWeightInfo>();
	private final List<LBloodPressureInfo> lBloodPressureInfos = new ArrayList<LBloodPressureInfo>();
	private final List<LHeightInfo> lHeightInfos = new ArrayList<LHeightInfo>();
	private final List<LSportInfo> lSportInfos = new ArrayList<LSportInfo>();
	private final List<LBmiInfo> lBmiInfos = new ArrayList<LBmiInfo>();
	private final List<LHealthAdvices> lHealthAdvices = new ArrayList<LHealthAdvices>();
	private String ts, weightTs, bpTs, heightTs, walkingTs;

	/**
	 * The method is synchronized on this object, so two threads calling save() on the same
	 * instance run one after the other. Records go in a fixed order: family, members, devices,
	 * device users, weights, blood pressure, heights, sports, BMI, then advices. For most types
	 * update() is tried first, and add() runs only when update() returns false. The lists are not
	 * cleared, so a second call goes through every record again.
	 */
	public synchronized void save() {
		if (lFamilyInfo != null && !LFamilyInfoDao.getInstance().update(lFamilyInfo)) {
			LFamilyInfoDao.getInstance().add(lFamilyInfo);
		}
		for (LMemberInfo member : lMemberInfos) {
			if (!LMemberInfoDao.getInstance().update(member)) {
				LMemberInfoDao.getInstance().add(member);
			}
		}
		for (LDeviceInfo device : lDeviceInfos) {
			// Devices are looked up by deviceId rather than by trying update() first.
			LDeviceInfo stored = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceId(device.getDeviceId());
			if (stored == null) {
				LDeviceInfoDao.getInstance().add(device);
			} else {
				// The incoming record's clientId is replaced by the stored one before the update,
				// so the locally kept clientId survives whatever the reply carried in that field.
				device.setClientId(stored.getClientId());
				LDeviceInfoDao.getInstance().update(device);
			}
		}
		for (LDeviceUserInfo user : lDeviceUserInfos) {
			if (!LDeviceUserInfoDao.getInstance().update(user)) {
				LDeviceUserInfoDao.getInstance().add(user);
			}
		}
		// Weights that update() did not match are collected and handed to addWeightList in one
		// call, instead of one add() per record. The call is made even when the list is empty.
		ArrayList<LWeightInfo> newWeights = new ArrayList<LWeightInfo>();
		for (LWeightInfo weight : lWeightInfos) {
			if (!LWeightInfoDao.getInstance().update(weight)) {
				newWeights.add(weight);
			}
		}
		LWeightInfoDao.getInstance().addWeightList(newWeights);
		for (LBloodPressureInfo bp : lBloodPressureInfos) {
			if (!LBloodPressureInfoDao.getInstance().update(bp)) {
				LBloodPressureInfoDao.getInstance().add(bp);
			}
		}
		for (LHeightInfo height : lHeightInfos) {
			if (!LHeightInfoDao.getInstance().update(height)) {
				LHeightInfoDao.getInstance().add(height);
			}
		}
		for (LSportInfo sport : lSportInfos) {
			if (!LSportInfoDao.getInstance().update(sport)) {
				LSportInfoDao.getInstance().add(sport);
			}
		}
		for (LBmiInfo bmi : lBmiInfos) {
			if (!LBmiInfoDao.getInstance().update(bmi)) {
				LBmiInfoDao.getInstance().add(bmi);
			}
		}
		saveAdvices();
	}

	/**
	 * Advices are only ever inserted: one whose id is already stored is left as it is, not updated
	 * with the downloaded copy. Because the method is protected, a subclass can change this step,
	 * which save() always runs last.
	 */
	protected void saveAdvices() {
		for (LHealthAdvices advice : lHealthAdvices) {
			if (LHealthAdviceDao.getInstance().findHealthAdviceById(advice.getId()) == null) {
				LHealthAdviceDao.getInstance().add(advice);
			}
		}
	}

	public LFamilyInfo getlFamilyInfo() {
		return lFamilyInfo;
	}

	public void setlFamilyInfo(LFamilyInfo lFamilyInfo) {
		this.lFamilyInfo = lFamilyInfo;
	}

	/** The reply's ts (where updateDownload goes on from) and the per-type timestamps. */
	public void setTimestamps(String ts, String weightTs, String bpTs, String heightTs, String walkingTs) {
		this.ts = ts;
		this.weightTs = weightTs;
		this.bpTs = bpTs;
		this.heightTs = heightTs;
		this.walkingTs = walkingTs;
	}

	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}

	public List<LMemberInfo> getlMemberInfos() {
		return lMemberInfos;
	}

	public List<LDeviceInfo> getlDeviceInfos() {
		return lDeviceInfos;
	}

	public List<LWeightInfo> getlWeightInfos() {
		return lWeightInfos;
	}

	public List<LBloodPressureInfo> getlBloodPressureInfos() {
		return lBloodPressureInfos;
	}

	public List<LHeightInfo> getlHeightInfos() {
		return lHeightInfos;
	}

	public List<LSportInfo> getlSportInfos() {
		return lSportInfos;
	}

	public List<LBmiInfo> getlBmiInfos() {
		return lBmiInfos;
	}

	public List<LHealthAdvices> getlHealthAdvices() {
		return lHealthAdvices;
	}

	public String getTs() {
		return ts;
	}

	public String getWeightTs() {
		return weightTs;
	}

	public String getBpTs() {
		return bpTs;
	}

	public String getHeightTs() {
		return heightTs;
	}

	public String getWalkingTs() {
		return walkingTs;
	}
}
