/*
 * Runs a six-step sign-up wizard. It collects an email-style user name and password, the member's
 * name and sex, birthday, height, weight and waist, and an optional head picture, then registers
 * the family and member with the server and logs in. stepID picks which initStepN builds the
 * center view, nextListener checks the current step and moves forward, and backEvent rebuilds the
 * previous screen; each rebuild replaces the view fields with the new layout's views. The
 * collected values live in newFamilyInfo and newMemberInfo across all steps and survive recreation
 * as parcelable copies. Server answers arrive through the bus-subscribed onResponse and
 * onErrorResponse and become handler messages that save the account locally, log in and offer
 * device pairing.
 */
package com.velrotro.lifesense.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.DeviceAdmin.PairBlueDeviceActivity;
import com.velrotro.lifesense.sdk.database.dao.DaoCenter;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.SFamily;
import com.velrotro.lifesense.sdk.database.vo.SMember;
import com.velrotro.lifesense.sdk.network.event.ErrorResponseEvent;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.model.UserInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.PxUtil;
import com.velrotro.lifesense.sdk.util.RegularUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.Util;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;
import com.velrotro.lifesense.sdk.widget.pickers.DatePickerFragment;

import oblavo.vitasigns.android.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册
 */
public class SignUpActivity extends AddActivity {
	public static final String TAG = "SignUpActivity";

	UserInfo newUser;
	RelativeLayout rlName, rlBirthday, rlHeight, rlWeight;

	TextView  tvWeight,  tvBirthday, tvHeight, tvWeightUnit, tvHeightUnit,
			tvWaistline;
	TextView tvUserName, tvGender, tv_choose_sex, tvRl;

	Button btnNext, btnPrevious, btnCreate, btnGender;
	Button btnFinish;
	EditText etName, etUserName, etPsw, etConPsw;
	/**
	 * True for male; set from chooseWhich in checkDataStep2 and read when step 2 stores the sex (1
	 * male, 0 female) and when step 6 picks the gender label.
	 */
	boolean gender;
	String name, userName, password, dateOfBirth, height, weight, waistline, heightUnit,
			weightUnit;
	String confirmPsw;
	/**
	 * Digest of password, kept in step with it by setPwd; this digest, not the plain text, goes
	 * into the family record, the preferences and every login request.
	 */
	String md5pwd;
	DaoCenter daoCenter;
	SharePreUtil sharePreUtil;
	ImageView ivPhoto5, iv_step2;
	ImageView ivPhoto, ivCamera, ivGallary, ivDelete;
	/**
	 * Parcelable copies restored in onCreate or built in onSaveInstanceState; initStep turns
	 * restored copies back into newFamilyInfo and newMemberInfo.
	 */
	SFamily sFamily = null;
	SMember sMember = null;
	/**
	 * True only while a user-name check started by the next button is pending, so only that check
	 * may advance to step 2; a check started when the field loses focus leaves it false. Cleared
	 * after every name-check response.
	 */
	boolean btnCheckFlag = false;
	Timer overTimer = null;
	TimerTask overTimeTask = null;
	/**
	 * Raised by one each time any initStepN runs, going back included, so it can pass stepID.
	 * Example: a forward pass 1 to 4 leaves it at 4, equal to stepID; going on to 5 and back to 4
	 * makes it 6, and initStep4 then shows the stored values.
	 */
	private int stepIDed;// 已完成步骤数
	/**
	 * Current screen, 1 to 6; nextListener and backEvent switch on it to choose what to check and
	 * which screen to build.
	 */
	private int stepID = 1;
	/**
	 * When a flag is false, initStep4 writes the stored value into the matching text view on a
	 * revisit; when true it sets only the unit label.
	 */
	private boolean isShownHeight = false, isShownWeight = false,
			isShownWaistline = false;
	private double heightDouble;
	private double waistlineDouble;
	DialogUtil dialogUtil;
	
	/**
	 * Index into the gender dialog list, 0 for male and 1 for female; also passed back to the
	 * dialog as the preselected item.
	 */
	int chooseWhich = 0;
	private LFamilyInfo newFamilyInfo;
	private LMemberInfo newMemberInfo;
	private LFamilyInfoDao familyInfoDao;
	private LMemberInfoDao memberInfoDao;
	// 当前APP语言
	private int languageFlag = 1;// 1:zh 0:en
	/**
	 * Waist in centimetres, set from the chosen sex; progressWaistlineByCM falls back to it when a
	 * picked waist is out of range.
	 */
	private int defaultWaist = 80;
	/**
	 * Codes for handler; they must stay distinct from each other and from TIME_OUT because
	 * handleMessage switches on them.
	 */
	private final int MSG_SUCCESS = 0;
	private final int MSG_FAILD = 1;
	private final int MSG_NAME_USED = 2;
	private final int MSG_NAME_NOT_USED = 4;
	
	private final int MSG_LOGIN_SUCCESS = 3;
	/**
	 * Also a handler code, posted after the third consecutive sign-up error.
	 */
	private static final int TIME_OUT = 10;
	/**
	 * 拍照获取图片
	 */
	private static final int ACTIVITY_PICKCAMERA = 0x1;
	/**
	 * 从相册获取图片
	 */
	private static final int ACTIVITY_PICKLOCAL = 0x0;
	/**
	 * 裁剪图片
	 */
	private static final int CROP_SMALL_PICTURE = 0x4;
	/**
	 * Parsed into imageUri in onCreate; the camera writes its picture here and the crop step reads
	 * the result back from the same Uri.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	private Uri imageUri;
	String photo;
	String photopathString;
	/**
	 * Count of consecutive error events: each onResponse sets it to zero, each onErrorResponse
	 * adds one, and retries stop once it reaches 3.
	 */
	private int mRespErr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the step positions, record copies, user name and plain password are
		// restored; setPwd recomputes the digest from that password. The delayed keyboard is
		// opened only on a fresh start.
		if (savedInstanceState != null) {
			stepID = savedInstanceState.getInt("stepid");
			stepIDed = savedInstanceState.getInt("stepIded");
			sFamily = savedInstanceState.getParcelable("family");
			sMember = savedInstanceState.getParcelable("member");
			userName = savedInstanceState.getString("username");
			this.setPwd(savedInstanceState.getString("psw"));

		}else{
			openKeyboard();
		}
		setTopText(R.string.signup);
		setTopBg(R.drawable.lifesense_tab_up);
		setRightButton(R.drawable.selector_btn_next, 0, nextListener);
		setLeftButton(R.drawable.selector_back, 0, backListener);
		// Order matters: initDao creates newFamilyInfo before regByBaidu writes into it, and
		// initStep runs after both so restored copies replace the defaults before a screen is
		// built.
		dialogUtil = new DialogUtil();
		initLanguage();
		initUser();
		initDao();
		initUnitColor();
		regByBaidu();
		initStep();
		
