/*
 * Lets the user enter a weight reading by hand, and, depending on an intent flag, either a
 * blood-pressure and heart-rate reading or a child's height; each entry is stored locally and sent
 * to the server. Setup is deferred: the first onResume posts INIT to the handler, which runs
 * init() to bind views, load the current family and member records from the DAOs, and start a
 * worker thread that fills in the current time and the starting picker values. Row taps open
 * attribute or date-time picker fragments, and their callbacks write into shared int fields and
 * the cached record objects. The save button copies those values into the record, marks it
 * pendingSync 1, adds it through its DAO and passes it to the requester. A matching server
 * response later sets pendingSync back to 0.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.BmiUtil;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.formula.BloodFormula;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;
import com.velrotro.lifesense.sdk.widget.pickers.DatetimePickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.DatetimePickerFragment;

import oblavo.vitasigns.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity for manual entry that keeps one cached record per kind (weight, blood pressure, height)
 * and fills it from picker callbacks until save.
 */
public class AddDataActivity extends DataDetailActivity {
	
	public static final String TAG = "AddDataActivity";
	public static final String EXTRA_DATA_TYPE = "DataType";
	/**
	 * Intent extra selecting child mode, where the second tab takes a height instead of blood
	 * pressure and heart rate.
	 */
	public final static String EXTRA_IS_CHILD = "IsChild";
	public final static int DEFAULT_DATA_TYPE = DataType.WEIGHT.ordinal();
	/**
	 * With no extra, the activity starts in child mode.
	 */
	public final static boolean DEFAULT_IS_CHILD = true;
	/* 血压信息 */
	LBloodPressureInfo lBloodPressureInfo;
	LBloodPressureInfoDao bloodPressureInfoDao;
	String currBp;
	String curWeightUnit01;
	String curWeightUnit02;
	RelativeLayout dateRL, weightRL,heartDateRL, sysDiaRL,bpmRL,bodyfatRL ;
	private LinearLayout bgLayout;
	LinearLayout blankLayout;
	TextView tvWeightDate, tvWeightTime, tvWeight, tvHeartDate, tvHeartTime,
			tvSysDia, tvBpm, tvBlueBp, tvBodyFat;
	EditText etWeightComment, etHeartComment;
	ImageButton ibWeight, ibHeart;
	Button btnAdd;
	LinearLayout lyWeight, lyHeart;
	ImageView ivDevice;
	double weightDouble;
	String weightComment;
	String bloodComment;
	String curMemberId;
	String curFamilyId;
	SharePreUtil sharePreUtil;
	LMemberInfo lMemberInfo;
	LMemberInfoDao lMemberInfoDao;
	LWeightInfo lWeightInfo;
	LWeightInfoDao weightInfoDao;
	LHeightInfo lHeightInfo;
	LHeightInfoDao lHeightInfoDao;
	LFamilyInfo lFamilyInfo;
	LFamilyInfoDao lFamilyInfoDao;
	int saveWeightCounnt = 0;
	int saveBPCounnt = 0;
	/* 屏幕高度 */
	int screenHeight = 0;
	/**
	 * Message codes for the handler; the two success codes are posted from onResponse so the DAO
	 * update runs on the handler's thread.
	 */
	private final int ADD_WEIGHT_SUCCESS = 0;
	private final int ADD_BLOOD_SUCCESS = 1;
	private final int ADD_FAILD = 2;
	private final int CLEAR_DATA = 3;
	private final int INIT = 4;
	private final int INIT_TIME = 5;
	private DataType data_type;
	/**
	 * Read once in init() and used throughout to pick between the height and blood-pressure paths
	 * on the second tab.
	 */
	boolean isChild = DEFAULT_IS_CHILD;
	
	/**
	 * Kind of entry requested through EXTRA_DATA_TYPE; only initState reads it, to choose the
	 * starting tab.
	 */
	public enum DataType {
		WEIGHT,
		BLOODPRESSURE,
		HEIGHT
	}
	
	/**
	 * Only calls super; the real setup runs later in init(), posted from the first onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Steps run in order: views must be bound before initDaoData, and the wheel thread reads
		// the units set by initCurUnit and the records loaded by initDaoData.
		setCenterView(R.layout.activity_add_data);
		setRightButton(R.drawable.selector_save, View.INVISIBLE, saveListener);
		setTopText(R.string.add_data);
		isChild = getIntent().getBooleanExtra(EXTRA_IS_CHILD, DEFAULT_IS_CHILD);
		initViews();
		dialogUtil = new DialogUtil();
		initDaoData();
		initData();
		super.initCurUnit();
		// initWheelData runs off the main thread; its view updates go through INIT_TIME on the
		// handler instead of touching views directly.
		Thread initWheelThread = new Thread(runnable);
		initWheelThread.start();
		// Runs last so the tab switch it may trigger sees fully bound views and loaded records.
		initState();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFirst keeps init() from running again on later resumes, for example after returning
		// from a picker or another screen.
		if (isFirst) {
			isFirst = false;
			Message msg = new Message();
			msg.what = INIT;
			handler.sendMessage(msg);
		}
		// The system's 12/24-hour setting is reread on every resume; saveDateBy12 calls equals on
		// it, so a missing value is replaced by "24".
		timeFormat = Settings.System.getString(getContentResolver(),
				Settings.System.TIME_12_24);

		if (timeFormat == null) {
			timeFormat = "24";
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for both comment fields so it does not stay open after the
		// screen goes to the background.
		hideSystemKeyBoard(this, etWeightComment);
		hideSystemKeyBoard(this, etHeartComment);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
	}

	/**
	 * Drops the cached records when the activity is destroyed; nothing else in the activity clears
	 * them.
	 */
	private void clearCache() {
		lFamilyInfo = null;
		lWeightInfo = null;
		lBloodPressureInfo = null;
		lMemberInfo = null;
	}

