/*
 * Holds one device record and its device-user list in a shared singleton, so they can be set in
 * one place and later reassigned to a family by update. update changes the held objects in place
 * and does not save them anywhere.
 */
package com.velrotro.lifesense.sdk.util;

import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;

import java.util.List;

public class DeviceHolder {
	private static DeviceHolder deviceHolder = null;
	public static DeviceHolder getInstance(){
		if(deviceHolder == null){
			deviceHolder = new DeviceHolder();
		}
		return deviceHolder;
	}
	LDeviceInfo lDeviceInfo = null;
	List<LDeviceUserInfo> lDeviceUserInfos = null;
	public LDeviceInfo getlDeviceInfo() {
		return lDeviceInfo;
	}
	public void setlDeviceInfo(LDeviceInfo lDeviceInfo) {
		this.lDeviceInfo = lDeviceInfo;
	}
	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}
	public void setlDeviceUserInfos(List<LDeviceUserInfo> lDeviceUserInfos) {
		this.lDeviceUserInfos = lDeviceUserInfos;
	}
	
	/**
	 * 更新设备信息和设备用户信息。
	 * @param familyId
	 */
	public void update(String familyId) {
		if (lDeviceInfo != null) {
			// The update time is stored as epoch milliseconds in text form.
			lDeviceInfo.setUpateTime(System.currentTimeMillis()+"");
			lDeviceInfo.setFamilyId(familyId);
			lDeviceInfo.setPendingSync(1);
		}
		// Each user is detached from its member, given a fresh ID and timestamp, and flagged
		// pending sync. A null or empty list is skipped.
		if(lDeviceUserInfos !=null && lDeviceUserInfos.size()>0){
			for(LDeviceUserInfo deviceUser :lDeviceUserInfos){
				deviceUser.setUpateTime(System.currentTimeMillis()+"");
				deviceUser.setFamilyId(familyId);
				deviceUser.setMemberId("");
				deviceUser.setDeviceUserId(UUIDGenerator.getUUID());
				deviceUser.setPendingSync(1);
			}
		}
	}
}