		// Camera output and crop source share this single Uri.
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	}
	
	private void setPwd(String pwd){
		// Every password change goes through here (restore, step 1 checks, the loginType 3 path),
		// so md5pwd never lags behind password.
		this.password = pwd;
		this.md5pwd = md5Util.getMD5ofStr(pwd);
	}
	/**
	 * 百度账号注册
	 */
	private void regByBaidu(){
		Bundle bundle = getIntent().getExtras();
		// Extras with loginType 3 carry an outside account's uid, display name and access token.
		// Only when all three are non-empty is step 1 skipped: the user name is a fixed prefix
		// plus the uid, the uid also serves as the password, and the family record gets the login
		// type and token.
		if (bundle != null && 3 == bundle.getInt("loginType")) {
			String uid = bundle.getString("uid");
			String uname = bundle.getString("uname");
			String accessToken = bundle.getString("accessToken");
			
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(uname)
					&& !TextUtils.isEmpty(accessToken)) {
				setTopText(R.string.signup_create_user);
				userName =  "_baidu_" + uid;
				this.setPwd(uid);
				newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
				newFamilyInfo.setPassword(md5pwd);
				newFamilyInfo.setUsername(userName);
				newFamilyInfo.setUsername2(uname);
				newFamilyInfo.setUid(uid);
				newFamilyInfo.setLoginType(3);
				newFamilyInfo.setAccessToken(accessToken);

				// Posted rather than calling initStep2 at once: onCreate's initStep still builds
				// step 1 with stepID 1, and when the message is handled the handler replaces it
				// with step 2 through the same path a successful name check takes.
				handler.sendEmptyMessage(MSG_NAME_NOT_USED);
			}
		}
	}

	private void initStep() {
		// Restored copies replace the defaults from initDao; only the fields the tran2L methods
		// copy come back.
		if (sMember != null) {
			newMemberInfo = tran2Lmember(sMember);
		}
		if (sFamily != null) {
			newFamilyInfo = tran2Lfamily(sFamily);
		}
		// Every initStepN adds one, so lowering the restored count first keeps recreation from
		// inflating it; a saved 4 at step 4 becomes 3 and initStep4 brings it back to 4. A count
		// of 1 or less is left as it is.
		if (stepIDed > 1) {
			stepIDed--;
		}
		// Any stepID outside 1 to 6 builds no screen.
		switch (stepID) {
		case 1:
			initStep1();
			break;
		case 2:
			initStep2();
			break;
		case 3:
			initStep3();
			break;

		case 4:
			initStep4();
			break;
		case 5:
			initStep5();
			break;
		case 6:
			initStep6();
			break;
		default:
			break;
		}
	}

	public void initLanguage() {
		// 获取当前APP的语言
		if (Locale.getDefault() == Locale.ENGLISH) {
			languageFlag = 0;
		} else if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE) {
			languageFlag = 1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initWheelData runs after the superclass unit setup, so each resume resets the units and
		// picker start values.
		super.initCurUnit();
		DialogUtil.dismissDialog();
		// Because this runs on every resume, the picker start values return to their defaults
		// whenever the activity comes back to the front.
		initWheelData();
	}

	@Override
	public void onBackPressed() {
		// Hardware back first closes any open wheel picker, then steps back like the on-screen
		// back button.
		dissmissWheel();
		backEvent();
	}

	@Override
	protected void initDao() {
		// Defaults for a new account: units mmHg, ft and lb; birthday 1980-01-01; sex 1; height
		// 1.6 m, weight 60 kg and waist defaultWaist cm, each paired with its imperial value from
		// UnitConverUtil so both unit fields agree. "Default_Image" marks that no picture was
		// chosen; steps 5 and 6 and the image results test for it.
		newFamilyInfo = new LFamilyInfo();
		newFamilyInfo.setBpUnit("mmHg");
		newFamilyInfo.setHeightUnit("ft");
		newFamilyInfo.setWeightUnit("lb");
		newMemberInfo = new LMemberInfo();
		newMemberInfo.setBirthday("1980-01-01");
		newMemberInfo.setSex(1);// 默认为男
		newMemberInfo.setHeight(1.6);// 默认身高1.6
		newMemberInfo.setHeight_ft(UnitConverUtil.m2ft(1.6));// 美制身高5'3''
		newMemberInfo.setWeight(60.0);// 默认体重60.0
		newMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(60.0));// 默认体重
		newMemberInfo.setWaist(defaultWaist);
		newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));// 美制腰围

		newMemberInfo.setWeightGoal(0.0);
		newMemberInfo.setWeightGoal_pound(0.0);

		newMemberInfo.setFacePicture("Default_Image");
		newMemberInfo.setWeeklyWalkingGoal(0);
		// The DAO singletons and preferences are only used by the handler once sign-up succeeds.
		familyInfoDao = LFamilyInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(SignUpActivity.this);
	}

	public void initWheelData() {
		// Units are fixed to lb, ft and mmHg whatever initCurUnit chose, so the imperial branches
		// run: the height picker starts at 5 ft 2 in and the inch waist picker at 15 with index 8.
		// Stored pounds are split into whole and tenths; 132.3 lb gives 1323, so kgInt is 132 and
		// gInt is 3.
		curWeightUnit = "lb";
		curHeightUnit = "ft";
		curBpUnit = "mmHg";
		mIntWaist = 0;
		cmIntWaist = 4;
		if (curHeightUnit.equals("m")) {
			mInt = 1;
			cmInt = 60;
			mIntWaist = 0;
			cmIntWaist = 80;
		} else {
			mInt = 5;
			cmInt = 2;
			mIntWaistinch = 15;
			cmIntWaistinch = 8;
		}
		if (curWeightUnit.equals("kg")) {
			kgInt = 60;
			gInt = 0;
		} else {
			kgInt = (int) (newMemberInfo.getWeight_pound() * 10) / 10;
			gInt = (int) (newMemberInfo.getWeight_pound() * 10) % 10;
		}
	}

	private void initUser() {
		newUser = new UserInfo();
	}

	/**
	 * 界面1
	 */
	private void initStep1() {
		// Builds the account screen. When the user-name field loses focus, its text is
		// lower-cased, stripped of spaces, written back and sent for an existence check; with
		// btnCheckFlag false, only a name-in-use answer has any effect.
		stepIDed++;
		this.setCenterView(R.layout.activity_signup);
		etUserName = (EditText) findViewById(R.id.et_username);
		etPsw = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_psw);
		etConPsw = (EditText) findViewById(R.id.et_con_psw);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnNext.requestFocus();
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext.setOnClickListener(nextListener);
		btnPrevious.setOnClickListener(backListener);

		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String name = etUserName.getText().toString().toLowerCase().replace(" ", "");
					etUserName.setText(name);
					if (!TextUtils.isEmpty(name)) {
						requester.checkUserNameExisted(name);
					}
				}
			}
		});

		// When coming back to step 1, the fields are refilled from the family record; the password
		// fields take confirmPsw, the plain text kept from the last check, because the record
		// holds only the digest.
		String tempUserName = newFamilyInfo.getUsername();
		String tempPsw = newFamilyInfo.getPassword();

		if (!tempUserName.equals("")) {
			etUserName.setText(tempUserName);
			if (!tempPsw.equals("")) {
				etPsw.setText(confirmPsw);
			}
			if (!tempPsw.equals("")) {
				etConPsw.setText(confirmPsw);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Shared handler for views registered with this: the finish button, the birthday, height,
		// weight and waist rows, and the camera and gallery icons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish:
			// Finish: a fresh family id replaces the one made in step 1, units come from string
			// resources, the member is linked to the family and given its own id, and every
			// measurement type is enabled before the sign-up request; its answer comes back to
			// onResponse as type 1.
			newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
			newFamilyInfo.setBpUnit(getString(R.string.mmhg_unit));
			newFamilyInfo.setWeightUnit(getString(R.string.kg_unit));
			newFamilyInfo.setHeightUnit(getString(R.string.meter_unit));
			newMemberInfo.setFamilyId(newFamilyInfo.getFamilyId());
			newMemberInfo.setMemberId(UUIDGenerator.getUUID());
			newMemberInfo.setEnableWeight(1);
			newMemberInfo.setEnableActivity(1);
			newMemberInfo.setEnableFat(1);
			newMemberInfo.setEnableBlood(1);
			newMemberInfo.setEnableChildWeight(1);
			newMemberInfo.setEnableHeight(1);
			requester.signUpFamily(getApplicationContext(), newFamilyInfo,
					newMemberInfo);
			mDialogUtil.showLoadingDialog(this);
			break;

		case R.id.rl_birthday:
			setBirthday();
			break;
		case R.id.rl_height:
			setHeight();
			break;

		case R.id.rl_weight:
			setWeight();
			break;
		case R.id.rl_waistline:
			setWaistline();
			break;
		case R.id.iv_camera:
			// The picture is written to imageUri; request code 1 equals ACTIVITY_PICKCAMERA, so
			// the result leads to cropping in onActivityResult.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_gallary:
			// 从相册选取并裁剪
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			i.putExtra("crop", "true");
			i.putExtra("aspectX", 2);
			i.putExtra("aspectY", 2);
			i.putExtra("outputX", 200);
			i.putExtra("outputY", 200);
			i.putExtra("scale", true);
			i.putExtra("return-data", true);
			i.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			i.putExtra("noFaceDetection", true);
			startActivityForResult(i, ACTIVITY_PICKLOCAL);
			break;
		default:
			break;
		}

	}

	/**
	 * 界面3
	 */
	private void initStep3() {
		// Birthday screen. The stored yyyy-MM-dd text is parsed into the year, month and day
		// fields the date picker starts from; month is kept 1-based, hence the +1 on Calendar's
		// 0-based month. If parsing fails, cal keeps today's date.
		stepIDed++;
		this.setCenterView(R.layout.activity_signup2);
		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);

		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);

		// 监听函数
		rlBirthday.setOnClickListener(this);
		btnNext.setOnClickListener(nextListener);
		btnPrevious.setOnClickListener(backListener);

		String birStr = newMemberInfo.getBirthday();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cal.setTime(sdf.parse(birStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		yearInt = cal.get(Calendar.YEAR);
		monthInt = cal.get(Calendar.MONTH) + 1;
		dayInt = cal.get(Calendar.DAY_OF_MONTH);
		tvBirthday.setText(DateUtil.dateStrOutputer(this, cal, "MM-dd-yyyy", ""));
	}

	@SuppressWarnings("deprecation")
	private void initStep2() {
		// Name and sex screen; the typed name and the chosen sex are only committed to
		// newMemberInfo when next is pressed.
		stepIDed++;
		this.setCenterView(R.layout.activity_signup1);
		etName = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_name);
		btnGender = (Button) findViewById(R.id.btn_gender);
		btnGender.setVisibility(View.VISIBLE);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		tv_choose_sex = (TextView) findViewById(R.id.tv_view_sex);
		tv_choose_sex.setVisibility(View.VISIBLE);

		iv_step2 = (ImageView) findViewById(R.id.iv_step);

		iv_step2.setImageResource(R.drawable.lifesense_register_newuser_bigdot_bg2);
		btnPrevious.setOnClickListener(backListener);

		btnNext.setOnClickListener(nextListener);

		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		String tempName = newMemberInfo.getName();
		// A name saved earlier, for example by backEvent, is put back into the field.
		if (!tempName.equals("")) {
			etName.setText(tempName);
		}
		rlName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				etName.requestFocus();
				openKeyboard();
			}
		});

		// Preselects the dialog from the stored sex: sex 0 gives index 1 and a waist of 80 cm, any
		// other value gives index 0 and 70 cm. checkDataStep2 sets the waist again from the final
		// choice.
		int tempSex = newMemberInfo.getSex();
		if (tempSex == 0) {
			chooseWhich = 1;
			defaultWaist = 80;
			newMemberInfo.setWaist(defaultWaist);
			newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));
			tv_choose_sex.setText(getResources().getString(
					R.string.signup_female));
		} else {
			chooseWhich = 0;
			defaultWaist = 70;
			newMemberInfo.setWaist(defaultWaist);
			newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));
			tv_choose_sex
					.setText(getResources().getString(R.string.signup_male));
		}

		btnGender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil
						.instance()
						.showChooseSingleDialog(
								SignUpActivity.this,
								(String) getResources().getString(
										R.string.signup_choose_gender),
								new String[] {
										getResources().getString(
												R.string.signup_male),
										getResources().getString(
												R.string.signup_female) },
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Only the index and the label change here; gender and sex
										// are set when next is pressed.
										chooseWhich = which;
										if (chooseWhich == 0) {
											tv_choose_sex.setText(getResources()
													.getString(
															R.string.signup_male));
										} else {
											tv_choose_sex
													.setText(getResources()
															.getString(
																	R.string.signup_female));
										}
										dialog.dismiss();
									}
								}, chooseWhich);
			}
		});

	}

	public void backEvent() {
		// Step 1 returns to the login screen and finishes; step 2 keeps the typed name so it is
		// refilled later; later steps just rebuild the previous screen. Each backToStepN sets
		// stepID before building, because the new screen's listeners read it.
		switch (stepID) {
		case 1:
			this.startActivity(new Intent().setClass(this, LoginActivity.class));
			this.finish();
			break;
		case 2:
			name = etName.getText().toString().trim();
			newMemberInfo.setName(name);
			backToStep1();
			break;
		case 3:
			backToStep2();
			break;
		case 4:
			backToStep3();
			break;
		case 5:
			backToStep4();
			break;
		case 6:
			backToStep5();
			break;
		default:
			break;
		}
	}

	private void backToStep1() {
		stepID = 1;
		initStep1();
	}

	private void backToStep2() {
		stepID = 2;
		initStep2();
	}

	private void backToStep3() {
		stepID = 3;
		initStep3();
	}

	private void backToStep4() {
		stepID = 4;
		initStep4();
	}

	private void backToStep5() {
		stepID = 5;
		initStep5();
	}

	/**
	 * 界面4：身高、体重、腰围
	 */
	private void initStep4() {
		// Height, weight and waist screen; tapping a row opens the matching picker through
		// onClick.
		stepIDed++;
		this.setCenterView(R.layout.activity_signup3);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_height);
		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvHeightUnit = (TextView) findViewById(R.id.tv_height_unit);
		tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);

		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		// Only called here; the returned age is not used on this screen.
		getAge();
		if (languageFlag == 1) {
		}
		rlHeight.setOnClickListener(this);
		rlWeight.setOnClickListener(this);
		findViewById(R.id.rl_waistline).setOnClickListener(this);

		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);

		// Stored values are shown only when the screen was built before on this path (stepIDed
		// greater than stepID); a first visit goes to the else branch.
		if (stepIDed > stepID) {
			if (!isShownHeight) {
				Log.i("Csv", "isShownHeight=true");
				if (curHeightUnit.equals("m")) {
					tvHeight.setText(new StringBuilder().append(String.format(
							"%.2f", newMemberInfo.getHeight())));
					tvHeightUnit.setText(" m");
					Log.i("Csv",
							"mInt-->newMemberInfo="
									+ String.format("%.2f",
											newMemberInfo.getHeight()));
				} else {
					// Feet are split through total inches; 5.25 ft gives 63 in, so mInt is 5 and
					// cmInt is 3, shown as "5 ft3".
					mInt = (int) (newMemberInfo.getHeight_ft() * 12) / 12;
					cmInt = (int) (newMemberInfo.getHeight_ft() * 12) % 12;
					tvHeight.setText(new StringBuilder().append(mInt)
							.append(" ft").append(cmInt));

					Log.i("Csv", ""
							+ "newMemberInfo.getHeight_ft()="
							+ newMemberInfo.getHeight_ft());
					Log.i("Csv", "" + "mInt=" + mInt);
					Log.i("Csv", "" + "cmInt=" + cmInt);
					Util.setColorStringInTextView(tvHeight, getResources()
							.getColor(R.color.tv_light_gray), Util.Units);
					tvHeightUnit.setText(" in");
				}
			} else {
				Log.i("Csv", "isShownHeight=false");
				if (curHeightUnit.equals("m")) {
					tvHeightUnit.setText(" m");
				} else {
					tvHeightUnit.setText(" ft");
				}
			}

			if (!isShownWeight) {
				if (curWeightUnit.equals("kg")) {
					tvWeight.setText(new StringBuilder().append(newMemberInfo
							.getWeight()));
					tvWeightUnit.setText(" kg");
				} else {
					tvWeight.setText(new StringBuilder().append(newMemberInfo
							.getWeight_pound()));
					tvWeightUnit.setText(" lb");
				}
			} else {
				if (curWeightUnit.equals("kg")) {
					tvWeightUnit.setText(" kg");
				} else {
					tvWeightUnit.setText(" lb");
				}
			}
			if (!isShownWaistline) {
				if (curHeightUnit.equals("m")) {

					tvWaistline.setText(new StringBuilder().append(
							newMemberInfo.getWaist()).append(" cm"));
				} else {
					tvWaistline.setText(new StringBuilder().append(
							newMemberInfo.getWaist_inch()).append(" inch"));
				}
			} else {
				if (curHeightUnit.equals("m")) {
					tvWaistline.setText("cm");
				} else {
					tvWaistline.setText("inch");
				}

			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		} else {
			Log.i("Csv", "ft");
			if (curHeightUnit.equals("m")) {
				tvHeightUnit.setText(" m");
			} else {
				tvHeightUnit.setText(" ft");
			}

			if (curWeightUnit.equals("kg")) {
				tvWeightUnit.setText(" kg");
			} else {
				tvWeightUnit.setText(" lb");
			}

			// A first visit fills only the unit labels and the waist; height and weight keep the
			// layout's text, and checkDataStep4 lets the step pass only when both are non-empty.
			if (curHeightUnit.equals("m")) {
				tvWaistline.setText(newMemberInfo.getWaist() + " cm");
			} else {
				tvWaistline.setText(newMemberInfo.getWaist_inch() + " inch");
			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
		}

	}

	/**
	 * 界面5：头像
	 */
	@SuppressLint("NewApi")
	private void initStep5() {
		// Hides the keyboard with the step 1 field's window token; any exception is caught inside
		// closeKeyboard.
		closeKeyboard(etUserName);
		stepIDed++;
		this.setCenterView(R.layout.activity_signup4);
		this.setRightButton(0);
		tvRl = (TextView) findViewById(R.id.tv_rl);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivGallary = (ImageView) findViewById(R.id.iv_gallary);
		btnNext = (Button) findViewById(R.id.btn_confirm);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		ivCamera.setOnClickListener(this);
		ivGallary.setOnClickListener(this);

		btnPrevious.setOnClickListener(backListener);
		btnNext.setOnClickListener(nextListener);

		// On the first forward arrival stepID equals stepIDed (5 and 5 after steps 1 to 5), so the
		// picture is reset to the default; later arrivals keep the chosen picture.
		if (stepID >= stepIDed) {
			newMemberInfo.setFacePicture("Default_Image");
		}

		if (newMemberInfo.getFacePicture().equals("Default_Image")) {
			int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
			ivPhoto.setBackgroundResource(resId);
		}
		HeadIconUtil.loadHeadImage(this, ivPhoto, newMemberInfo);
		// The photo view is sized to 80 dp on each side.
		ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
		layoutParams.width = PxUtil.dip2px(this, 80.0f);
		layoutParams.height = PxUtil.dip2px(this, 80.0f);
		ivPhoto.setLayoutParams(layoutParams);

		// A custom picture shows the delete icon and the photo frame; otherwise both image slots
		// are cleared so only the default background shows.
		if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
			ivPhoto.setBackgroundDrawable(null);
			ivDelete.setVisibility(View.VISIBLE);
			tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
		} else {
			ivDelete.setVisibility(View.GONE);
			tvRl.setBackgroundDrawable(null);

			ivPhoto.setImageDrawable(null);
			ivPhoto.setImageBitmap(null);
		}

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting returns the member to "Default_Image", clears the picture URL and shows
				// the default head resource for that member.
				ivPhoto.setImageDrawable(null);
				ivDelete.setVisibility(View.GONE);
				newMemberInfo.setFacePicture("Default_Image");
				newMemberInfo.setFacePictureUrl("");
				int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
				ivPhoto.setBackgroundResource(resId);

				tvRl.setBackgroundDrawable(null);
			}
		});
	}

	/**
	 * 界面6：信息汇总
	 */
	private void initStep6() {

		// Read-only summary; the account is created only by the finish button, handled in onClick.
		stepIDed++;
		this.setCenterView(R.layout.activity_signup_summary);
		this.setRightButton(4);
		ivPhoto5 = (ImageView) findViewById(R.id.iv_gender);
		tvUserName = (TextView) findViewById(R.id.tv_name);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvBirthday = (TextView) findViewById(R.id.tv_birth);
		tvHeight = (TextView) findViewById(R.id.tv_height);
		tvWeight = (TextView) findViewById(R.id.tv_weight);

		rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
		tvWaistline = (TextView) findViewById(R.id.tv_waistline);

		btnFinish = (Button) findViewById(R.id.btn_finish);

		if (gender) {
			tvGender.setText(this.getString(R.string.signup_male));
		} else {
			tvGender.setText(this.getString(R.string.signup_female));
		}

		tvBirthday.setText(DateUtil.dateStrOutputerV2(this,
				"yyyy-MM-dd", newMemberInfo.getBirthday(),
				"MM-dd-yyyy", ""));
		btnFinish.setOnClickListener(this);
		if (curWeightUnit.equals("kg")) {
			tvWeight.setText(new StringBuilder().append(newMemberInfo.getWeight())
					.append(" ").append(curWeightUnit));
		} else {
			tvWeight.setText(new StringBuilder().append(
					newMemberInfo.getWeight_pound()).append(" ").append(curWeightUnit));
		}
		Util.setColorStringInTextView(tvWeight, Color.BLACK, Util.Units);

		if (curHeightUnit.equals("m")) {
			tvHeight.setText(new StringBuilder().append(
					String.format("%.2f", newMemberInfo.getHeight()))
					.append(" ").append(curHeightUnit));
		} else {
			mInt = (int) (newMemberInfo.getHeight_ft() * 12) / 12;
			cmInt = (int) (newMemberInfo.getHeight_ft() * 12) % 12;
			tvHeight.setText(new StringBuilder().append(mInt).append(" ft")
					.append(cmInt).append(" in"));
			Log.i("Blo", "" + "mInt=" + mInt);
			Log.i("Blo", "" + "cmInt=" + cmInt);
		}
		Util.setColorStringInTextView(tvHeight, Color.BLACK, Util.Units);
		int userAge = getAge();
		// The waist row is filled only when languageFlag is 1 and the age is 18 or more; otherwise
		// the weight row just gets 10 dp of side padding.
		if (languageFlag == 1 && userAge >= 18) {
			rlWeight.setBackgroundResource(R.drawable.lang_bg3);

			if (curHeightUnit.equals("m")) {
				tvWaistline.setText(new StringBuilder().append(
						newMemberInfo.getWaist()).append(" cm"));
			} else {
				tvWaistline.setText(new StringBuilder().append(
						newMemberInfo.getWaist_inch()).append(" inch"));
			}
			Util.setColorStringInTextView(tvWaistline, Color.BLACK,
					Util.Units);
		} else {
			rlWeight.setBackgroundResource(R.drawable.lang_bg3);
			rlWeight.setPadding(PxUtil.dip2px(this, 10.0f), 0,
					PxUtil.dip2px(this, 10.0f), 0);
		}

		tvUserName.setText(newMemberInfo.getName());
		if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
			HeadIconUtil.loadHeadImage(this, ivPhoto5, newMemberInfo);
		} else {
			int resId = HeadIconUtil.getDefaultRes(newMemberInfo);
			ivPhoto5.setBackgroundResource(resId);
		}
	}

	View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each case checks its screen and builds the next one, except step 1, which only
			// starts the name check; the move to step 2 happens in the handler after the server
			// answers.
			switch (stepID) {
			case 1:
				if (checkDataStep1()) {
					// The id, digest and user name are stored before the check so the family
					// record is already filled when the name turns out to be free.
					newFamilyInfo.setFamilyId(UUIDGenerator.getUUID());
					newFamilyInfo.setPassword(md5pwd);
					newFamilyInfo.setUsername(userName);
					btnCheckFlag = true;
					mDialogUtil.showLoadingDialog(SignUpActivity.this);
					requester.checkUserNameExisted(userName);
				}
				break;
			case 2:
				if (checkDataStep2()) {
					newMemberInfo.setName(name);
					if (gender) {
						newMemberInfo.setSex(1);
					} else {
						newMemberInfo.setSex(0);
					}
					stepID = 3;
					initStep3();
				}
				break;
			case 3:
				if (checkDataStep3()) {
					// Month and day are padded to two digits; 1980, 1, 5 becomes "1980-01-05".
					String saveDateStr = yearInt + "-"
							+ String.format("%02d", monthInt) + "-"
							+ String.format("%02d", dayInt);
					newMemberInfo.setBirthday(saveDateStr);
					stepID = 4;
					initStep4();
				}
				break;
			case 4:
				if (checkDataStep4()) {
					// The units in use are recorded on the member so later code knows which of the
					// paired values were entered.
					newMemberInfo.setHeightUnit(curHeightUnit);
					newMemberInfo.setWeightUnit(curWeightUnit);
					stepID = 5;
					initStep5();
				}
				break;
			// The picture step has no checks, since a missing picture leaves the default.
			case 5:
				stepID = 6;
				initStep6();
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same path as hardware back, but without closing a picker first.
			backEvent();
		}
	};

	private boolean checkDataStep1() {
		boolean z = false;
		userName = etUserName.getText().toString().trim().toLowerCase();
		userName = userName.replace(" ", "");
		etUserName.setText(userName);
		this.setPwd(etPsw.getText().toString().trim());
		confirmPsw = etConPsw.getText().toString().trim();
		// Checks run in this order and only the first failure shows a dialog: empty name, not an
		// email, empty password, mismatch, then length.
		if (userName.equals("")) {
			Button userNameBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.email_null, R.string.OK);
			userNameBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}

			});
		} else if (!RegularUtil.isEmail(userName)) {
			Button emailBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.Invalid_email_address,
					R.string.OK);
			emailBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}

			});

		} else if (password.equals("")) {

			Button passwordNullBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.password_null, R.string.OK);
			passwordNullBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}

			});

		} else if (!password.equals(confirmPsw)) {
			Button confirmPasswordBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.password_match_error,
					R.string.OK);
			confirmPasswordBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}
			});

		} else {
			// Length counts the trimmed password and is inclusive: 5 characters fail, 6 and 16
			// pass, 17 fail.
			if (password.length() >= 6 && password.length() <= 16) {
				z = true;
			} else {
				Button passwordLengthBtn = dialogUtil.showDialogSingleBtn(
						SignUpActivity.this, R.string.password_length_error,
						R.string.OK);
				passwordLengthBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
					}

				});
			}
		}
		return z;
	}

	/**
	 * 检查界面二输入的数据合法性
	 * 
	 * @return 数据合法性
	 */
	private boolean checkDataStep2() {
		boolean z = false;
		name = etName.getText().toString().trim();
		// The waist default follows the chosen index, 80 cm for 0 and 70 cm otherwise, with the
		// inch value beside it; this happens even when the name is empty and the step is refused.
		if (chooseWhich == 0) {
			gender = true;
			defaultWaist = 80;
			newMemberInfo.setWaist(defaultWaist);
			newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));
		} else {
			gender = false;
			defaultWaist = 70;
			newMemberInfo.setWaist(defaultWaist);
			newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(defaultWaist));
		}
		if (name.equals("")) {
			Button nameBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.enter_name, R.string.OK);
			nameBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}

			});
		} else {
			z = true;
		}

		return z;
	}

	/**
	 * 检查界面三输入的数据合法性
	 * 
	 * @return 数据合法性
	 */
	private boolean checkDataStep3() {
		boolean result = false;
		// Only tests that the label is not empty; the saved date comes from yearInt, monthInt and
		// dayInt in nextListener.
		dateOfBirth = tvBirthday.getText().toString().trim();
		if (!dateOfBirth.equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * 检查界面四输入的数据合法性
	 * 
	 * @return 数据合法性
	 */
	private boolean checkDataStep4() {
		boolean z = false;
		height = tvHeight.getText().toString();
		weight = tvWeight.getText().toString();
		waistline = tvWaistline.getText().toString();
		heightUnit = tvHeightUnit.getText().toString();
		weightUnit = tvWeightUnit.getText().toString();
		// Only height and weight are tested, height first; the waist and unit texts read above are
		// kept in fields but not checked.
		if (height.equals("")) {
			Button heightBtn = dialogUtil.showDialogSingleBtn(
					SignUpActivity.this, R.string.enter_height, R.string.OK);
			heightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.dismissDialog();
				}

			});

		} else {
			if (weight.equals("")) {
				Button weightBtn = dialogUtil.showDialogSingleBtn(
						SignUpActivity.this, R.string.enter_weight, R.string.OK);
				weightBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
					}

				});

			} else {
				z = true;
			}
		}

		return z;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = SignUpActivity.this.getContentResolver();
		// Cleared on every result before the request code is examined.
		photopathString = "";

		// Any result other than RESULT_OK, including a cancelled pick, shows the toast.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_PICKLOCAL: {
				Bitmap bitmap = null;
				Uri originalUri = data.getData(); // 获得图片的uri
				// A bitmap is loaded from the content Uri and the media path is queried;
				// exceptions are printed and swallowed, so the code goes on to the extras.
				if (originalUri != null) {
					try {
						if (bitmap != null)
							bitmap.recycle();// 自动释放bitmap 存储
						bitmap = null;
						bitmap = MediaStore.Images.Media.getBitmap(resolver,originalUri); // 显得到bitmap图片
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(originalUri, proj,null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						cursor.getString(column_index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (data != null) {
					// A bitmap in the "data" extra, as asked for by the gallery crop, replaces the
					// one loaded from the Uri.
					if (data.getParcelableExtra("data") != null) {
						bitmap = data.getParcelableExtra("data");
					}
					if (bitmap  != null) {
						ivPhoto.setImageBitmap(bitmap);
						tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
					}
					ivPhoto.setBackgroundDrawable(null);
					// After saving, the delete icon follows whether the member's face picture
					// still equals "Default_Image".
					HeadIconUtil.saveImage(getApplicationContext(), bitmap,newMemberInfo);
					if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
						ivDelete.setVisibility(View.VISIBLE);
					} else {
						ivDelete.setVisibility(View.GONE);
					}
				}
				break;
			}
			case ACTIVITY_PICKCAMERA:
				// Starts a crop of the captured file to 200 by 200 with request code
				// CROP_SMALL_PICTURE, whose result comes to the next case.
				cropImageUri(imageUri, 200, 200, CROP_SMALL_PICTURE);// 对图片进行裁剪处理
				break;
			case CROP_SMALL_PICTURE: {
				// The view is looked up again before the cropped bitmap decoded from imageUri is
				// shown and saved.
				ivPhoto = (ImageView) findViewById(R.id.iv_photo);
				if (imageUri != null) {
					Bitmap bitmap = decodeUriAsBitmap(imageUri); // 解码方法
					if (bitmap != null) {
						ivPhoto.setImageBitmap(bitmap);
						tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
					}
					ivPhoto.setBackgroundDrawable(null);
					HeadIconUtil.saveImage(getApplicationContext(), bitmap,
							newMemberInfo);

					if (!newMemberInfo.getFacePicture().equals("Default_Image")) {
						ivDelete.setVisibility(View.VISIBLE);
					} else {
						ivDelete.setVisibility(View.GONE);
					}
				}
				break;
			}
			default:
				break;
			}
		} else {
			Toast.makeText(this, "print screen failed!", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 按当前体重单位保存体重
	public void saveWeight(String tempWeight) {
		// Both units are always stored; in kg mode "60.5" becomes 60.5 kg plus kg2lb of it, in lb
		// mode the typed number is the pounds and kg comes from lb2kg.
		if (curWeightUnit.equals("kg")) {
			newMemberInfo.setWeight(Double.valueOf(tempWeight));
			newMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(Double
					.valueOf(tempWeight)));
		} else {
			newMemberInfo
					.setWeight(UnitConverUtil.lb2kg(Double.valueOf(tempWeight)));
			newMemberInfo.setWeight_pound(Double.valueOf(tempWeight));
		}
	}

	public void progressWaistlineByCM() {
		String s = mIntWaist
				+ String.format("%02d", cmIntWaist)
				+ "";

		// The two picker parts form a metre value for the range test, 0.40 to 2.00 m. Example: 0
		// and 80 give 0.80 and the text "80"; 1 and 5 give 1.05 and "105". Out of range falls back
		// to 0 and defaultWaist.
		waistlineDouble = Double.parseDouble(mIntWaist + "."
				+ String.format("%02d", cmIntWaist));
		if (waistlineDouble < 0.4 || waistlineDouble > 2.00) {
			mIntWaist = 0;
			cmIntWaist = defaultWaist;
			s = mIntWaist
					+ String.format("%02d", cmIntWaist)
					+ "";
			tvWaistline.setText(s + " cm");
		}
		// With no leading part the text drops the leading zero, so "080" becomes "80" before it is
		// stored as centimetres with its inch value.
		if(mIntWaist==0){
			s = String.format("%02d", cmIntWaist);
		}
		
		tvWaistline.setText( s + " cm");
		newMemberInfo.setWaist(Double.valueOf(s));
		newMemberInfo.setWaist_inch(UnitConverUtil.cm2in(Double.valueOf(s)));
		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
	}

	public void progreWaistline() {
		final String s = mIntWaist
				+ "" + waistItem[cmIntWaist];
		// The whole inches are joined with the waistItem entry at cmIntWaist and parsed as a
		// number; values below 15.8 or above 78.70 are reset by resetWaistline and rebuilt from
		// the reset fields.
		waistlineDouble = Double.parseDouble(s);
		if (waistlineDouble < 15.8 || waistlineDouble > 78.70) {
			super.resetWaistline();
			waistlineDouble = Double
					.parseDouble(mIntWaist + "" + waistItem[cmIntWaist]);
			tvWaistline.setText(waistlineDouble + " inch");
		}
		tvWaistline.setText(waistlineDouble + " inch");
		// Inches are stored as picked and centimetres derived from them.
		newMemberInfo.setWaist_inch(waistlineDouble);
		newMemberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
		Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
	}

	public void progressYMH() {
		String saveDateStr = yearInt + "-"
				+ String.format("%02d", monthInt) + "-"
				+ String.format("%02d", dayInt);
		tvBirthday.setText(DateUtil.dateStrOutputerV2(this,
				"yyyy-MM-dd", saveDateStr,
				"MM-dd-yyyy", ""));
		// The Date constructor takes years since 1900 and a 0-based month, so 1980-01-05 becomes
		// Date(80, 0, 5). A date after now is reset by reSetDate and the label rebuilt from the
		// reset fields.
		Date saveDate = new Date((yearInt - 1900), (monthInt - 1), dayInt);
		Date currDate = new Date();
		if (saveDate.compareTo(currDate) > 0) {
			super.reSetDate();
			saveDateStr = yearInt + "-"
					+ String.format("%02d", monthInt) + "-"
					+ String.format("%02d", dayInt);
			tvBirthday.setText(DateUtil.dateStrOutputerV2(SignUpActivity.this,
					"yyyy-MM-dd", saveDateStr,
					"MM-dd-yyyy", ""));
		}
	}

	public void saveHeight() {
		if (curHeightUnit.equals("m")) {
			height = "";
			// Metre mode joins the parts with two-digit centimetres, 1 and 60 giving 1.60 m; feet
			// mode adds inches over 12, so 5 ft 3 in gives 5.25 ft. The other unit is derived
			// either way.
			height = mInt + "." + String.format("%02d", cmInt);
			newMemberInfo.setHeight(Double.parseDouble(height));
			double ftHeight = UnitConverUtil.m2ft(Double.valueOf(height));
			newMemberInfo.setHeight_ft(ftHeight);
		} else {
			double temp = mInt + (Double.valueOf(cmInt) / 12);
			newMemberInfo.setHeight_ft(temp);
			newMemberInfo.setHeight(UnitConverUtil.ft2m(temp));
		}
	}

	public void progreMCM() {
		// Both modes build the same decimal text, for example 1 and 5 give 1.05, and pass it to
		// resetHeight; the label and saveHeight then use mInt and cmInt as they stand after that
		// call.
		final String s = mInt + "." + String.format("%02d", cmInt) + "";
		heightDouble = Double.parseDouble(s);
		super.resetHeight(heightDouble);

		if (curHeightUnit.equals("m")) {
			tvHeight.setText(mInt + "." + String.format("%02d", cmInt) + "");
		} else {
			tvHeight.setText(new StringBuilder().append(mInt).append(" ft")
					.append(cmInt));
		}
		Util.setColorStringInTextView(tvHeight, getResources().getColor(
				R.color.tv_light_gray), Util.Units);
		saveHeight();
	}

	protected void setBirthday() {
		// The picker takes a 0-based month, hence monthInt - 1; the callback turns it back to
		// 1-based before progressYMH checks and shows it.
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.init(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				yearInt = year;
				monthInt = monthOfYear + 1;
				dayInt = dayOfMonth;
				progressYMH();
			}
		}, yearInt, monthInt - 1, dayInt);
		datePicker.show(super.getSupportFragmentManager(), "datePicker");
	}

	private void setAttr(AttrPickerDialog.AttrType type, int integer, int decimal) {
		// Every picker reports back through onAttrSet with its type, whole part and decimal part.
		AttrPickerFragment attrPicker = new AttrPickerFragment();
		attrPicker.init(type, onAttrSet, integer, decimal);
		attrPicker.show(super.getSupportFragmentManager(), "attrPicker");
	}

	protected void setHeight() {
		// The waist picker follows the height unit, and each picker opens at the current whole and
		// decimal values.
		if (curHeightUnit.equals("m")) {
			setAttr(AttrPickerDialog.AttrType.HeightMeter, mInt, cmInt);
		} else {
			setAttr(AttrPickerDialog.AttrType.HeightFT, mInt, cmInt);
		}
	}
	

	protected void setWeight() {
		if (curWeightUnit.equals("kg")) {
			setAttr(AttrPickerDialog.AttrType.WeightKG, kgInt, gInt);
		} else {
			setAttr(AttrPickerDialog.AttrType.WeightLB, kgInt, gInt);
		}
	}

	protected void setWaistline() {
		if (curHeightUnit.equals("m")) {
			setAttr(AttrPickerDialog.AttrType.WaistlineMeter, mIntWaist, cmIntWaist);
		} else {
			setAttr(AttrPickerDialog.AttrType.WaistlineINCH, mIntWaist, cmIntWaist);
		}
	}

	private AttrPickerDialog.OnAttrSetListener onAttrSet = new AttrPickerDialog.OnAttrSetListener() {
		@Override
		public void onAttrSet(AttrPickerDialog.AttrType attr_type, int integer, int decimal,
				String left, String right) {
			if (attr_type == AttrPickerDialog.AttrType.HeightMeter
					|| attr_type == AttrPickerDialog.AttrType.HeightFT) {
				// 数据处理
				mInt = integer;
				cmInt = decimal;
				if (attr_type == AttrPickerDialog.AttrType.HeightMeter) {
					tvHeight.setText(new StringBuilder().append(mInt)
							.append(".")
							.append(String.format("%02d", cmInt)).append("m"));
					tvHeightUnit.setText(" m");
				} else if (attr_type == AttrPickerDialog.AttrType.HeightFT) {
					tvHeight.setText(new StringBuilder().append(mInt)
							.append(" ft").append(cmInt).append("in"));
					tvHeightUnit.setText(" in");
				}
				Util.setColorStringInTextView(tvHeight,
						getResources().getColor(R.color.tv_light_gray),
						Util.Units);
				progreMCM();
			} else if (attr_type == AttrPickerDialog.AttrType.WeightKG
					|| attr_type == AttrPickerDialog.AttrType.WeightLB) {
				kgInt = integer;
				gInt = decimal;
				if (attr_type == AttrPickerDialog.AttrType.WeightKG) {
					// Weight is capped by dropping or clamping the decimal: 300.5 kg becomes
					// 300.0, and 661.8 lb becomes 661.5.
					if (Double.valueOf("" + kgInt + "." + gInt) > 300) {
						gInt = 0;
					}
					tvWeight.setText(new StringBuilder().append(kgInt)
							.append(".").append(gInt));
					tvWeightUnit.setText(" kg");

				} else if (attr_type == AttrPickerDialog.AttrType.WeightLB) {
					if (Double.valueOf("" + kgInt + "." + gInt) > 661.5) {
						gInt = 5;
					}
					tvWeight.setText(new StringBuilder().append(kgInt)
							.append(".").append(gInt));
					tvWeightUnit.setText(" lb");
				}

				// saveWeight parses the displayed text, so it must stay a plain "whole.decimal"
				// number.
				saveWeight(tvWeight.getText().toString().trim());
			} else if (attr_type == AttrPickerDialog.AttrType.WaistlineMeter) {
				mIntWaist = integer;
				cmIntWaist = decimal;
				progressWaistlineByCM();
			} else if (attr_type == AttrPickerDialog.AttrType.WaistlineINCH) {
				mIntWaist = integer;
				cmIntWaist = decimal;
				progreWaistline();
			}

		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// Success: the Bluetooth service is started, the family and member are saved
				// locally, ids and credentials go to preferences with remember set, and login
				// starts with the digest; its answer arrives in onResponse as type 4.
				myApplication.startBleService();
				familyInfoDao.add(newFamilyInfo);
				memberInfoDao.add(newMemberInfo);
				sharePreUtil.putFamilyId(newFamilyInfo.getFamilyId());
				sharePreUtil.putMemberId(newFamilyInfo.getFamilyId(),
						newMemberInfo.getMemberId());
				sharePreUtil.putUserName(newFamilyInfo.getUsername());
				sharePreUtil.putPsw(md5pwd);
				sharePreUtil.putRemenber(true);
				requester.login(userName, md5pwd,sharePreUtil.getMobildId(userName));
				break;
			case MSG_FAILD:
				makeToast(R.string.signup_failed);
				break;
			case MSG_NAME_USED:
				// Name in use: the dialog's button returns focus to the user-name field and
				// reopens the keyboard.
				Button passwordLengthBtn = dialogUtil.showDialogSingleBtn(
						SignUpActivity.this, R.string.user_is_exist,
						R.string.OK);
				passwordLengthBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						etUserName.requestFocus();
						openKeyboard();
						DialogUtil.dismissDialog();
					}

				});

				break;
				case MSG_LOGIN_SUCCESS:
				// After login, auto-login is turned on and a two-button dialog follows: the first
				// button goes to the main page with editFlag set, the second to device pairing;
				// both finish this screen.
				sharePreUtil.putIsAutoLogin(true);
				final List<Button> btns = DialogUtil
						.showDialogTwoBtn(SignUpActivity.this,
								R.string.add_device_now, R.string.cancel,
								R.string.yes);
				btns.get(0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent();
						mIntent.setClass(SignUpActivity.this,
								MainPageActivity.class);
						MainPageActivity.editFlag = true;
						SignUpActivity.this.startActivity(mIntent);
						SignUpActivity.this.finish();

					}
				});

				btns.get(1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent(SignUpActivity.this,
								PairBlueDeviceActivity.class);
						startActivity(mIntent);
						SignUpActivity.this.finish();

					}
				});
				break;
			case MSG_NAME_NOT_USED:
				// Free name: the loading dialog closes and step 2 is built.
				DialogUtil.dismissDialog();
				stepID = 2;
				initStep2();
				btnCheckFlag = false;
				break;
			case TIME_OUT:
				// 网络超时，提示重新注册
				showTimeOutDialog();
				break;
			default:
				break;
			}
		}
	};

	@Subscribe
	public void onResponse(final ResponseObject responseObject) {
		// Any answer closes the loading dialog and clears the error count. Type 1 is sign-up, 0
		// the name check and 4 login; sign-up code 420 is ignored, 500 shows a toast at once, and
		// unknown codes post MSG_FAILD.
		DialogUtil.dismissDialog();
		mRespErr = 0;
		int type = responseObject.getType();
		int responceCode = responseObject.getResponseCode();

		if (type == 1) {
			// 注册
			switch (responceCode) {
			case 200:
				Message msg = new Message();
				msg.what = MSG_SUCCESS;
				handler.sendMessage(msg);

				break;
			case 420:
				break;
			case 421:
				Message msg1 = new Message();
				msg1.what = MSG_NAME_USED;
				handler.sendMessage(msg1);
				break;
			case 500:
				makeToast(R.string.io_error);
				break;
			default:
				Message msg3 = new Message();
				msg3.what = MSG_FAILD;
				handler.sendMessage(msg3);
				break;
			}
		} else if (type == 0) {
			// 用户名检查
			switch (responceCode) {
			case 200:
				// A free name only advances when the check came from the next button.
				if (btnCheckFlag) {
					Message msg2 = new Message();
					msg2.what = MSG_NAME_NOT_USED;
					handler.sendMessage(msg2);
				}
				break;
			case 421:
				Message msg4 = new Message();
				msg4.what = MSG_NAME_USED;
				handler.sendMessage(msg4);
				break;
			}
			// Cleared after every name-check answer, whatever its code.
			btnCheckFlag = false;
		} else if (type == 4) {
			// 登录
			switch (responceCode) {
			case 200:
				Message msg5 = new Message();
				msg5.what = MSG_LOGIN_SUCCESS;
				handler.sendMessage(msg5);
				break;
			}

		}
	}

	@Subscribe
	public void onErrorResponse(final ErrorResponseEvent error) {
		DialogUtil.dismissDialog();
		// Errors are counted across both types until the next successful answer: the first two
		// trigger a retry of the same request, and the third gives up. A failed login then goes to
		// the main page anyway; a failed sign-up shows the timeout dialog.
		mRespErr++;
		if (error.getType() == 4) {
			if (mRespErr >= 3) {
				Intent mIntent = new Intent();
				mIntent.setClass(SignUpActivity.this, MainPageActivity.class);
				MainPageActivity.editFlag = true;
				SignUpActivity.this.startActivity(mIntent);
				SignUpActivity.this.finish();

			} else {
				requester.login(userName, md5pwd,sharePreUtil.getMobildId(userName));
			}
		} else if (error.getType() == 1) {
			if (mRespErr >= 3) {
				handler.sendEmptyMessage(TIME_OUT);
			} else {
				requester.signUpFamily(SignUpActivity.this, newFamilyInfo,
						newMemberInfo);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open dialog so none outlives the paused screen.
		DialogUtil.dismissDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the fields copied by the tran2S methods survive recreation; the plain password is
		// saved so setPwd can rebuild the digest in onCreate.
		sFamily = this.tran2Sfamily(newFamilyInfo);
		sMember = this.tran2Smember(newMemberInfo);
		outState.putInt("stepid", stepID);
		outState.putInt("stepIded", stepIDed);
		outState.putParcelable("member", sMember);
		outState.putParcelable("family", sFamily);
		outState.putString("username", userName);
		outState.putString("psw", SignUpActivity.this.password);
	}

	/**
	 * 数据转换：用于界面
	 */
	private SMember tran2Smember(LMemberInfo member) {
		// Copies name, family id, birthday, sex, the paired height, weight, goal and waist values,
		// the face picture and the walking goal; the member id and enable flags are not carried.
		SMember smember = new SMember();
		smember.setName(member.getName());
		smember.setFamilyId(member.getFamilyId());
		smember.setBirthday(member.getBirthday());
		smember.setSex(member.getSex());
		smember.setHeight(member.getHeight());
		smember.setHeight_ft(member.getHeight_ft());
		smember.setWeight(member.getWeight());
		smember.setWeight_pound(member.getWeight_pound());
		smember.setWeightGoal(member.getWeightGoal());
		smember.setWeightGoal_pound(member.getWeightGoal_pound());
		smember.setFacePicture(member.getFacePicture());
		smember.setWaist(member.getWaist());
		smember.setWaist_inch(member.getWaist_inch());
		smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());
		return smember;
	}

	/**
	 * 数据转换：用于数据库
	 */
	private LMemberInfo tran2Lmember(SMember member) {
		// Reverse of tran2Smember over the same fields.
		LMemberInfo smember = new LMemberInfo();
		smember.setName(member.getName());
		smember.setFamilyId(member.getFamilyId());
		smember.setBirthday(member.getBirthday());
		smember.setSex(member.getSex());
		smember.setHeight(member.getHeight());
		smember.setHeight_ft(member.getHeight_ft());
		smember.setWeight(member.getWeight());
		smember.setWeight_pound(member.getWeight_pound());
		smember.setWeightGoal(member.getWeightGoal());
		smember.setWeightGoal_pound(member.getWeightGoal_pound());
		smember.setFacePicture(member.getFacePicture());
		smember.setWaist(member.getWaist());
		smember.setWaist_inch(member.getWaist_inch());
		smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());
		return smember;
	}

	/**
	 * 数据转换：用于界面
	 */
	private SFamily tran2Sfamily(LFamilyInfo family) {
		// Copies units, family id, password digest, pending-sync state and user name; the second
		// user name, uid, login type and token are not carried.
		SFamily sfamily = new SFamily();
		sfamily.setBpUnit(family.getBpUnit());
		sfamily.setFamilyId(family.getFamilyId());
		sfamily.setHeightUnit(family.getHeightUnit());
		sfamily.setPassword(family.getPassword());
		sfamily.setPendingSync(family.getPendingSync());
		sfamily.setUsername(family.getUsername());
		sfamily.setWeightUnit(family.getWeightUnit());
		return sfamily;
	}

	/**
	 * 数据转换：用于数据库
	 */
	private LFamilyInfo tran2Lfamily(SFamily family) {
		LFamilyInfo sfamily = new LFamilyInfo();
		sfamily.setBpUnit(family.getBpUnit());
		sfamily.setFamilyId(family.getFamilyId());
		sfamily.setHeightUnit(family.getHeightUnit());
		sfamily.setPassword(family.getPassword());
		sfamily.setPendingSync(family.getPendingSync());
		sfamily.setUsername(family.getUsername());
		sfamily.setWeightUnit(family.getWeightUnit());
		return sfamily;
	}
	
	private void openKeyboard(){
		// Waits 500 ms, then toggles the soft keyboard from the timer's thread and cancels the
		// timer so that thread ends; toggling shows the keyboard if hidden and hides it if shown.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {											
				InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);						
				timer.cancel();
			}
			
		}, 500);
	}

	/**
	 * 显示注册超时重新注册的消息提示
	 */
	private void showTimeOutDialog() {
		// Shown after the third consecutive sign-up error; the button only closes the dialog, and
		// a new attempt starts from the finish button.
		Button btn = dialogUtil.showDialogSingleBtn(SignUpActivity.this,
				R.string.io_error, R.string.dialog_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	private void closeKeyboard(EditText et) {
		try {
			// Exceptions such as a field that was never bound are printed and ignored.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
