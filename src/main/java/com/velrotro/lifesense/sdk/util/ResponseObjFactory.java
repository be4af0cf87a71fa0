/*
 * Parses each server reply with one shared Gson into the package-level Reply, then picks by
 * request type which parts go into the ResponseObject: a flag or url as an argument, or a mapped
 * object. For the two download types, fill walks every record list in the reply through the to*
 * mappers, passing the family id from familyAccount to the records that carry none and collecting
 * device users into a shared list as devices are mapped. Missing lists are read as empty and
 * missing texts mostly as empty strings, so callers get empty collections rather than nulls.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;
import com.velrotro.lifesense.sdk.database.vo.LHealthNews;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.constant.NConstants;
import com.velrotro.lifesense.sdk.network.model.Account;
import com.velrotro.lifesense.sdk.network.model.BloodPressureDatas;
import com.velrotro.lifesense.sdk.network.model.BmiDatas;
import com.velrotro.lifesense.sdk.network.model.Device;
import com.velrotro.lifesense.sdk.network.model.DeviceUser;
import com.velrotro.lifesense.sdk.network.model.GetDeviceInfoObj;
import com.velrotro.lifesense.sdk.network.model.HeightMeasurementData;
import com.velrotro.lifesense.sdk.network.model.InitDownloadObj;
import com.velrotro.lifesense.sdk.network.model.Member;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.model.UpdateDowloadObj;
import com.velrotro.lifesense.sdk.network.model.WalkingMeasurementNoSleepData;
import com.velrotro.lifesense.sdk.network.model.WeightDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a server reply into the ResponseObject the screens read, never null: the responseCode (999
 * when the reply can't be read), and for the replies that carry data the records mapped back from
 * the wire names (id, measurement_date, memo, familyAccountId, ...) to the local ones.
 */
public class ResponseObjFactory {
	/**
	 * Created on first use; getInstance is synchronized so two threads starting together still
	 * share one factory.
	 */
	private static ResponseObjFactory factory = null;
	/**
	 * One Gson is reused for every reply; it holds no per-call state.
	 */
	private final Gson gson = new Gson();

	/** The reply as Gson reads it; each field is a JSON key. */
	static class Reply {
		/**
		 * Gson builds Reply through its no-argument constructor, so this default survives when the
		 * reply has no responseCode key, and such a reply reads as an IO error.
		 */
		int responseCode = NConstants.REQUEST_IO_ERROR;
		/**
		 * ts goes back to the caller as arg1; the per-kind weight, bp, height and walking stamps
		 * go into the download object through setTimestamps.
		 */
		String ts, weight_ts, bp_ts, height_ts, walking_ts, pairing, bindFlag, url;
		Account familyAccount;
		List<Member> members;
		List<Device> devices;
		Device device;
		List<WeightDatas> weightDatas;
		List<BloodPressureDatas> bloodPressureDatas;
		List<HeightMeasurementData> heightDatas;
		List<WalkingMeasurementNoSleepData> walkingDatas;
		List<BmiDatas> bmiDatas;
		/**
		 * Advice and news arrive already in their local types, so they are passed on without
		 * mapping.
		 */
		List<LHealthAdvices> healthAdvices;
		ArrayList<LHealthNews> healthNews;
	}

	public static synchronized ResponseObjFactory getInstance(Context context) {
		if (factory == null) {
			factory = new ResponseObjFactory();
		}
		return factory;
	}

	public ResponseObject getResponseObject(int type, String json) {
		Reply reply;
		// Malformed text makes fromJson throw a runtime exception; it is caught so the caller
		// still gets a response.
		try {
			reply = gson.fromJson(json, Reply.class);
		} catch (RuntimeException e) {
			reply = null;
		}
		// fromJson also returns null for null or empty input; either way an empty Reply takes its
		// place and supplies the error code.
		if (reply == null) {
			reply = new Reply();
		}
		// The code is set before the switch, so every type, known or not, carries it.
		ResponseObject resp = new ResponseObject(type, reply.responseCode);
		switch (type) {
		case NConstants.REQUEST_LOGIN:
			resp.setArg1(reply.bindFlag);
			break;
		case NConstants.REQUEST_INITDOWNLOAD:
			// Both download types fill the same way; they differ only in the class, and
			// UpdateDowloadObj leaves advice storage to its caller.
			resp.setObj(fill(new InitDownloadObj(), reply));
			resp.setArg1(reply.ts);
			break;
		case NConstants.REQUEST_UPDATEDOWNLOAD:
			resp.setObj(fill(new UpdateDowloadObj(), reply));
			resp.setArg1(reply.ts);
			break;
		case NConstants.REQUEST_GETDEVICEINFO:
			// With no device in the reply obj stays unset, but pairing is still returned as arg1.
			if (reply.device != null) {
				String familyId = reply.familyAccount == null ? null : reply.familyAccount.getId();
				// toDevice fills this list with the device's users, so it must be created before
				// the call and handed over with the device.
				List<LDeviceUserInfo> users = new ArrayList<LDeviceUserInfo>();
				resp.setObj(new GetDeviceInfoObj(toDevice(reply.device, familyId, users), users));
			}
			resp.setArg1(reply.pairing);
			break;
		case NConstants.REQUEST_INIT_NEWS:
		case NConstants.REQUEST_UPDATE_NEWS:
			// A reply without news still yields an empty list, never null.
			resp.setObj(reply.healthNews == null ? new ArrayList<LHealthNews>() : reply.healthNews);
			resp.setArg1(reply.ts);
			break;
		case NConstants.REQUEST_SET_TPY_ACCESS_AUTH:
			resp.setArg3(reply.url);
			break;
		default:
			break;
		}
		return resp;
	}

