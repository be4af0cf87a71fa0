/*
 * Converts locally stored account, member, device and measurement records into JSON request bodies
 * with Gson and returns each body as a string. Every method is static and keeps no state: it
 * copies fields from local records into a network model object, applies a few conversions (sex
 * code to a gender word, height scaled by 100, whole-second timestamps, face pictures as Base64)
 * and serializes the result. The picture, gender and device-user rules are written out inline in
 * several methods, so a change to one rule has to be repeated in each place. Face pictures are
 * loaded synchronously through the image loader from Util, and device bodies query the device-user
 * DAO singleton, both on the calling thread.
 */
package com.velrotro.lifesense.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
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
import com.velrotro.lifesense.sdk.network.model.FamilyAccount;
import com.velrotro.lifesense.sdk.network.model.HeightMeasurementData;
import com.velrotro.lifesense.sdk.network.model.Member;
import com.velrotro.lifesense.sdk.network.model.SaveMember;
import com.velrotro.lifesense.sdk.network.model.SignUpMember;
import com.velrotro.lifesense.sdk.network.model.SignUpObj;
import com.velrotro.lifesense.sdk.network.model.UploadDataObj;
import com.velrotro.lifesense.sdk.network.model.WalkingMeasurementNoSleepData;
import com.velrotro.lifesense.sdk.network.model.WeightDatas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSource
{
  private static final String TAG = DataSource.class.getSimpleName();
  
  /**
   * Builds the sign-up body from an Account filled from the family record and a SignUpMember from
   * the given member, wrapped in SignUpObj. Unlike the other member builders, it stamps update
   * times with the current clock, sends a fixed timezone string and hard-codes the enabled
   * measurement items instead of reading them from the member.
   */
  public static String buildSignUp(Context context, LFamilyInfo familyInfo, LMemberInfo member)
  {
    Calendar.getInstance().get(Calendar.ZONE_OFFSET);
    
    Account account = new Account();
    SignUpMember mber = new SignUpMember();
    
    // Only this builder sets a carrier; the update and upload account bodies leave it unset.
    account.setCarrier(NConstants.getCarrier());
    account.setBpUnit(familyInfo.getBpUnit());
    // The username also fills the email field, as buildUploadData does.
    account.setEmail(familyInfo.getUsername());
    account.setHeightUnit(familyInfo.getHeightUnit());
    account.setId(familyInfo.getFamilyId());
    account.setPassword(familyInfo.getPassword());
    // The timezone is a fixed string that does not depend on the device clock, whereas the upload
    // path sends an empty one.
    account.setTimezone("UTC+08:00");
    // The update time is the raw millisecond clock as text and is not rounded to whole seconds,
    // unlike buildSaveBlood and buildSaveWeight.
    account.setUpdateTime("" + System.currentTimeMillis());
    account.setUsername(familyInfo.getUsername());
    account.setWeightUnit(familyInfo.getWeightUnit());
    account.setUsername2(familyInfo.getUsername2());
    account.setUid(familyInfo.getUid());
    account.setAccessToken(familyInfo.getAccessToken());
    account.setLoginType(familyInfo.getLoginType());
    
    mber.setBirth_date(member.getBirthday());
    mber.setDeleted(member.getDeleted());
    
    //图片2进制
    boolean isDefaultImage = true;
    String facePicUrl = member.getFacePictureUrl();
    // Only a local file URL can lead to picture bytes. Any other value, including an http URL,
    // stays on the default picture in this builder.
    if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("file://"))
    {
      ImageLoader mImageLoader = Util.getImageLoader(context);
      // loadImageSync blocks the calling thread until the image is decoded. A null result leaves
      // isDefaultImage true.
      Bitmap newbitmap = mImageLoader.loadImageSync(facePicUrl);
      if(newbitmap != null)
      {
        isDefaultImage = false;
        mber.setPicture(member.getFacePicture());
        // The bytes are sent as the Base64 text produced by Base64Util, and the picture name is
        // the member's stored face picture value.
        mber.setPictureBytes(Base64Util.getBitmapStrBase64(newbitmap));
      }
    }
    
    // Reached when the URL is empty, is not a file URL, or its bitmap failed to load. A literal
    // placeholder name is sent with null bytes.
    if(isDefaultImage)
    {
      mber.setPicture("Default_Image");
      mber.setPictureBytes(null);
    }
    
    mber.setUpdateTime("" + System.currentTimeMillis());
    mber.setFamilyAccountId(member.getFamilyId());
    
    // Sex code 1 maps to "male". Every other value, including 0, maps to "female".
    int sex = member.getSex();
    if(sex == 1)
    {
      mber.setGendar("male");
    }
    else
    {
      mber.setGendar("female");
    }
    
    // Height is multiplied by 100 but stays a double with no rounding, so 1.755 gives about 175.5,
    // whereas the other member builders round to an int.
    mber.setHeight(member.getHeight() * 100.0);
    mber.setId(member.getMemberId());
    mber.setName(member.getName());
    mber.setWaist(member.getWaist());
    // Waist and weight pass through unconverted here, while buildSaveMember truncates both to int.
    mber.setWeight(member.getWeight());
    
    //开启计步，血压，体重；关闭体脂
    mber.setEnablePedometerItem(1);
    // The item flags are ints here, whereas the save-member models take booleans.
    mber.setEnableBodyFatItem(0);
    mber.setEnableBloodPressureItem(1);
    mber.setEnableWeightItem(1);
    
    SignUpObj signUpObj = new SignUpObj(account, mber);
    
    // The JSON field names come from the fields of the model classes.
    Gson g = new Gson();
    String jStr = g.toJson(signUpObj);
    
    return jStr;
  }
  
  /**
   * Serializes only the account settings of the family record into a FamilyAccount, with no email,
   * carrier or timezone. The update time is the current clock in milliseconds as text.
   */
  public static String buildUpdateAccount(LFamilyInfo familyInfo)
  {
    FamilyAccount account = new FamilyAccount();
    
    account.setBpUnit(familyInfo.getBpUnit());
    account.setHeightUnit(familyInfo.getHeightUnit());
    account.setId(familyInfo.getFamilyId());
    account.setPassword(familyInfo.getPassword());
    account.setUpdateTime(System.currentTimeMillis() + "");
    account.setUsername(familyInfo.getUsername());
    account.setWeightUnit(familyInfo.getWeightUnit());
    account.setUsername2(familyInfo.getUsername2());
    account.setUid(familyInfo.getUid());
    account.setAccessToken(familyInfo.getAccessToken());
    account.setLoginType(familyInfo.getLoginType());
    
    Gson g = new Gson();
    String jStr = g.toJson(account);
    return jStr;
  }
  
  /**
   * Builds the save-member body in one of two shapes, chosen by signUp: true gives a SaveMember,
   * and false gives a Member that also carries weight-goal, BMI and pregnancy fields. Both
   * branches share the gender, height, picture and item-flag conversions and use the member's
   * stored update time instead of the clock. jsonStr is assigned in both branches, so the return
   * value is never null.
   */
  public static String buildSaveMember(Context context, LMemberInfo member, boolean signUp)
  {
    String jsonStr = null;
    if(signUp)
    {
      SaveMember saveMember = new SaveMember();
      saveMember.setBirth_date(member.getBirthday());
      saveMember.setDeleted(member.getDeleted());
      saveMember.setFamilyAccountId(member.getFamilyId());
      
      int sex = member.getSex();
      if(sex == 1)
      {
        saveMember.setGendar("male");
      }
      else
      {
        saveMember.setGendar("female");
      }
      
      // Scaled by 100 and rounded to whole centimetres: 1.15 gives 115.
      saveMember.setHeight((int) Math.round(member.getHeight() * 100));
      saveMember.setId(member.getMemberId());
      saveMember.setName(member.getName());
      
      //解析图片
      boolean isDefaultImage = true;
      String facePicUrl = member.getFacePictureUrl();
      // A file URL is loaded and encoded here. An http URL is handled by the branch below, and any
      // other value gets the placeholder.
      if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("file://"))
      {
        ImageLoader mImageLoader = Util.getImageLoader(context);
        Bitmap bitmap = mImageLoader.loadImageSync(facePicUrl);
        if(bitmap != null)
        {
          isDefaultImage = false;
          saveMember.setPicture(member.getFacePicture());
          saveMember.setPictureBytes(Base64Util.getBitmapStrBase64(bitmap));
        }
      }
      //网络地址先不传图片给服务端
      else if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("http://"))
      {
        // An http URL counts as non-default but sets no picture fields, so the body carries
        // neither a picture name nor bytes for it.
        isDefaultImage = false;
      }
      
      if(isDefaultImage)
      {
        saveMember.setPicture("Default_Image");
        saveMember.setPictureBytes(null);
      }
      
      // The member's stored update time is sent, not the current clock.
      saveMember.setUpdateTime(member.getUpdateTime());
      // If the stored values are fractional, the int cast truncates toward zero, so a weight of
      // 65.9 becomes 65 and a waist of 80.6 becomes 80.
      saveMember.setWaist((int) member.getWaist());
      saveMember.setWeight((int) member.getWeight());
      
      // Each item is enabled only when its stored value is exactly 1. A value of 0, 2 or anything
      // else disables it.
      if(member.getEnableWeight() == 1)
      {
        saveMember.setEnableWeightItem(true);
      }
      else
      {
        saveMember.setEnableWeightItem(false);
      }
      
      if(member.getEnableFat() == 1)
      {
        saveMember.setEnableBodyFatItem(true);
      }
      else
      {
        saveMember.setEnableBodyFatItem(false);
      }
      
      if(member.getEnableBlood() == 1)
      {
        saveMember.setEnableBloodPressureItem(true);
      }
      else
      {
        saveMember.setEnableBloodPressureItem(false);
      }
      
      if(member.getEnableActivity() == 1)
      {
        saveMember.setEnablePedometerItem(true);
      }
      else
      {
        saveMember.setEnablePedometerItem(false);
      }
      
      if(member.getEnableChildWeight() == 1)
      {
        saveMember.setEnableChildWeightItem(true);
      }
      else
      {
        saveMember.setEnableChildWeightItem(false);
      }
      
      if(member.getEnableHeight() == 1)
      {
        saveMember.setEnableHeightItem(true);
      }
      else
      {
        saveMember.setEnableHeightItem(false);
      }
      
      member.getWeightTargetDate();
      
      // In this branch the weekly-goal flag comes only from the stored flag, not from whether the
      // goal is positive.
      if(member.getEnableWeeklyWalkingGoal() == 1)
      {
        saveMember.setEnableWeeklyWalkingGoal(true);
      }
      else
      {
        saveMember.setEnableWeeklyWalkingGoal(false);
      }
      
      saveMember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());
      
      Gson g = new Gson();
      jsonStr = g.toJson(saveMember);
    }
    else
    {
      // Member shape: the same conversions as above, plus weight goal, BMI item, pregnancy flag
      // and a cleared picture URL when bytes are sent.
      Member saveMember = new Member();
      
      saveMember.setBirth_date(member.getBirthday());
      saveMember.setDeleted(member.getDeleted());
      
      // These three items start as true and are overwritten by the per-member flags further down,
      // so the stored flags decide the values that are sent.
      saveMember.setEnableBloodPressureItem(true);
      saveMember.setEnableBodyFatItem(true);
      saveMember.setEnableWeightItem(true);
      
      saveMember.setFamilyAccountId(member.getFamilyId());
      
      int sex = member.getSex();
      if(sex == 1)
      {
        saveMember.setGendar("male");
      }
      else
      {
        saveMember.setGendar("female");
      }
      
      saveMember.setHeight((int) Math.round(member.getHeight() * 100));
      saveMember.setId(member.getMemberId());
      saveMember.setName(member.getName());
      
      //解析图片
      boolean isDefaultImage = true;
      String facePicUrl = member.getFacePictureUrl();
      
      if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("file://"))
      {
        ImageLoader mImageLoader = Util.getImageLoader(context);
        Bitmap bitmap = mImageLoader.loadImageSync(facePicUrl);
        if(bitmap != null)
        {
          isDefaultImage = false;
          saveMember.setPicture(member.getFacePicture());
          saveMember.setPictureBytes(Base64Util.getBitmapStrBase64(bitmap));
          // Only this branch clears the picture URL when it sends picture bytes.
          saveMember.setPictureUrl("");
        }
      }
      //网络地址先不传图片给服务端
      else if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("http://"))
      {
        isDefaultImage = false;
      }
      
      if(isDefaultImage)
      {
        saveMember.setPicture("Default_Image");
        saveMember.setPictureBytes(null);
      }
      
      // The pregnancy flag is always sent as 0.
      saveMember.setPregnanayFlag(0);
      saveMember.setUpdateTime(member.getUpdateTime());
      saveMember.setWaist((int) member.getWaist());
      saveMember.setWeight((int) member.getWeight());
      
      if(member.getEnableWeight() == 1)
      {
        saveMember.setEnableWeightItem(true);
      }
      else
      {
        saveMember.setEnableWeightItem(false);
      }
      
      if(member.getEnableFat() == 1)
      {
        saveMember.setEnableBodyFatItem(true);
      }
      else
      {
        saveMember.setEnableBodyFatItem(false);
      }
      
      if(member.getEnableBlood() == 1)
      {
        saveMember.setEnableBloodPressureItem(true);
      }
      else
      {
        saveMember.setEnableBloodPressureItem(false);
      }
      
      if(member.getEnableActivity() == 1)
      {
        saveMember.setEnablePedometerItem(true);
      }
      else
      {
        saveMember.setEnablePedometerItem(false);
      }
      
      if(member.getEnableChildWeight() == 1)
      {
        saveMember.setEnableChildWeightItem(true);
      }
      else
      {
        saveMember.setEnableChildWeightItem(false);
      }
      
      if(member.getEnableHeight() == 1)
      {
        saveMember.setEnableHeightItem(true);
      }
      else
      {
        saveMember.setEnableHeightItem(false);
      }
      
      // The weight goal is enabled only when getWeightTarget returns exactly 1.
      if(member.getWeightTarget() == 1)
      {
        saveMember.setEnableWeightGoal(true);
      }
      else
      {
        saveMember.setEnableWeightGoal(false);
      }
      
      // The goal is turned into text by concatenation, so a goal of 60.5 is sent as "60.5".
      saveMember.setWeightGoal("" + member.getWeightGoal());
      String expireDateOfWeightGoals = member.getWeightTargetDate();
      saveMember.setExpireDateOfWeightGoals(expireDateOfWeightGoals);
      
      int weeklyWalkingGoal = member.getWeeklyWalkingGoal();
      
      saveMember.setWeeklyWalkingGoal(weeklyWalkingGoal);
      // The goal-based value set here is followed by the stored-flag check, which runs last and
      // decides the final value. For example, a goal of 5000 with a stored flag of 0 is sent
      // disabled.
      if(weeklyWalkingGoal > 0)
      {
        saveMember.setEnableWeeklyWalkingGoal(true);
      }
      else
      {
        saveMember.setEnableWeeklyWalkingGoal(false);
      }
      if(member.getEnableWeeklyWalkingGoal() == 1)
      {
        saveMember.setEnableWeeklyWalkingGoal(true);
      }
      else
      {
        saveMember.setEnableWeeklyWalkingGoal(false);
      }
      
      // The BMI item is sent only by this branch, not by the sign-up branch or the bulk upload.
      if(member.getEnableBmiItem() == 1)
      {
        saveMember.setEnableBmiItem(true);
      }
      else
      {
        saveMember.setEnableBmiItem(false);
      }
      
      Gson g = new Gson();
      jsonStr = g.toJson(saveMember);
    }
    
    return jsonStr;
  }
  
  /**
   * Builds one bulk upload body from the family record and each list of local records, turning
   * each list into its network model list. Any list may be null or empty, which gives an empty
   * section, and the account is null when familyInfo is null. When there is no account and every
   * section is empty, nothing is serialized and null is returned, so callers must handle a null
   * body.
   */
  public static String buildUploadData(Context context,
      LFamilyInfo familyInfo,
      List<LMemberInfo> memberInfos,
      List<LDeviceInfo> deviceInfos,
      List<LBloodPressureInfo> bloodPressureInfos,
      List<LWeightInfo> weightDatas,
      List<LHeightInfo> heightDatas,
      List<LBmiInfo> bmiDatas,
      List<LSportInfo> sportDatas)
  {
    LFamilyInfo df = new LFamilyInfo();
    List<LMemberInfo> dm = new ArrayList<LMemberInfo>();
    List<LDeviceInfo> dd = new ArrayList<LDeviceInfo>();
    List<LBloodPressureInfo> dbp = new ArrayList<LBloodPressureInfo>();
    List<LSportInfo> wd = new ArrayList<LSportInfo>();
    List<LWeightInfo> dw = new ArrayList<LWeightInfo>();
    List<LHeightInfo> dh = new ArrayList<LHeightInfo>();
    List<LBmiInfo> db = new ArrayList<LBmiInfo>();
    
    // The account stays null without a family record, and Gson leaves null fields out of the JSON
    // by default.
    Account account = null;
    if(familyInfo != null)
    {
      account = new Account();
      
      account.setBpUnit(familyInfo.getBpUnit());
      account.setEmail(familyInfo.getUsername());
      account.setId(familyInfo.getFamilyId());
      account.setPassword(familyInfo.getPassword());
      // The upload sends an empty timezone, unlike the fixed value used at sign-up.
      account.setTimezone("");
      account.setUpdateTime("" + System.currentTimeMillis());
      account.setUsername(familyInfo.getUsername());
      account.setHeightUnit(familyInfo.getHeightUnit());
      account.setWeightUnit(familyInfo.getWeightUnit());
      account.setUsername2(familyInfo.getUsername2());
      account.setUid(familyInfo.getUid());
      account.setAccessToken(familyInfo.getAccessToken());
      account.setLoginType(familyInfo.getLoginType());
      
    }
    
    List<Member> members = new CopyOnWriteArrayList<Member>();
    if(memberInfos != null && memberInfos.size() > 0)
    {
      for(LMemberInfo u : memberInfos)
      {
        // Members follow the Member shape, as in the non-sign-up branch of buildSaveMember, but
        // without the BMI item or pregnancy flag.
        Member mber = new Member();
        mber.setBirth_date(u.getBirthday());
        mber.setDeleted(u.getDeleted());
        mber.setFamilyAccountId(u.getFamilyId());
        
        int sex = u.getSex();
        if(sex == 1)
        {
          mber.setGendar("male");
        }
        else
        {
          mber.setGendar("female");
        }
        
        //解析图片
        boolean isDefaultImage = true;
        String facePicUrl = u.getFacePictureUrl();
        
        // The picture rules match buildSaveMember: a loadable file URL sends Base64 bytes, an http
        // URL sends no picture fields, and anything else sends the placeholder.
        if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("file://"))
        {
          ImageLoader mImageLoader = Util.getImageLoader(context);
          Bitmap bitmap = mImageLoader.loadImageSync(facePicUrl);
          if(bitmap != null)
          {
            isDefaultImage = false;
            mber.setPicture(u.getFacePicture());
            mber.setPictureBytes(Base64Util.getBitmapStrBase64(bitmap));
          }
        }
        //网络地址先不传图片给服务端
        else if(!TextUtils.isEmpty(facePicUrl) && facePicUrl.startsWith("http://"))
        {
          isDefaultImage = false;
        }
        
        if(isDefaultImage)
        {
          mber.setPicture("Default_Image");
          mber.setPictureBytes(null);
        }
        
        // Weight and waist are passed without the int truncation of buildSaveMember. Only height
        // is scaled by 100 and rounded, so 1.654 gives 165.
        mber.setWeight(u.getWeight());
        mber.setHeight((int) Math.round(u.getHeight() * 100));
        mber.setWaist(u.getWaist());
        
        if(u.getEnableWeight() == 1)
        {
          mber.setEnableWeightItem(true);
        }
        else
        {
          mber.setEnableWeightItem(false);
        }
        
        if(u.getEnableFat() == 1)
        {
          mber.setEnableBodyFatItem(true);
        }
        else
        {
          mber.setEnableBodyFatItem(false);
        }
        
        if(u.getEnableBlood() == 1)
        {
          mber.setEnableBloodPressureItem(true);
        }
        else
        {
          mber.setEnableBloodPressureItem(false);
        }
        
        if(u.getEnableActivity() == 1)
        {
          mber.setEnablePedometerItem(true);
        }
        else
        {
          mber.setEnablePedometerItem(false);
        }
        
        if(u.getEnableChildWeight() == 1)
        {
          mber.setEnableChildWeightItem(true);
        }
        else
        {
          mber.setEnableChildWeightItem(false);
        }
        
        if(u.getEnableHeight() == 1)
        {
          mber.setEnableHeightItem(true);
        }
        else
        {
          mber.setEnableHeightItem(false);
        }
        
        mber.setId(u.getMemberId());
        mber.setName(u.getName());
        mber.setUpdateTime(u.getUpdateTime());
        
        // The goal is sent as concatenated text, and its expiry is the stored weight-target date
        // string.
        mber.setWeightGoal("" + u.getWeightGoal());
        mber.setExpireDateOfWeightGoals(u.getWeightTargetDate());
        if(u.getWeightTarget() == 1)
        {
          mber.setEnableWeightGoal(true);
        }
        else
        {
          mber.setEnableWeightGoal(false);
        }
        
        // Here the weekly-goal flag depends only on the goal value: any goal above 0 enables it,
        // and 0 or less disables it. The stored enable flag is not read.
        int weeklyWalkingGoal = u.getWeeklyWalkingGoal();
        mber.setWeeklyWalkingGoal(weeklyWalkingGoal);
        if(weeklyWalkingGoal > 0)
        {
          mber.setEnableWeeklyWalkingGoal(true);
        }
        else
        {
          mber.setEnableWeeklyWalkingGoal(false);
        }
        
        members.add(mber);
      }
    }
    
    List<Device> devices = new ArrayList<Device>();
    if(deviceInfos != null && deviceInfos.size() > 0)
    {
      for(LDeviceInfo u : deviceInfos)
      {
        String deviceSn;
        String deviceId;
        // The device serial read here is also given to every bound user below, instead of a serial
        // from the user's own record.
        deviceSn = u.getSn();
        deviceId = u.getDeviceId();
        
        Device d = new Device();
        d.setConnectionMethod(u.getConnectionMethod());
        d.setDeleted(u.getDeleted());
        d.setDescription("");
        d.setId(deviceId);
        d.setMaxUserQuantity(u.getMaxUserQuantity());
        d.setModelNum(u.getModelNum());
        d.setDeviceName(u.getName());
        d.setPassword(u.getPassword());
        d.setPicture(u.getPicture());
        d.setProductTypeCode(u.getProductTypeCode());
        d.setSn(deviceSn);
        d.setUnit(u.getUnit());
        d.setUpdateTime(u.getUpateTime());
        d.setDescription(u.getDescription());
        
        // One DAO query per device, keyed by the device id and the device record's own family id,
        // collects the users bound to that device.
        LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
        List<LDeviceUserInfo> lDeviceUsers = deviceUserInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, u.getFamilyId());
        if(lDeviceUsers != null && lDeviceUsers.size() > 0)
        {
          List<DeviceUser> deviceUsers = new ArrayList<DeviceUser>();
          for(LDeviceUserInfo ldu : lDeviceUsers)
          {
            DeviceUser du = new DeviceUser();
            du.setDeleted(ldu.getDeleted());
            du.setDeviceId(ldu.getDeviceId());
            du.setDeviceSn(deviceSn);
            du.setFamilyAccountId(ldu.getFamilyId());
            du.setId(ldu.getDeviceUserId());
            du.setMemberId(ldu.getMemberId());
            // The local client id is sent as the user number.
            du.setUserNo(ldu.getClientId());
            deviceUsers.add(du);
          }
          d.setDeviceUsers(deviceUsers);
        }
        else
        {
          // With no bound users the field is set to null rather than an empty list, so default
          // Gson settings drop it from the JSON.
          d.setDeviceUsers(null);
        }
        
        devices.add(d);
      }
    }
    
    List<BloodPressureDatas> bloodPressureDatas = new ArrayList<BloodPressureDatas>();
    if(bloodPressureInfos != null && bloodPressureInfos.size() > 0)
    {
      for(LBloodPressureInfo u : bloodPressureInfos)
      {
        BloodPressureDatas bp = new BloodPressureDatas();
        bp.setDeleted(u.getDeleted());
        bp.setDeviceId(u.getDeviceId());
        bp.setDeviceSn(u.getDeviceSn());
        bp.setDiastolicPressure(u.getDiastolicPressure());
        bp.setHeartRate(u.getHeartRate());
        // The local time period is sent as the hour period.
        bp.setHourPeriod(u.getTimePeriod());
        bp.setId(u.getBloodPressureId());
        bp.setIrregularHeartBeat(u.getIrregularHeartBeat());
        // The measurement date comes from the record's creation date, and every measurement
        // section maps it this way.
        bp.setMeasurement_date(u.getCreateDate());
        bp.setMemberId(u.getMemberId());
        bp.setMemo(u.getComment());
        bp.setMovementError(u.getMovementError());
        bp.setSystolicPressure(u.getSystolicPressure());
        // The upload keeps each record's stored update time, whereas buildSaveBlood replaces it
        // with the current whole-second time.
        bp.setUpdateTime(u.getUpdateTime());
        bp.setFamilyAccountId(u.getFamilyId());
        bloodPressureDatas.add(bp);
      }
    }
    
    List<WeightDatas> dataWeights = new ArrayList<WeightDatas>();
    if(weightDatas != null && weightDatas.size() > 0)
    {
      for(LWeightInfo u : weightDatas)
      {
        WeightDatas dataWeight = new WeightDatas();
        dataWeight.setBmi(u.getBmi());
        dataWeight.setDeleted(u.getDeleted());
        dataWeight.setDeviceId(u.getDeviceId());
        dataWeight.setDeviceSn(u.getDeviceSn());
        dataWeight.setId(u.getWeightId());
        dataWeight.setMeasurement_date(u.getCreateDate());
        dataWeight.setMemberId(u.getMemberId());
        dataWeight.setMemo(u.getComment());
        dataWeight.setPbf(u.getPbf());
        // Only the first resistance value is uploaded.
        dataWeight.setResistance(u.getResistance_1());
        // The stored update time is a string parsed to a long. A null or non-numeric value throws
        // NumberFormatException and ends the whole build.
        dataWeight.setUpdateTime(Long.parseLong(u.getUpdateTime()));
        dataWeight.setWeight(u.getWeight());
        dataWeight.setMuscle(u.getMuscle());
        dataWeight.setBodyWater(u.getBodyWater());
        dataWeight.setBone(u.getBone());
        
        dataWeights.add(dataWeight);
      }
    }
    
    List<HeightMeasurementData> dataHeights = new ArrayList<HeightMeasurementData>();
    if(heightDatas != null && heightDatas.size() > 0)
    {
      for(LHeightInfo u : heightDatas)
      {
        HeightMeasurementData dataHeight = new HeightMeasurementData();
        dataHeight.setDeleted(u.getDeleted());
        dataHeight.setDeviceId(u.getDeviceId());
        dataHeight.setDeviceSn(u.getDeviceSn());
        // Height measurements are copied as stored, with none of the scaling applied to member
        // height.
        dataHeight.setHeight(u.getHeight());
        dataHeight.setId(u.getHeightId());
        dataHeight.setMeasurement_date(u.getCreateDate());
        dataHeight.setMemberId(u.getMemberId());
        dataHeight.setMemo(u.getMemo());
        dataHeight.setModelNum(u.getModelNum());
        dataHeight.setPicture(u.getPicture());
        dataHeight.setProductTypeId(u.getProductTypeId());
        dataHeight.setUpdateTime(u.getUpdateTime());
        
        dataHeights.add(dataHeight);
      }
    }
    
    List<BmiDatas> dataBmis = new ArrayList<BmiDatas>();
    if(bmiDatas != null && bmiDatas.size() > 0)
    {
      for(LBmiInfo u : bmiDatas)
      {
        BmiDatas dataBmi = new BmiDatas();
        dataBmi.setBmi(u.getBmi());
        dataBmi.setDeleted(u.getDeleted());
        dataBmi.setFamilyAccountId(u.getFamilyId());
        dataBmi.setHeight(u.getHeight());
        // Each BMI record is linked by id to the height and weight records it refers to.
        dataBmi.setHeightDataId(u.getHeightId());
        dataBmi.setId(u.getBmiId());
        dataBmi.setMeasurement_date(u.getCreateDate());
        dataBmi.setMemberId(u.getMemberId());
        dataBmi.setUpdateTime(u.getUpdateTime());
        dataBmi.setWeight(u.getWeight());
        dataBmi.setWeightDataId(u.getWeightId());
        
        dataBmis.add(dataBmi);
      }
    }
    
    List<WalkingMeasurementNoSleepData> dataWalkings = new ArrayList<WalkingMeasurementNoSleepData>();
    if(sportDatas != null && sportDatas.size() > 0)
    {
      for(LSportInfo u : sportDatas)
      {
        //判断步数是否为0，为0的直接过滤
        if(u.getSteps() <= 0)
        {
          // Negative step counts are skipped as well, so the upload can hold fewer walking records
          // than it was given.
          continue;
        }
        WalkingMeasurementNoSleepData wm = new WalkingMeasurementNoSleepData();
        wm.setCalories(u.getCalories());
        wm.setDeleted(u.getDeleted());
        wm.setDeviceId(u.getDeviceId());
        wm.setDeviceSn(u.getDeviceSn());
        wm.setDistance(u.getDistance());
        wm.setExerciseTime(u.getExerciseTime());
        wm.setId(u.getSportId());
        wm.setMeasurement_date(u.getCreateDate());
        wm.setMemberId(u.getMemberId());
        wm.setMemo(u.getMemo());
        wm.setMet(u.getMet());
        wm.setSteps(u.getSteps());
        wm.setUpdateTime(u.getUpdateTime());
        wm.setDailyWalkingGoal(u.getDailyWalkingGoal());
        // Data type, battery, sleep status and intensity are copied as stored. Product type, model
        // and picture are sent only by buildSaveWalking.
        wm.setDataType(u.getDataType());
        wm.setBatteryLevel(u.getBatteryLevel());
        wm.setSleepStatus(u.getSleepStatus());
        wm.setExerciseIntensityLevel(u.getExerciseIntensityLevel());
        dataWalkings.add(wm);
      }
    }
    
    String jStr = null;
    // Every section is checked, so a single record of any kind, or a family record alone, is
    // enough to produce a body.
    if(account == null && members.isEmpty() && devices.isEmpty() && bloodPressureDatas.isEmpty()
        && dataWeights.isEmpty() && dataHeights.isEmpty() && dataBmis.isEmpty() && dataWalkings.isEmpty())
    {
      
    }
    else
    {
      // The constructor takes walking data before BMI data, which is a different order from this
      // method's parameters.
      UploadDataObj obj = new UploadDataObj(account, members, devices, bloodPressureDatas, dataWeights, dataHeights, dataWalkings, dataBmis);
      
      Gson g = new Gson();
      
      jStr = g.toJson(obj);
    }
    
    return jStr;
  }
  
  /**
   * Serializes one device together with its bound users, looked up by device id and the given
   * familyId rather than the device record's own family id. It also sends software and hardware
   * versions, which the bulk upload leaves out.
   */
  public static String buildSaveDevice(LDeviceInfo vo, String familyId)
  {
    Device d = new Device();
    String deviceSn;
    String deviceId;
    deviceSn = vo.getSn();
    deviceId = vo.getDeviceId();
    d.setId(deviceId);
    d.setSn(deviceSn);
    d.setProductTypeCode(vo.getProductTypeCode());
    d.setModelNum(vo.getModelNum());
    d.setDeviceName(vo.getName());
    d.setSoftwareVersion(vo.getSoftwareVersion());
    d.setHardwareVersion(vo.getHardwareVersion());
    d.setPicture(vo.getPicture());
    d.setConnectionMethod(vo.getConnectionMethod());
    d.setPassword(vo.getPassword());
    d.setMaxUserQuantity(vo.getMaxUserQuantity());
    d.setUnit(vo.getUnit());
    d.setDescription(vo.getDescription());
    d.setDeleted(vo.getDeleted());
    d.setUpdateTime(vo.getUpateTime());
    
    LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
    List<LDeviceUserInfo> lDeviceUsers = deviceUserInfoDao.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, familyId);
    if(lDeviceUsers != null && lDeviceUsers.size() > 0)
    {
      List<DeviceUser> deviceUsers = new ArrayList<DeviceUser>();
      for(LDeviceUserInfo ldu : lDeviceUsers)
      {
        DeviceUser du = new DeviceUser();
        du.setDeleted(ldu.getDeleted());
        du.setDeviceId(ldu.getDeviceId());
        // Each user gets the parent device's serial, as in the upload path.
        du.setDeviceSn(deviceSn);
        du.setFamilyAccountId(ldu.getFamilyId());
        du.setId(ldu.getDeviceUserId());
        du.setMemberId(ldu.getMemberId());
        du.setUserNo(ldu.getClientId());
        deviceUsers.add(du);
      }
      d.setDeviceUsers(deviceUsers);
    }
    else
    {
      // Null instead of an empty list drops the field from the JSON under default Gson settings.
      d.setDeviceUsers(null);
    }
    
    Gson g = new Gson();
    String jStr = g.toJson(d);
    return jStr;
  }
  
  /**
   * Serializes one blood-pressure record with product type, model and picture added. The stored
   * update time is replaced by the current time rounded down to whole seconds.
   */
  public static String buildSaveBlood(LBloodPressureInfo vo)
  {
    String currentTime = System.currentTimeMillis() + "";
    // Dropping the last three digits and then appending "000" zeroes the milliseconds, so a
    // reading of 98765 ms becomes "98" and then "98000".
    currentTime = currentTime.substring(0, currentTime.length() - 3);
    currentTime = currentTime + "000";
    
    BloodPressureDatas bd = new BloodPressureDatas();
    bd.setDeleted(vo.getDeleted());
    bd.setDeviceId(vo.getDeviceId());
    bd.setDeviceSn(vo.getDeviceSn());
    bd.setDiastolicPressure(vo.getDiastolicPressure());
    bd.setHeartRate(vo.getHeartRate());
    bd.setHourPeriod(vo.getTimePeriod());
    bd.setId(vo.getBloodPressureId());
    bd.setIrregularHeartBeat(vo.getIrregularHeartBeat());
    bd.setMeasurement_date(vo.getCreateDate());
    bd.setMemberId(vo.getMemberId());
    bd.setMemo(vo.getComment());
    bd.setMovementError(vo.getMovementError());
    bd.setSystolicPressure(vo.getSystolicPressure());
    bd.setUpdateTime(currentTime);
    bd.setFamilyAccountId(vo.getFamilyId());
    bd.setProductTypeId(vo.getProductTypeId());
    bd.setModelNum(vo.getModelNum());
    bd.setPicture(vo.getPicture());
    
    Gson g = new Gson();
    String jStr = g.toJson(bd);
    
    return jStr;
  }
  
  /**
   * Serializes one walking record with its stored update time. Unlike the bulk upload, it does not
   * skip records with zero or negative steps, and it adds product type, model and picture.
   */
  public static String buildSaveWalking(LSportInfo vo)
  {
    WalkingMeasurementNoSleepData wmd = new WalkingMeasurementNoSleepData();
    wmd.setCalories(vo.getCalories());
    wmd.setDeleted(vo.getDeleted());
    wmd.setDeviceId(vo.getDeviceId());
    wmd.setDeviceSn(vo.getDeviceSn());
    wmd.setDistance(vo.getDistance());
    wmd.setBatteryLevel(vo.getBatteryLevel());
    wmd.setSleepStatus(vo.getSleepStatus());
    wmd.setExerciseIntensityLevel(vo.getExerciseIntensityLevel());
    wmd.setExerciseTime(vo.getExerciseTime());
    wmd.setId(vo.getSportId());
    wmd.setMeasurement_date(vo.getCreateDate());
    wmd.setMemberId(vo.getMemberId());
    wmd.setMemo(vo.getMemo());
    wmd.setMet(vo.getMet());
    wmd.setSteps(vo.getSteps());
    wmd.setUpdateTime(vo.getUpdateTime());
    wmd.setDailyWalkingGoal(vo.getDailyWalkingGoal());
    wmd.setDataType(vo.getDataType());
    wmd.setProductTypeId(vo.getProductTypeId());
    wmd.setModelNum(vo.getModelNum());
    wmd.setPicture(vo.getPicture());
    
    Gson g = new Gson();
    String jStr = g.toJson(wmd);
    return jStr;
  }
  
  /** 构造保存身高数据json
   * @param vo
   * @return */
  public static String buildSaveHeight(LHeightInfo vo)
  {
    // Same field mapping as the height section of buildUploadData, plus the stored update time,
    // with no unit conversion.
    HeightMeasurementData hm = new HeightMeasurementData();
    hm.setDeleted(vo.getDeleted());
    hm.setDeviceId(vo.getDeviceId());
    hm.setDeviceSn(vo.getDeviceSn());
    hm.setHeight(vo.getHeight());
    hm.setId(vo.getHeightId());
    hm.setMeasurement_date(vo.getCreateDate());
    hm.setMemberId(vo.getMemberId());
    hm.setMemo(vo.getMemo());
    hm.setModelNum(vo.getModelNum());
    hm.setPicture(vo.getPicture());
    hm.setProductTypeId(vo.getProductTypeId());
    hm.setUpdateTime(vo.getUpdateTime());
    
    Gson g = new Gson();
    String jStr = g.toJson(hm);
    return jStr;
  }
  
  /** 构造保存体重数据json
   * @param vo
   * @return */
  public static String buildSaveWeight(LWeightInfo vo)
  {
    WeightDatas wd = new WeightDatas();
    
    // Rounds the current time down to whole seconds, in the same way as buildSaveBlood.
    String currentTime = System.currentTimeMillis() + "";
    currentTime = currentTime.substring(0, currentTime.length() - 3);
    currentTime = currentTime + "000";
    
    wd.setBmi(vo.getBmi());
    // The rounded time is sent as the date text and again, parsed back to a long, as the update
    // time, so both fields carry the same instant.
    wd.setDate(currentTime);
    wd.setDeleted(vo.getDeleted());
    wd.setDeviceId(vo.getDeviceId());
    wd.setDeviceSn(vo.getDeviceSn());
    wd.setId(vo.getWeightId());
    wd.setMeasurement_date(vo.getCreateDate());
    wd.setMemberId(vo.getMemberId());
    wd.setMemo(vo.getComment());
    wd.setPbf(vo.getPbf());
    // As in the upload, only the first resistance value is sent.
    wd.setResistance(vo.getResistance_1());
    wd.setUpdateTime(Long.parseLong(currentTime));
    wd.setWeight(vo.getWeight());
    wd.setProductTypeId(vo.getProductTypeId());
    wd.setModelNum(vo.getModelNum());
    wd.setPicture(vo.getPicture());
    // Body water, muscle and bone are sent alongside the weight, matching the upload mapping.
    wd.setBodyWater(vo.getBodyWater());
    wd.setMuscle(vo.getMuscle());
    wd.setBone(vo.getBone());
    Gson g = new Gson();
    String jStr = g.toJson(wd);
    return jStr;
  }
}