	private void initState() {
		// The extra is cast straight to DataType, so it must have been put into the intent as the
		// enum value; an absent entry falls back to WEIGHT.
		data_type = ((DataType) getIntent().getExtras().get(EXTRA_DATA_TYPE));
		if (data_type == null) {
			data_type = DataType.WEIGHT;
		}
		if (data_type == DataType.BLOODPRESSURE) {
			// Blood pressure and height both use the second tab, so either value selects it
			// through the same click path as a user tap; showRightView has already relabelled that
			// tab for child mode.
			ibHeart.performClick();
		} else if(data_type == DataType.HEIGHT){
			ibHeart.performClick();
		} else {
			setTopText(R.string.add_data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Loads the selected family and member and their latest records, creates defaults where none
	 * exist, and works out the unit strings that saveWeight and setBloodPressure compare against.
	 */
	public void initDaoData() {
		sharePreUtil = new SharePreUtil(getApplicationContext());
		/* 获得当前选中的familyId和memberId */
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		/* 初始化表 */
		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lMemberInfoDao =  LMemberInfoDao.getInstance();
		weightInfoDao = LWeightInfoDao.getInstance();
		bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		/* 通过id,拿到Info */
		lFamilyInfo = lFamilyInfoDao.findLLFamilyInfoById(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		lWeightInfo = weightInfoDao.findLWeightInfoBymemberId(curMemberId);
		lBloodPressureInfo = bloodPressureInfoDao.findByMemberId(curMemberId);
		/*异常处理 */
		if(null == lWeightInfo ){
			// Default weight record with 60 kg, its pound equivalent and 40 percent body fat;
			// initWheelData later overwrites the weight fields with the member's own weight.
			lWeightInfo = new LWeightInfo();
			lWeightInfo.setFamilyId(curFamilyId);
			lWeightInfo.setMemberId(curMemberId);
			lWeightInfo.setWeight(60);
			lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(60));
			lWeightInfo.setPbf(40);
		}
		if(null == lBloodPressureInfo ){
			lBloodPressureInfo = new LBloodPressureInfo();
			lBloodPressureInfo.setFamilyId(curFamilyId);
			lBloodPressureInfo.setMemberId(curMemberId);
		}
		/* 儿童板块的高度 */
		if(isChild){
			lHeightInfoDao = LHeightInfoDao.getInstance();
			lHeightInfo = lHeightInfoDao.getLastHeightInfo(curMemberId);
			if(null==lHeightInfo){
				lHeightInfo = new LHeightInfo();
				// A member with no height history starts from 0.7 and its feet equivalent.
				lHeightInfo.setHeight(0.7);
				lHeightInfo.setHeight_ft(UnitConverUtil.m2ft(0.7));
				
			}
			
		}
		/* 拿到当前的体重单位和血压单位 */
		if (lFamilyInfo.getWeightUnit().equals(getString(R.string.kg_unit))) {
			curWeightUnit01 = getString(R.string.kg_unit);
			curWeightUnit02 = getString(R.string.g_unit);
		} else {
			curWeightUnit01 = getString(R.string.lb_unit);
			curWeightUnit02 = "";
		}
		if (lFamilyInfo.getBpUnit().equals(getString(R.string.mmhg_unit))) {
			currBp = getString(R.string.mmhg_unit);
		} else {
			currBp = getString(R.string.kPa_unit);
		}
		
	}

	/**
	 * Save button handler; it saves whichever tab is visible and first checks that the visible row
	 * no longer shows its prompt text.
	 */
	View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (lyWeight.isShown()) {
				// The weight row still shows the prompt when no weight has been picked; the return
				// here also skips the second-tab branch.
				if (tvWeight.getText().toString()
						.contains(getString(R.string.add_data_input_weight))) {
					Button weightBtn = dialogUtil.showDialogSingleBtn(
							AddDataActivity.this, R.string.enter_weight,
							R.string.dialog_ok);
					weightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
					return;
				} else {
					// Order matters: saveDateBy12 sets the creation time and saveWeight sets both
					// weight units before the BMI is computed from the new weight.
					saveDateBy12();
					saveWeight();
					String weight = etWeightComment.getText().toString().trim();
					lWeightInfo.setComment(weight);
					lWeightInfo.setBmi(BmiUtil.getInstance().getBmi(
							lMemberInfo.getHeight(), lWeightInfo.getWeight()));
					// Body fat is rebuilt from its two parts, e.g. fatPercentage 23 and fatDian 4
					// give "23.4" and 23.4.
					lWeightInfo.setPbf(Double
							.valueOf(fatPercentage + "." + fatDian));
					// Each save gets a fresh UUID and pendingSync 1, so repeated saves from the
					// same screen add separate records rather than updating one.
					lWeightInfo.setWeightId(UUIDGenerator.getUUID());
					lWeightInfo.setDeviceId("");
					lWeightInfo.setDeviceSn("");
					lWeightInfo.setUpdateTime("" + System.currentTimeMillis());
					lWeightInfo.setPendingSync(1);
					// 将体重信息插入或更新到数据库
					weightInfoDao.add(lWeightInfo);
					// 更新当前用户的体重
					List<LWeightInfo> newestList = weightInfoDao
							.getLatestOneWeight(curMemberId);
					// Reads the first element, so the query must return at least the record just
					// added; the member's weight becomes the newest stored weight, not necessarily
					// the one entered.
					lMemberInfo.setWeight(newestList.get(0).getWeight());
					lMemberInfo.setWeight_pound(newestList.get(0)
							.getWeight_pound());

					lMemberInfoDao.update(lMemberInfo);
					
					// 保存体重信息并在数据库更新bmi到体重信息和儿童板块
					if (ChartActivity.isChild) {
						// 保存体重信息的同时更新BMI到儿童板块
						BmiUtil.getInstance().insertBmiWhenAddWeight(
								lWeightInfo);
					}

					Button saveTipBtn = dialogUtil.showDialogSingleBtn(
							AddDataActivity.this, R.string.save_tip,
							R.string.dialog_ok);
					saveTipBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});

					// The server reply comes back in onResponse as type 24, which clears
					// pendingSync on this same lWeightInfo.
					requester.saveWeightData(lWeightInfo);
				}

			}

			if (lyHeart.isShown()) {
				// In child mode the sys/dia row holds a height, so the prompt check and the save
				// both target the height record.
				if(isChild){
					if (tvSysDia.getText().toString()
							.contains(getString(R.string.add_data_input_height))) {
						Button bpBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this, R.string.add_data_input_height,
								R.string.dialog_ok);
						bpBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					} else {
						saveDateBy12();
						lHeightInfo.setMemo(etHeartComment.getText()
								.toString());
						lHeightInfo.setFamilyId(curFamilyId);
						lHeightInfo.setMemberId(curMemberId);
						lHeightInfo.setHeightId(UUIDGenerator.getUUID());
						lHeightInfo.setDeviceId("");
						lHeightInfo.setDeviceSn("");
						lHeightInfo.setUpdateTime(System.currentTimeMillis() + "");
						lHeightInfo
								.setPendingSync(1);
						lHeightInfoDao.add(lHeightInfo);
						
						// Only shows the save tip when no other dialog is up.
						if (!DialogUtil.getIsShowing()) {
							Button saveTipBtn = dialogUtil.showDialogSingleBtn(
									AddDataActivity.this, R.string.save_tip,
									R.string.dialog_ok);
							saveTipBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();
								}
							});
						}
						// 保存身高信息并在数据库更新bmi到体重信息和儿童板块
						if (ChartActivity.isChild) {
							// 保存身高信息的同时更新BMI到儿童板块
							BmiUtil.getInstance().insertBmiWhenAddHeight(
									lHeightInfo);
						}