	/**
	 * Returns the given list itself, or a new empty one for null, so the loops below need no null
	 * checks.
	 */
	private static <T> List<T> list(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	private InitDownloadObj fill(InitDownloadObj obj, Reply reply) {
		// Stays null when the reply has no family account; mappers then store a null family id
		// unless the record has its own.
		String familyId = null;
		if (reply.familyAccount != null) {
			// The family is mapped first because its id is needed by the device, weight, blood
			// pressure, height and walking mappers below.
			obj.setlFamilyInfo(toFamily(reply.familyAccount));
			familyId = reply.familyAccount.getId();
		}
		// Passed as read, so any stamp missing from the reply is null here.
		obj.setTimestamps(reply.ts, reply.weight_ts, reply.bp_ts, reply.height_ts, reply.walking_ts);
		for (Member m : list(reply.members)) {
			obj.getlMemberInfos().add(toMember(m));
		}
		for (Device d : list(reply.devices)) {
			// Each device's users go into the download's own user list as a side effect.
			obj.getlDeviceInfos().add(toDevice(d, familyId, obj.getlDeviceUserInfos()));
		}
		for (WeightDatas w : list(reply.weightDatas)) {
			obj.getlWeightInfos().add(toWeight(w, familyId));
		}
		for (BloodPressureDatas b : list(reply.bloodPressureDatas)) {
			obj.getlBloodPressureInfos().add(toBloodPressure(b, familyId));
		}
		for (HeightMeasurementData h : list(reply.heightDatas)) {
			obj.getlHeightInfos().add(toHeight(h, familyId));
		}
		for (WalkingMeasurementNoSleepData s : list(reply.walkingDatas)) {
			obj.getlSportInfos().add(toSport(s, familyId));
		}
		// BMI records keep only their own familyAccountId, with no fallback to the reply's.
		for (BmiDatas b : list(reply.bmiDatas)) {
			obj.getlBmiInfos().add(toBmi(b));
		}
		obj.getlHealthAdvices().addAll(list(reply.healthAdvices));
		return obj;
	}

	/**
	 * null becomes "", anything else its String.valueOf text, e.g. a number 12 becomes "12".
	 */
	private static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static LFamilyInfo toFamily(Account a) {
		LFamilyInfo f = new LFamilyInfo();
		f.setFamilyId(a.getId());
		f.setUsername(a.getUsername());
		f.setPassword(a.getPassword());
		f.setBpUnit(a.getBpUnit());
		f.setWeightUnit(a.getWeightUnit());
		f.setHeightUnit(a.getHeightUnit());
		f.setUpdateTime(str(a.getUpdateTime()));
		f.setUsername2(a.getUsername2());
		f.setUid(a.getUid());
		f.setAccessToken(a.getAccessToken());
		f.setLoginType(a.getLoginType());
		return f;
	}

	/**
	 * Maps a wire boolean to the 1 or 0 the local records store.
	 */
	private static int flag(boolean on) {
		return on ? 1 : 0;
	}

	private static LMemberInfo toMember(Member m) {
		LMemberInfo l = new LMemberInfo();
		l.setMemberId(m.getId());
		l.setFamilyId(m.getFamilyAccountId());
		l.setName(m.getName());
		l.setBirthday(m.getBirth_date());
		// Only the exact text "male" gives 1; any other value, null included, gives 0.
		l.setSex("male".equals(m.getGendar()) ? 1 : 0);
		// The height is divided by 100 before storing, e.g. 170 becomes 1.7, and the feet value is
		// worked from that result.
		l.setHeight(m.getHeight() / 100.0);
		l.setHeight_ft(UnitConverUtil.m2ft(m.getHeight() / 100.0));
		l.setWeight(m.getWeight());
		l.setWeight_pound(UnitConverUtil.kg2lb(m.getWeight()));
		l.setWaist(m.getWaist());
		l.setWaist_inch(UnitConverUtil.cm2in(m.getWaist()));
		l.setFacePicture(str(m.getPicture()));
		l.setFacePictureUrl(str(m.getPictureUrl()));
		l.setDeleted(m.getDeleted());
		l.setUpdateTime(str(m.getUpdateTime()));
		l.setPregnanayFlag(m.getPregnanayFlag());
		l.setEnableWeight(flag(m.isEnableWeightItem()));
		l.setEnableFat(flag(m.isEnableBodyFatItem()));
		l.setEnableBlood(flag(m.isEnableBloodPressureItem()));
		l.setEnableActivity(flag(m.isEnablePedometerItem()));
		l.setEnableChildWeight(flag(m.isEnableChildWeightItem()));
		l.setEnableHeight(flag(m.isEnableHeightItem()));
		l.setEnableBmiItem(flag(m.isEnableBmiItem()));
		l.setWeeklyWalkingGoal(m.getWeeklyWalkingGoal());
		l.setEnableWeeklyWalkingGoal(flag(m.isEnableWeeklyWalkingGoal()));
		// weightTarget holds whether the goal is on, not the goal itself.
		l.setWeightTarget(flag(m.isEnableWeightGoal()));
		l.setWeightTargetDate(str(m.getExpireDateOfWeightGoals()));
		// weightGoal is text: null throws NullPointerException and non-numeric text
		// NumberFormatException, both caught, so the goal and its pound value keep their defaults;
		// "65.5" gives 65.5.
		try {
			l.setWeightGoal(Double.parseDouble(m.getWeightGoal()));
			l.setWeightGoal_pound(UnitConverUtil.kg2lb(l.getWeightGoal()));
		} catch (RuntimeException e) {
			// no goal set
		}
		return l;
	}

	private static LDeviceInfo toDevice(Device d, String familyId, List<LDeviceUserInfo> users) {
		LDeviceInfo l = new LDeviceInfo();
		l.setDeviceId(d.getId());
		// The device takes the family id passed in, while its users take the familyAccountId of
		// each user record.
		l.setFamilyId(familyId);
		l.setSn(d.getSn());
		l.setProductTypeCode(d.getProductTypeCode());
		l.setModelNum(d.getModelNum());
		l.setName(d.getDeviceName());
		l.setSoftwareVersion(d.getSoftwareVersion());
		l.setHardwareVersion(d.getHardwareVersion());
		l.setPicture(d.getPicture());
		l.setUnit(d.getUnit());
		l.setDescription(d.getDescription());
		l.setUpateTime(d.getUpdateTime());
		l.setConnectionMethod(d.getConnectionMethod());
		l.setPassword(d.getPassword());
		l.setMaxUserQuantity(d.getMaxUserQuantity());
		l.setDeleted(d.getDeleted());
		for (DeviceUser u : list(d.getDeviceUsers())) {
			LDeviceUserInfo user = new LDeviceUserInfo();
			user.setDeviceUserId(u.getId());
			user.setDeviceId(u.getDeviceId());
			user.setFamilyId(u.getFamilyAccountId());
			user.setMemberId(u.getMemberId());
			user.setClientId(u.getUserNo());
			user.setDeleted(u.getDeleted());
			// Each user is given its device's product type code.
			user.setProductTypeCode(d.getProductTypeCode());
			users.add(user);
		}
		return l;
	}

	private static LWeightInfo toWeight(WeightDatas w, String familyId) {
		LWeightInfo l = new LWeightInfo();
		l.setWeightId(w.getId());
		l.setFamilyId(familyId);
		l.setMemberId(str(w.getMemberId()));
		l.setCreateDate(w.getMeasurement_date());
		l.setComment(str(w.getMemo()));
		l.setDeviceId(str(w.getDeviceId()));
		l.setDeviceSn(str(w.getDeviceSn()));
		l.setWeight(w.getWeight());
		l.setWeight_pound(UnitConverUtil.kg2lb(w.getWeight()));
		l.setBmi(w.getBmi());
		l.setPbf(w.getPbf());
		l.setResistance_1(w.getResistance());
		l.setMuscle(w.getMuscle());
		l.setBodyWater(w.getBodyWater());
		l.setBone(w.getBone());
		l.setDeleted(w.getDeleted());
		// String.valueOf of a long, so an unset time gives "0", not the empty string the other
		// mappers give.
		l.setUpdateTime(String.valueOf(w.getUpdateTime()));
		l.setProductTypeId(w.getProductTypeId());
		l.setModelNum(w.getModelNum());
		l.setPicture(w.getPicture());
		return l;
	}

	private static LBloodPressureInfo toBloodPressure(BloodPressureDatas b, String familyId) {
		LBloodPressureInfo l = new LBloodPressureInfo();
		l.setBloodPressureId(b.getId());
		// A blood pressure record keeps its own family id when it has one and falls back to the
		// reply's only when that is null.
		l.setFamilyId(b.getFamilyAccountId() == null ? familyId : b.getFamilyAccountId());
		l.setMemberId(str(b.getMemberId()));
		l.setCreateDate(b.getMeasurement_date());
		l.setComment(str(b.getMemo()));
		l.setDeviceId(str(b.getDeviceId()));
		l.setDeviceSn(str(b.getDeviceSn()));
		l.setSystolicPressure(b.getSystolicPressure());
		l.setDiastolicPressure(b.getDiastolicPressure());
		// kPa values are derived here from the mmHg readings by UnitConverUtil.
		l.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(b.getSystolicPressure()));
		l.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(b.getDiastolicPressure()));
		l.setHeartRate(b.getHeartRate());
		l.setIrregularHeartBeat(b.getIrregularHeartBeat());
		l.setMovementError(b.getMovementError());
		// The wire hourPeriod becomes the local timePeriod.
		l.setTimePeriod(b.getHourPeriod());
		l.setDeleted(b.getDeleted());
		l.setUpdateTime(str(b.getUpdateTime()));
		l.setProductTypeId(b.getProductTypeId());
		l.setModelNum(b.getModelNum());
		l.setPicture(b.getPicture());
		return l;
	}

	private static LHeightInfo toHeight(HeightMeasurementData h, String familyId) {
		LHeightInfo l = new LHeightInfo();
		l.setHeightId(h.getId());
		l.setFamilyId(familyId);
		l.setMemberId(str(h.getMemberId()));
		l.setCreateDate(h.getMeasurement_date());
		l.setMemo(str(h.getMemo()));
		l.setDeviceId(str(h.getDeviceId()));
		l.setDeviceSn(str(h.getDeviceSn()));
		l.setHeight(h.getHeight());
		l.setHeight_ft(UnitConverUtil.m2ft(h.getHeight() / 100));
		l.setDeleted(h.getDeleted());
		l.setUpdateTime(str(h.getUpdateTime()));
		l.setProductTypeId(h.getProductTypeId());
		l.setModelNum(h.getModelNum());
		l.setPicture(h.getPicture());
		return l;
	}

	private static LSportInfo toSport(WalkingMeasurementNoSleepData s, String familyId) {
		LSportInfo l = new LSportInfo();
		l.setSportId(s.getId());
		l.setFamilyId(familyId);
		l.setMemberId(str(s.getMemberId()));
		l.setCreateDate(s.getMeasurement_date());
		l.setMemo(str(s.getMemo()));
		l.setDeviceId(str(s.getDeviceId()));
		l.setDeviceSn(str(s.getDeviceSn()));
		l.setSteps(s.getSteps());
		l.setDailyWalkingGoal(s.getDailyWalkingGoal());
		l.setDataType(s.getDataType());
		l.setBatteryLevel(s.getBatteryLevel());
		l.setSleepStatus(s.getSleepStatus());
		l.setExerciseIntensityLevel(s.getExerciseIntensityLevel());
		l.setCalories(s.getCalories());
		l.setDistance(s.getDistance());
		l.setMet(s.getMet());
		l.setExerciseTime(s.getExerciseTime());
		l.setDeleted(s.getDeleted());
		l.setUpdateTime(str(s.getUpdateTime()));
		l.setProductTypeId(s.getProductTypeId());
		l.setModelNum(s.getModelNum());
		l.setPicture(s.getPicture());
		return l;
	}

	private static LBmiInfo toBmi(BmiDatas b) {
		LBmiInfo l = new LBmiInfo();
		l.setBmiId(b.getId());
		l.setFamilyId(b.getFamilyAccountId());
		l.setMemberId(str(b.getMemberId()));
		// A BMI record keeps the ids of its height and weight records.
		l.setHeightId(b.getHeightDataId());
		l.setWeightId(b.getWeightDataId());
		l.setCreateDate(b.getMeasurement_date());
		l.setBmi(b.getBmi());
		l.setHeight(b.getHeight());
		l.setWeight(b.getWeight());
		l.setWeight_pound(UnitConverUtil.kg2lb(b.getWeight()));
		l.setDeleted(b.getDeleted());
		l.setUpdateTime(str(b.getUpdateTime()));
		return l;
	}
}