						// The server reply comes back in onResponse as type 37.
						requester.saveHeightData(lHeightInfo);
					}
					
				}else{
					// 非儿童板块的血压等信息
					if (tvSysDia.getText().toString()
							.contains(getString(R.string.add_data_input_bp))) {
						Button bpBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this, R.string.enter_bloodpressure,
								R.string.dialog_ok);
						bpBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					} else if (tvBpm.getText().toString()
							.contains(getString(R.string.add_data_bpm))) {
						Button heartRateBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this, R.string.input_heart_rate,
								R.string.dialog_ok);
						heartRateBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					} else {
						saveDateBy12();
						lBloodPressureInfo.setComment(etHeartComment.getText()
								.toString());
						lBloodPressureInfo.setBloodPressureId(UUIDGenerator
								.getUUID());
						lBloodPressureInfo.setDeviceId("");
						lBloodPressureInfo.setDeviceSn("");
						// The member id was set when the record was created in initDaoData; only
						// the family id is set again here.
						lBloodPressureInfo.setFamilyId(curFamilyId);
						lBloodPressureInfo.setUpdateTime(System
								.currentTimeMillis() + "");
						lBloodPressureInfo
								.setPendingSync(1);
						bloodPressureInfoDao.add(lBloodPressureInfo);

						if (!DialogUtil.getIsShowing()) {
							Button saveTipBtn = dialogUtil.showDialogSingleBtn(
									AddDataActivity.this, R.string.save_tip,
									R.string.dialog_ok);
							saveTipBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();
								}
							});
						}

						// The server reply comes back in onResponse as type 20.
						requester.saveBloodPressure(lBloodPressureInfo);
					}
				}

			}
		}
	};

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Otto bus subscriber for server replies; the type tells which save this reply is for and code
	 * 200 means success.
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		Message msg2;
		Message msg1;
		switch (responseObject.getType()) {

		case 20: {
			switch (responseObject.getResponseCode()) {
			case 200: {
				msg2 = new Message();
				msg2.what = ADD_BLOOD_SUCCESS;
				handler.sendMessage(msg2);
			}
				break;

			default:
				// Any code other than 200 only logs the failure string, so the record stays marked
				// pendingSync 1 in the database.
				Log.e(TAG,
						getResources()
								.getString(R.string.save_weight_data_failed));
				break;

			}

			break;
		}

		case 24: {
			switch (responseObject.getResponseCode()) {
			case 200: {
				msg1 = new Message();
				msg1.what = ADD_WEIGHT_SUCCESS;
				handler.sendMessage(msg1);

			}
				break;

			default:
				Log.e(TAG,
						getResources()
								.getString(R.string.save_weight_data_failed));
				break;

			}

			break;
		}
		case 37:
			// The child's height, saved as the other records are.
			if (responseObject.getResponseCode() == 200) {
				// Height replies are handled directly here rather than through the handler.
				lHeightInfo.setPendingSync(0);
				lHeightInfoDao.update(lHeightInfo);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity;
	 * the worker thread and the bus callback post to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_WEIGHT_SUCCESS:
				// Marks the cached record as synced and writes that back; if another save has
				// replaced the cached fields in the meantime, the update writes those fields.
				lWeightInfo.setPendingSync(0);
				weightInfoDao.update(lWeightInfo);
				break;

			case ADD_BLOOD_SUCCESS:
				lBloodPressureInfo
						.setPendingSync(0);
				bloodPressureInfoDao.update(lBloodPressureInfo);
				break;

			case ADD_FAILD:
				break;

			case CLEAR_DATA:
				etHeartComment.setText("");
				etWeightComment.setText("");
				break;

			case INIT:
				// First-resume setup posted from onResume.
				init();
				break;
			case INIT_TIME:

				// Sent from initWheelData once year..min are set; it fills the date and time on
				// both tabs, since either may be shown.
				String dateStr = year + "-" + mon + "-" + day;
				tvWeightDate.setText(DateUtil.dateStrOutputerV2(
						getApplicationContext(), "yyyy-MM-dd", dateStr,
						"MM-dd-yyyy", ""));
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				tvHeartDate.setText(DateUtil.dateStrOutputerV2(
						getApplicationContext(), "yyyy-MM-dd", dateStr,
						"MM-dd-yyyy", ""));
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				break;
			}

		};
	};

	@Override
	public void back() {
		super.back();
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the background turns off focus on both comment fields so the keyboard does not
		// reopen on stray touches.
		case R.id.bg_layout:
			etWeightComment.setFocusableInTouchMode(false);
			etHeartComment.setFocusableInTouchMode(false);
			etWeightComment.setFocusable(false);
			etHeartComment.setFocusable(false);
			break;

		case R.id.ib_heart:
			showHeartView();
			break;

		case R.id.ib_weight:
			showWeightView();
			break;
		case R.id.date_rl:
			setDatetime();
			break;
		case R.id.weight_rl:
			setWeight();
			break;
		case R.id.body_fat_rl:
			setBodyFat();
			break;
		// A comment field becomes focusable only when tapped; the focus listener in initViews then
		// shows the cursor and the keyboard.
		case R.id.et_comment:
			etWeightComment.setFocusableInTouchMode(true);
			etWeightComment.requestFocus();
			etWeightComment.setCursorVisible(true);
			break;

		case R.id.heart_date_rl:
			setDatetime();
			break;
		case R.id.sys_dia_rl:
			// In child mode the row takes the height.
			if (!isChild) {
				setBloodPressure();
			} else {
				// mInt and cmInt hold metres and centimetres, or feet and inches, so the picker
				// type follows curHeightUnit.
				setAttr(curHeightUnit.equals("m") ? AttrPickerDialog.AttrType.HeightMeter
						: AttrPickerDialog.AttrType.HeightFT, mInt, cmInt);
			}
			break;
		case R.id.bpm_rl:
			setBPM();
			break;
		case R.id.et_heart_comment:
			etHeartComment.setFocusableInTouchMode(true);
			etHeartComment.requestFocus();
			etHeartComment.setCursorVisible(true);
			break;

		default:
			break;
		}

	}

	/**
	 * 显示底部心率布局 */
	public void showHeartView() {
		// Swaps the tab backgrounds and visible layouts and closes any open popup;
		// lyWeight.isShown and lyHeart.isShown decide which record the save and date code touch
		// afterwards.
		etHeartComment.setFocusableInTouchMode(false);
		setTopText(R.string.add_data);
		ibHeart.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg);
		ibWeight.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg2);
		lyWeight.setVisibility(View.GONE);
		lyHeart.setVisibility(View.VISIBLE);
		ivDevice.setImageResource(R.drawable.lifesense_home_activity_gd);
		dissmissPopupWindow();
	}


	/**
	 * 显示底部体重布局
	*/
	public void showWeightView() {
		etWeightComment.setFocusableInTouchMode(false);
		setTopText(R.string.add_data);
		ibWeight.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg);
		ibHeart.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg2);
		lyWeight.setVisibility(View.VISIBLE);
		lyHeart.setVisibility(View.GONE);
		ivDevice.setImageResource(R.drawable.lifesense_home_activity_ws);
		dissmissPopupWindow();
	}

	/**
	 * Body of the worker thread started in init().
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			initWheelData();
		}
	};

	@SuppressWarnings("deprecation")
	private void initWheelData() {
		calendar = Calendar.getInstance(Locale.ENGLISH);
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0; mon is kept 1-based everywhere in this activity.
		mon = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);

		ampm = calendar.get(Calendar.AM_PM);
		preAmPm = ampm;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// 365 * 40 = 14600.
		currentItemDay4Weight = 365 * 40;
		currentItemDay4Height = currentItemDay4Weight;
		handler.sendEmptyMessage(INIT_TIME);

		/* 处理体重初始值 */
		if (curWeightUnit.equals("kg")) {
			// 默认为lMemberInfo 的weight值 （kg单位）
			double w = lMemberInfo.getWeight();
			// The cast binds before the division: 72.36 gives (int) 723.6 = 723, so kgInt 72 and
			// gInt 3, the whole part and one truncated decimal.
			kgInt = (int) (w * 10) / 10;
			gInt = (int) (w * 10) % 10;
		} else {
			// 默认为lMemberInfo 的 weight_pound值 （lb单位）
			double w = lMemberInfo.getWeight_pound();
			kgInt = (int) (w * 10) / 10;
			gInt = (int) (w * 10) % 10;
		}
		
		lWeightInfo.setWeight(lMemberInfo.getWeight());
		lWeightInfo.setWeight_pound(lMemberInfo.getWeight_pound());
		
		
		/*获得血压默认初始值*/
		if(!isChild){
			// The latest stored reading, if any, seeds the record so setBloodPressure and setBPM
			// open their pickers at the previous values.
			if(bloodPressureInfoDao.getLatestOneBP(curMemberId).size() >0){
				LBloodPressureInfo newestBloodPressureInfo = (LBloodPressureInfo) bloodPressureInfoDao.getLatestOneBP(curMemberId).get(0);
				lBloodPressureInfo.setSystolicPressure(newestBloodPressureInfo.getSystolicPressure());
				lBloodPressureInfo.setSystolicPressure_kpa(newestBloodPressureInfo.getSystolicPressure_kpa());
				lBloodPressureInfo.setDiastolicPressure(newestBloodPressureInfo.getDiastolicPressure());
				lBloodPressureInfo.setDiastolicPressure_kpa(newestBloodPressureInfo.getDiastolicPressure_kpa());
				lBloodPressureInfo.setHeartRate(newestBloodPressureInfo.getHeartRate());
				RLog.i(TAG, "最新血压数据:" + newestBloodPressureInfo.toString());
			}else{
				// Without history, the pickers start at 120/80 mmHg, 16/10.6 kPa and 70 bpm.
				sysInt = 120;
				diaInt = 80;
				bpmInt = 70;
				lBloodPressureInfo.setSystolicPressure(sysInt);
				lBloodPressureInfo.setDiastolicPressure(diaInt);
				lBloodPressureInfo.setSystolicPressure_kpa(16);
				lBloodPressureInfo.setDiastolicPressure_kpa(10.6);
				lBloodPressureInfo.setHeartRate(bpmInt);
			}
			
		}
		
		/* 处理身高初始值 */
		else {
			if (curHeightUnit.equals("m")) {
				double h = lMemberInfo.getHeight();
				// In metres, 1.72 gives mInt = 17 / 10 = 1 and cmInt = 172 % 100 = 72. In feet,
				// 5.5 gives mInt 5 and cmInt 6 inches.
				mInt = (int) (h * 10) / 10;
				cmInt = (int) (h * 100) % 100;
			} 
			else {
				double h = lMemberInfo.getHeight_ft();
				// Feet are rounded to whole inches before splitting: 5.5 ft is 66 inches.
				int inches = (int) Math.round(h * 12);
				mInt = inches / 12;
				cmInt = inches % 12;
			}
		}

	}

	/**
	 * Same reset as in initWheelData, but it updates all four date and time views directly, so it
	 * must run on the main thread; resetDate calls it.
	 */
	public void initTime() {

		calendar = Calendar.getInstance(Locale.ENGLISH);
		year = calendar.get(Calendar.YEAR);
		mon = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);

		ampm = calendar.get(Calendar.AM_PM);
		preAmPm = ampm;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		String dateStr = year + "-" + mon + "-" + day;
		tvWeightDate.setText(DateUtil.dateStrOutputerV2(getApplicationContext(),
				"yyyy-MM-dd", dateStr, "MM-dd-yyyy", ""));
		tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
				+ FormatUtil.numberTo01Format(min));
		tvHeartDate.setText(DateUtil.dateStrOutputerV2(getApplicationContext(),
				"yyyy-MM-dd", dateStr, "MM-dd-yyyy", ""));
		tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
				+ FormatUtil.numberTo01Format(min));
	}

	/* 设置测量日期和时间 */
	private DatetimePickerDialog.OnDatetimeSetListener onDatetimeSetListener = new DatetimePickerDialog.OnDatetimeSetListener() {
		@Override
		public void onDateSet(int y, int monthOfYear, int dayOfMonth, int h,
				int minute) {
			year = y;
			// monthOfYear arrives zero-based, e.g. 0 becomes mon 1.
			mon = monthOfYear + 1;
			day = dayOfMonth;
			hour = h;
			min = minute;
			// Each of these refreshes the visible tab and then runs timeLimited, which may reset
			// the whole date to now.
			progressYMD();
			progressHM();
		}
	};

	/**
	 * Callback shared by all attribute pickers; the attr type says which fields integer and
	 * decimal belong to.
	 */
	private AttrPickerDialog.OnAttrSetListener onAttrSet = new AttrPickerDialog.OnAttrSetListener() {

		@Override
		public void onAttrSet(AttrPickerDialog.AttrType attr_type, int integer, int decimal,
				String left, String right) {
			// 处理bmi
			DecimalFormat df = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.ENGLISH));
			double resistance2 = lWeightInfo.getResistance_2();
			int age = lMemberInfo.getAge();
			double bmi = lWeightInfo.getBmi();

			if (attr_type == AttrPickerDialog.AttrType.WeightKG
					|| attr_type == AttrPickerDialog.AttrType.WeightLB) {
				kgInt = integer;
				gInt = decimal;
				if (attr_type == AttrPickerDialog.AttrType.WeightKG) {

					// A kg value above 300 loses its decimal, e.g. 300.7 becomes 300.0.
					if (Double.valueOf(kgInt + "." + gInt) > 300) {
						gInt = 0;
					}

					tvWeight.setText(kgInt + "." + gInt + " kg");
					// 通过计算获得bmi 值
					double height = lMemberInfo.getHeight();
					double weight = Double.parseDouble(kgInt + "." + gInt);
					// This BMI is local and only feeds the body-fat estimate below; the saved BMI
					// is computed again in saveListener.
					bmi = weight / Math.pow(height, 2);
				} else if (attr_type == AttrPickerDialog.AttrType.WeightLB) {
					// A pound value above 661.5 gets its decimal forced to 5, e.g. 661.8 becomes
					// 661.5.
					if (Double.valueOf(kgInt + "." + gInt) > 661.5) {
						gInt = 5;
					}
					tvWeight.setText(kgInt + "." + gInt + " lb");
					// 通过计算获得bmi值
					double height = UnitConverUtil.ft2in(lMemberInfo
							.getHeight_ft());
					double weight = Double.parseDouble(kgInt + "." + gInt);
					// Pounds over inches squared times 703, e.g. 150 lb at 65 in gives 150 / 4225
					// * 703, about 24.96.
					bmi = weight / Math.pow(height, 2) * 703;
				}

				// 根据算法计算bodyfat
				int sex = lMemberInfo.getSex();
				// 将阻抗值转换成kimp值
				double kimp = BloodFormula.impsdKimp(resistance2);
				String bdoyfat = "0";
				if (sex == 1) {// 当前用户为男性
					// The ".0" pattern keeps one decimal with a '.' separator, e.g. 23.44 becomes
					// "23.4".
					bdoyfat = String.valueOf(df.format(BloodFormula
							.kimpsdBfpToMale(kimp, bmi, age)));
				} else {
					bdoyfat = String.valueOf(df.format(BloodFormula
							.kimpsdBfpToFemale(kimp, bmi, age)));
				}
				// Splitting "23.4" gives 23 and 4; a value below 1 formats as ".5", whose empty
				// first part fails to parse, so both fields fall back to 0.
				try{
					fatPercentage = Integer.parseInt(bdoyfat.split("\\.")[0]);
					fatDian = Integer.parseInt(bdoyfat.split("\\.")[1]);
				}catch(Exception e){
					fatPercentage = 0;
					fatDian = 0;
				}

				// Only the whole part is clamped to 0..80, and only the whole part is shown in the
				// row.
				if (fatPercentage > 80) {
					fatPercentage = 80;
				}
				if (fatPercentage < 0) {
					fatPercentage = 0;
				}
				tvBodyFat.setText(fatPercentage + "%");

			} 
			
			
			else if (attr_type == AttrPickerDialog.AttrType.BloodPressuremmHg
					|| attr_type == AttrPickerDialog.AttrType.BloodPressureKPa) {
				if (attr_type == AttrPickerDialog.AttrType.BloodPressuremmHg) {
					sysInt = integer;
					diaInt = decimal;

					// Systolic is kept above diastolic, e.g. 70/80 becomes 81/80.
					if (sysInt < diaInt) {
						sysInt = diaInt + 1;
					}
					tvSysDia.setText(sysInt + "/" + diaInt);
					lBloodPressureInfo.setSystolicPressure(sysInt);
					lBloodPressureInfo.setSystolicPressure_kpa(UnitConverUtil
							.mmHg2kPa(sysInt));
					lBloodPressureInfo.setDiastolicPressure(diaInt);
					lBloodPressureInfo.setDiastolicPressure_kpa(UnitConverUtil
							.mmHg2kPa(diaInt));
				} else if (attr_type == AttrPickerDialog.AttrType.BloodPressureKPa) {
					// The kPa picker works in tenths, e.g. 160 is 16.0 kPa; the division is done
					// in float and then widened to double.
					double sysKpa = (float) integer / 10;
					double diaKpa = (float) decimal / 10;

					if (sysKpa < diaKpa) {
						// Same rule in kPa, but with a gap of a whole kPa, e.g. 10.0/12.0 becomes
						// 13.0/12.0.
						sysKpa = diaKpa + 1;
					}
					tvSysDia.setText(String.format("%.1f/%.1f", sysKpa, diaKpa));
					lBloodPressureInfo.setSystolicPressure_kpa(sysKpa);
					lBloodPressureInfo.setSystolicPressure(UnitConverUtil
							.kPa2mmHg(sysKpa));
					lBloodPressureInfo.setDiastolicPressure_kpa(diaKpa);
					lBloodPressureInfo.setDiastolicPressure(UnitConverUtil
							.kPa2mmHg(diaKpa));
				}
			}
			if (attr_type == AttrPickerDialog.AttrType.HeightMeter
					|| attr_type == AttrPickerDialog.AttrType.HeightFT) {
				mInt = integer;
				cmInt = decimal;
				// progreMCM may reset mInt and cmInt to a default height before saveHeight stores
				// them.
				progreMCM();
				saveHeight();
			}
			if (attr_type == AttrPickerDialog.AttrType.BloodPressureBPM) {
				bpmInt = integer;
				tvBpm.setText(bpmInt + "");
				lBloodPressureInfo.setHeartRate(bpmInt);
			} else if (attr_type == AttrPickerDialog.AttrType.BodyFat) {
				// A hand-picked body fat replaces the estimate and is shown with its decimal.
				fatPercentage = integer;
				fatDian = decimal;
				tvBodyFat.setText(integer + "." + decimal + "%");
			}
		}
	};

	/* 弹出属性选择器 */
	private void setAttr(AttrPickerDialog.AttrType type, int integer, int decimal) {
		AttrPickerFragment attrPicker = new AttrPickerFragment();
		attrPicker.init(type, onAttrSet, integer, decimal);
		attrPicker.show(getSupportFragmentManager(), "attrPicker");
	}

	@SuppressWarnings("deprecation")
	private void setDatetime() {
		DatetimePickerFragment datetimePicker = new DatetimePickerFragment();
		datetimePicker.init(onDatetimeSetListener, year, mon, day, hour, min);
		datetimePicker.show(getSupportFragmentManager(), "datetimePicker");
	}

	/* 显示popWindow */
	public PopupWindow showPopupWindow(View view) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popup.setBackgroundDrawable(new BitmapDrawable());

		// 设置点击窗口外边窗口消失
		popup.setOutsideTouchable(true);

		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);

		// 显示空白区域并滑动到最底部
		blankLayout.setVisibility(View.VISIBLE);
		scrollView.requestFocus();

		ViewGroup.LayoutParams layoutParams = blankLayout.getLayoutParams();
		// Spacer height in pixels: 330 when the screen is under 1000 pixels tall, otherwise 500.
		if (screenHeight < 1000) {
			layoutParams.height = 330;
		} else {
			layoutParams.height = 500;
		}
		blankLayout.setLayoutParams(layoutParams);
		// The scroll is posted so it runs after the spacer's new height has been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});

		// 当本PopupWindow消失后，隐藏空白区域
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				blankLayout.setVisibility(View.GONE);

			}
		});
		return popup;
	}

	// 关闭弹出框
	public void dissmissPopupWindow() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}


	/* 设置血压 */
	private void setBloodPressure() {
		// Compared with the literal "mmHg"; any other currBp opens the kPa picker.
		if (currBp.equals("mmHg")) {
			setAttr(AttrPickerDialog.AttrType.BloodPressuremmHg,
					(int) lBloodPressureInfo.getSystolicPressure(),
					(int) lBloodPressureInfo.getDiastolicPressure());
		} else {
			setAttr(AttrPickerDialog.AttrType.BloodPressureKPa,
					(int) (lBloodPressureInfo.getSystolicPressure_kpa() * 10),
					(int) (lBloodPressureInfo.getDiastolicPressure_kpa() * 10));
		}

	}

	/* 设置脉搏 */
	private void setBPM() {
		setAttr(AttrPickerDialog.AttrType.BloodPressureBPM,
				(int) lBloodPressureInfo.getHeartRate(), 0);
	}

	/* 设置体脂 */
	private void setBodyFat() {
		// Each opening resets body fat to 40.0, so the picker starts there rather than at the
		// estimate from the weight.
		fatPercentage = 40;
		fatDian = 0;
		setAttr(AttrPickerDialog.AttrType.BodyFat, fatPercentage, fatDian);
	}
	
	/* 设置体重 */
	private void setWeight() {
		// The picker always starts from the member's stored weight, not from a value picked
		// earlier on this screen; the split is the same as in initWheelData.
		if (curWeightUnit.equals("kg")) {
			kgInt = (int) (lMemberInfo.getWeight() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight() * 10) % 10;
			setAttr(AttrPickerDialog.AttrType.WeightKG, kgInt, gInt);
		} else {
			kgInt = (int) (lMemberInfo.getWeight_pound() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight_pound() * 10) % 10;
			setAttr(AttrPickerDialog.AttrType.WeightLB, kgInt, gInt);
		}
	}

	int currentItemDay4Weight = 0, currentItemDay4Height = 0;
	boolean isFirst = true;

	private void initViews() {
		// Screen height in pixels, read once here for the popup spacer size.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		lyWeight = (LinearLayout) findViewById(R.id.ly_weight);
		lyHeart = (LinearLayout) findViewById(R.id.ly_heart);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		blankLayout = (LinearLayout) findViewById(R.id.blank_layout);
		// The scroll view id comes from the SDK's resources, not the app's.
		scrollView = (ScrollView) findViewById(com.velrotro.lifesense.sdk.R.id.scrollView1);

		dateRL = (RelativeLayout) findViewById(R.id.date_rl);
		weightRL = (RelativeLayout) findViewById(R.id.weight_rl);
		sysDiaRL = (RelativeLayout) findViewById(R.id.sys_dia_rl);
		heartDateRL = (RelativeLayout) findViewById(R.id.heart_date_rl);
		bpmRL= (RelativeLayout) findViewById (R.id.bpm_rl);
		bodyfatRL= (RelativeLayout) findViewById (R.id.body_fat_rl);
		tvBodyFat = (TextView)findViewById(R.id.tv_body_fat_data);
		ibWeight = (ImageButton) findViewById(R.id.ib_weight);
		ibHeart = (ImageButton) findViewById(R.id.ib_heart);
		tvWeightDate = (TextView) findViewById(R.id.tv_date);
		tvWeightTime = (TextView) findViewById(R.id.tv_time);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		etWeightComment = (EditText) findViewById(R.id.et_comment);
		etWeightComment.setCursorVisible(false);
		tvHeartDate = (TextView) findViewById(R.id.tv_heart_date);
		tvHeartTime = (TextView) findViewById(R.id.tv_heart_time);
		tvSysDia = (TextView) findViewById(R.id.tv_sys_dia);
		tvBpm = (TextView) findViewById(R.id.tv_bpm);
		tvBlueBp = (TextView) findViewById(R.id.tv_blue_sys);
		etHeartComment = (EditText) findViewById(R.id.et_heart_comment);
		etHeartComment.setOnClickListener(this);
		ivDevice = (ImageView) findViewById(R.id.iv_device);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(saveListener);
		ibWeight.setOnClickListener(this);
		ibHeart.setOnClickListener(this);
		dateRL.setOnClickListener(this);
		weightRL.setOnClickListener(this);

		heartDateRL.setOnClickListener(this);
		sysDiaRL.setOnClickListener(this);
		bpmRL.setOnClickListener(this);
		bgLayout.setOnClickListener(this);

		etWeightComment.setOnClickListener(this);
		etWeightComment.setFocusableInTouchMode(false);
		bodyfatRL.setOnClickListener(this);

		// On focus the cursor is shown and the soft keyboard forced open; on losing focus only the
		// cursor is hidden.
		etWeightComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etWeightComment.setCursorVisible(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);

				} else {
					etWeightComment.setCursorVisible(false);
				}
			}

		});
		etHeartComment.setFocusableInTouchMode(false);
		etHeartComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etHeartComment.setCursorVisible(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);

				} else {
					etHeartComment.setCursorVisible(false);
				}

			}
		});
		// Runs after the views are bound; it needs isChild, which init() sets before calling
		// initViews.
		showRightView();

	}

	private void showRightView() {
		Log.d(TAG, "showRightView isChild " + isChild);
		// Child mode relabels the second tab as height and hides the heart-rate row, so that row's
		// prompt can never block a height save.
		if(isChild){
			tvBlueBp.setText(R.string.add_data_height);
			tvSysDia.setText(R.string.add_data_input_height);
			bpmRL.setVisibility(View.GONE);
			ibHeart.setImageResource(R.drawable.lifesense_add_data_table_height);
			((TextView) findViewById(R.id.tv_heart_tab)).setText(R.string.data_height);
		}else{
			tvBlueBp.setText(R.string.add_data_sys_dia);
			tvSysDia.setText(R.string.add_data_input_bp);
			bpmRL.setVisibility(View.VISIBLE);
			ibHeart.setImageResource(R.drawable.lifesense_add_data_table_heart);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity makes both comment fields unfocusable and hides the
		// popup spacer.
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		etWeightComment.setFocusable(false);
		etHeartComment.setFocusable(false);
		blankLayout.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds metres.centimetres with the decimal padded to two digits, e.g. 1 and 5 give "1.05";
	 * the range check uses this value but the text uses mInt and cmInt after any reset.
	 */
	public void progreMCM() {
		String heightStr = mInt + "."
				+ String.format("%02d", cmInt);
		heightDouble = Double.parseDouble(heightStr);
		resetHeight(heightDouble);
		String tempHeightUnit = curHeightUnit;
		tvSysDia.setText(mInt + "." + String.format("%02d", cmInt)
					+ tempHeightUnit);
	}

	public void saveHeight() {
		if (curHeightUnit.equals("m")) {
			height = "";
			height = mInt + "." + String.format("%02d", cmInt);
			// In metres mode the record gets whole centimetres, e.g. 1 m 72 gives 172, while the
			// feet value is converted from 1.72.
			double tempHeight = mInt * 100 + cmInt;
			lHeightInfo.setHeight(tempHeight);
			double ftHeight = UnitConverUtil.m2ft(Double.valueOf(height));
			lHeightInfo.setHeight_ft(ftHeight);

		} else {
			// In feet mode cmInt holds inches, e.g. 5 ft 6 in gives 5.5 ft; the value passed to
			// ft2m is multiplied by 100.
			double temp = Double.valueOf(mInt) + Double.valueOf(cmInt) / 12;
			lHeightInfo.setHeight_ft(temp);
			lHeightInfo.setHeight(UnitConverUtil.ft2m(temp * 100));
		}
	}

	public void resetHeight(double tempHeight) {// 超出范围时重置为默认身高
		if (curHeightUnit.equals("m")) {
			// Out of range in metres (below 0.3 or above 3.0) resets to 1 m 60; in feet (below 1
			// or above 10) it resets to 5 ft 2 in.
			if (tempHeight < 0.3 || tempHeight > 3.0) {
				mInt = 1;
				cmInt = 60;
			}
		} else {
			if (tempHeight < 1 || tempHeight > 10) {
				mInt = 5;
				cmInt = 2;
			}
		}

	}

	/**
	 * Both ifs are tested, and only the tab that is showing gets its date text updated.
	 */
	public void progressYMD() {
		if (lyWeight.isShown()) {
			String dateStr = year + "-" + mon + "-" + day;
			tvWeightDate.setText(DateUtil.dateStrOutputerV2(
					getApplicationContext(), "yyyy-MM-dd", dateStr,
					"MM-dd-yyyy", ""));
			timeLimited();
		}
		if (lyHeart.isShown()) {
			String dateStr = year + "-" + mon + "-" + day;
			tvHeartDate.setText(DateUtil.dateStrOutputerV2(
					getApplicationContext(), "yyyy-MM-dd", dateStr,
					"MM-dd-yyyy", ""));
			timeLimited();
		}

	}

	public void progressHM() {

		// Only one tab's time is updated, chosen with else-if.
		if (lyWeight.isShown()) {
			tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
					+ FormatUtil.numberTo01Format(min));
			timeLimited();

		} else if (lyHeart.isShown()) {
			tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
					+ FormatUtil.numberTo01Format(min));
			timeLimited();
		}

	}

	private int ampm;
	private int preAmPm;
	private String timeFormat;

	/**
	 * When the AM/PM choice changes, hour is moved by 12 hours in 24-hour form, e.g. 14 switched
	 * to AM gives 2; the new choice is then remembered in preAmPm.
	 */
	public void progressAmPm() {

		if (preAmPm != ampm && ampm == Calendar.AM) {
			hour = hour - 12;
			preAmPm = ampm;
			if (lyWeight.isShown()) {
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				timeLimited();

			} else if (lyHeart.isShown()) {
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				timeLimited();
			}

		} else if (preAmPm != ampm && ampm == Calendar.PM) {
			hour = hour + 12;
			preAmPm = ampm;
			if (lyWeight.isShown()) {
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				timeLimited();

			} else if (lyHeart.isShown()) {
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));
				timeLimited();
			}
		}

	}

	/**
	 * Writes the chosen date and time, plus the current second, onto the record of the visible
	 * tab; saveListener calls it just before storing.
	 */
	public void saveDateBy12() {
		if (timeFormat.equals("12")) {
		}

		if (lyWeight.isShown()) {
			int second = Calendar.getInstance().get(Calendar.SECOND);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The deprecated Date constructor takes years since 1900 and a zero-based month,
				// so mon is shifted back.
				Date date = new Date(year - 1900, mon - 1, day, hour, min,
						second);
				String tempDate = sdf.format(date);
				lWeightInfo.setCreateDate(tempDate);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		if (lyHeart.isShown()) {
			int second = Calendar.getInstance().get(Calendar.SECOND);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = new Date(year - 1900, mon - 1, day, hour, min,
						second);
				String tempDate = sdf.format(date);
				// On the second tab the time goes to the height record in child mode and to the
				// blood-pressure record otherwise.
				if(isChild){
					lHeightInfo.setCreateDate(tempDate);
					
				}else{
					lBloodPressureInfo.setCreateDate(tempDate);
				}	
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			RLog.i("saveDate", "保存后lBloodPressureInfo getCreateDate:"+lBloodPressureInfo.getCreateDate());
		}
	}

	String saveDate, saveWeight;

	/**
	 * kgInt and gInt are in the family's unit; the other unit is derived, e.g. 72 and 3 give 72.3
	 * kg and its pound value.
	 */
	public void saveWeight() {
		if (curWeightUnit01.equals(getString(R.string.kg_unit))) {
			saveWeight = kgInt + "." + gInt;
			weightDouble = Double.valueOf(saveWeight);
			lWeightInfo.setWeight(weightDouble);
			lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(weightDouble));
		} else {
			saveWeight = kgInt + "." + gInt;
			weightDouble = Double.valueOf(saveWeight);
			lWeightInfo.setWeight_pound(weightDouble);
			lWeightInfo.setWeight(UnitConverUtil.lb2kg(weightDouble));
		}
	}

	/**
	 * The birthday is parsed as midnight of that day; a birthday that does not parse gives null,
	 * which timeLimited treats as no lower bound.
	 */
	private Date getBirthDay(LMemberInfo lMemberInfo) {
		Date date = null;
		String birthday = lMemberInfo.getBirthday() + " " + "00:00";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * Rebuilds the picked date and time with two-digit fields so it parses with the minute-level
	 * pattern.
	 */
	private Date getCurrentSetDate() {
		Date date = null;
		String tempCreatDate = year + "-"
				+ FormatUtil.numberTo01Format(mon)
				+ "-" + FormatUtil.numberTo01Format(day)
				+ " " + FormatUtil.numberTo01Format(hour) + ":"
				+ FormatUtil.numberTo01Format(min);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			date = sdf.parse(tempCreatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private Date getCurrentDate() {
		Date date = new Date();
		return date;
	}

	/**
	 * A picked time before the member's birthday or after now is replaced by the current time.
	 */
	private void timeLimited() {
		Date birthDay = getBirthDay(lMemberInfo);
		int compare2Birth = birthDay == null ? 0 : getCurrentSetDate().compareTo(
				birthDay);
		int compare2Now = getCurrentSetDate().compareTo(getCurrentDate());

		if (compare2Birth < 0) {
			resetDate();
		} else if (compare2Now > 0) {
			resetDate();
		}

	}

	/**
	 * Resets the fields and all four views to now, then stores that time with minute precision on
	 * the weight record if its tab is showing, otherwise on the blood-pressure record;
	 * saveDateBy12 rebuilds the time from these fields when saving.
	 */
	private void resetDate() {
		initTime();
		RLog.i("hour","初始化前的hour:"+hour);
		
		String tempCreatDate = year + "-"
				+ FormatUtil.numberTo01Format(mon)
				+ "-" + FormatUtil.numberTo01Format(day)
				+ " " + FormatUtil.numberTo01Format(hour) + ":"
				+ FormatUtil.numberTo01Format(min);
		RLog.i("saveDate", "resetdate--->"+tempCreatDate);
		if (lyWeight.isShown()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				lWeightInfo.setCreateDate(sdf.format(sdf
						.parse(tempCreatDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				lBloodPressureInfo.setCreateDate(sdf.format(sdf
						.parse(tempCreatDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Picker values in the current units: whole and tenth weight, mmHg pressures, bpm, and body
	 * fat as whole and tenth percent.
	 */
	private int bpmInt;
	private int sysInt;
	private int diaInt;
	private int fatPercentage;
	private int fatDian;
	
	private int kgInt;
	private int gInt;
	/**
	 * Metres and centimetres in metric mode, feet and inches otherwise.
	 */
	private int mInt;
	private int cmInt;

	/* PopupWindow */
	private PopupWindow popup;
	ScrollView scrollView;

	/**
	 * Picked measurement time with mon 1-based and hour 0 to 23; the pickers, initTime and
	 * resetDate all write to these fields.
	 */
	private int year;
	private int mon;
	private int day;
	// 小时
	private int hour;
	// 分钟
	private int min;
	private Calendar calendar;
	private Calendar tempCalendar;
	private DialogUtil dialogUtil;
	String height="";
	double heightDouble = 0;

	
}
