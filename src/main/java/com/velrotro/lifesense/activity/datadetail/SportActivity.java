/*
 * Shows a member's step activity as a bar chart, a goal-percentage ring and totals, in day, week,
 * month or year views. onResume calls initDate, which always opens on the current week. After
 * that, the tab listener, the arrow buttons and chart swipes change the shared curDate string and
 * currentDateType. They then call a select* method to refill the chart from LSportInfoDao and
 * updateView to refill the ring and totals. A tap on a bar maps the touch x to a slot, looks up
 * that slot's date in dateMap, and then either opens a finer view or shows a floating value box.
 * Both select* and updateView read curDate, so it must be set before either is called.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.PxUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;
import com.velrotro.lifesense.view.BarChartView;
import com.velrotro.lifesense.view.BarChartView.DataType;
import com.velrotro.lifesense.view.PerCircleGapView;

import oblavo.vitasigns.android.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 运动界面
 *
 */
public class SportActivity extends DataDetailActivity{
	LinearLayout lyData;
	LinearLayout lyColor;
	LinearLayout lyBtn;
	LinearLayout ly_time;
	RelativeLayout llt_sport_round;
	LinearLayout dayLL;
	LinearLayout weekLL;
	LinearLayout monLL;
	LinearLayout yearLL;
	TextView tv_sport_mile;
	TextView tv_sport_stp;
	TextView tv_sport_number;
	TextView tv_sport_time;
	TextView tvPercentage;
	TextView tv_stp_unit;															
	LinearLayout ly_btn;
	Button btnFacebook;
	Button btnTwitter;
	Button btnWeibo;
	Button btnEmail;
	Button btnCancle;
	PopupWindow mPopupWindow;
	LinearLayout mPopLayout;
	String picPath = null;
	Bitmap shareBitmap = null;
	/**
	 * Request code that onActivityResult matches before it reacts to a share result.
	 */
	private final int REQUEST_WEIBO = 1;
	/**
	 * Period codes kept in currentDateType; they match the cases 1 to 4 in updateView and in the
	 * touch listener's switch.
	 */
	private final int DAY = 1;
	private final int WEEK = 2;
	private final int MON = 3;
	private final int YEAR = 4;
	/**
	 * Format of curDate everywhere in this class; every parse of curDate here expects this
	 * pattern.
	 */
	SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	int currentDateType = DAY;
	BarChartView barChart;
	PerCircleGapView perCircleGap;
	Configuration mConfiguration;
	/**
	 * Two-slot buffer that updateView zeroes at the start of each refresh.
	 */
	float[] set = new float[]{0,0};
	SelectDateTypeListener sTypeListener;
	/**
	 * True when a tab is pressed by the user, which resets curDate to now; bar taps set it false
	 * before calling performClick so the tapped date is kept.
	 */
	boolean isTitleOnclick = true;
	
	/**
	 * Pixel offsets subtracted from the bar position when placing the value box; initDate replaces
	 * both defaults with dp-based sizes.
	 */
	int yTrim = 180;			
	int xTrim = 65;
	LinearLayout valueDialogLayout = null;
	TextView tv_value;
	TextView tv_date;
	SimpleDateFormat ymdhFormat = new SimpleDateFormat("yyyy-mm-dd HH");
	

	LMemberInfoDao lMemberInfoDao;
	LSportInfoDao lSportInfoDao;					
	
	RelativeLayout rootView;
	LSportInfo sportInfo;										
	Date lastestDate;											
	
	/**
	 * Date inside the period being shown, held as a "yyyy-MM-dd HH:mm:ss" string; the arrows, tabs
	 * and bar taps move it, and the day, week, month and year ranges are all derived from it.
	 */
	String curDate;												
	/**
	 * Whether the member has device data; it decides if the day tab is shown and if week and month
	 * bar taps open the day view or only show a value box.
	 */
	boolean hasBtData;								
	
	/**
	 * Chart inputs that each select* method refills: datas from the first list entry and
	 * stepsPerDatas from the second; list holds the DAO result of three maps.
	 */
	HashMap<String,Double> datas;					
	HashMap<String,Double> stepsPerDatas;			
	List<HashMap<String,Double>> list;				
	
	
	/**
	 * Step count and daily goal of the shown day, passed to the chart as its goal line and total
	 * in the day view; both are 0 when the day has no record.
	 */
	int step4day = 0;
	int goal4day = 0;
	/**
	 * Totals for the shown period, reset to zero at the start of each updateView and then filled
	 * from the period's LSportInfo.
	 */
	int allSteps;
	double allCalories;
	double distance;
	double allTime;
	int allGoalSteps;
	
	String curMemberId ;
	LMemberInfo memberInfo;
	SharePreUtil sharePreUtil;
	
	protected ShareFactory shareFactory;
	
	Button monBtn;
	Button yearBtn;
	Button goalBtn,btn_waistline;
	TextView toolBarDate;
	Button dayBtn,weekBtn;
	
	Button btnNext;
	
	/**
	 * Tab buttons and their containers, in the same order DAY, WEEK, MON, YEAR, so index i of one
	 * array matches index i of the other when the tab highlight is updated.
	 */
	Button[] itemBtn;
	
	LinearLayout[] itemLL;
	
	LinearLayout leftArrowBtn;
	LinearLayout rightArrowBtn;
	private boolean hasData;
	/**
	 * Map from chart slot number (as a string) to that slot's date string; it is handed to
	 * barChart.initBar and only read here by the touch handlers.
	 */
	HashMap<String, String> dateMap;
	
	/**
	 * Number of equal horizontal slots used by the last touch handler: 12 for day and year, 7 for
	 * week, the month's day count for month.
	 */
	int timeParam ;
	int screenWidth;
	/**
	 * Sets the layout, the DAO helpers and views, the title bar buttons, orientation layout,
	 * listeners, the share popup and the value box. initDaoData and initViews must run first,
	 * because the later steps use the DAOs and the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_sport);
		rootView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.activity_sport, null);
		
		Display display = this.getWindowManager().getDefaultDisplay();  
        screenWidth = display.getWidth();  
		
		initDaoData();
		
		initViews();
		
		setTopText(R.string.activity_title);
		
		setRightButton(View.GONE);
		
		setLeftButtonListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		// The list button opens SportListActivity and finishes this screen.
		setLeftButton2(R.drawable.selector_detail_list,0,new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SportActivity.this, SportListActivity.class);
				SportActivity.this.startActivity(intent);
				finish();
			}
		});
		// Kept for showByOrientation, which decides the layout from this object's orientation.
		mConfiguration = this.getResources().getConfiguration();
		
		showByOrientation();
		
		setListener();
		
		initPop();
		
		initValueDialog();
		
		
		shareFactory = ShareFactory.getInstance(this, 4);
		
	}
	
	
	/**
	 * Each time the screen returns to the front, any open value box is hidden and the view is
	 * rebuilt on the current week.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dissmissValueDialog();
		initDate();
	}
	public void initDate(){
		// Loads the member whose goal updateView divides by, and sets value-box offsets: yTrim is
		// 100dp, xTrim is 53dp on displays narrower than 720 px and 65dp otherwise.
		memberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		
		yTrim = PxUtil.dip2px(getApplicationContext(), 100);
		
		Display display = this.getWindowManager().getDefaultDisplay();
		if(display.getWidth() <720){
			xTrim = PxUtil.dip2px(getApplicationContext(), 53);
		}else{
			xTrim = PxUtil.dip2px(getApplicationContext(), 65);
		}
		
		Date date = new Date();
	    curDate = ymdhmsFormat.format(date);
	    
		// The day tab is only offered when device data exists.
		hasBtData = lSportInfoDao.hasBtData(curMemberId);
		if(hasBtData){
			dayLL.setVisibility(View.VISIBLE);
		}else{
			dayLL.setVisibility(View.GONE);
		}
		
		// Forces week mode: type 2 is WEEK, and index 1 in itemBtn is the week button, which alone
		// gets the highlight background.
		currentDateType = 2;
		for(int i = 0; i < itemBtn.length; i++){
			if(i == 1){
				itemBtn[1].setBackgroundResource(R.drawable.lifesense_button_time);
				itemBtn[1].setPadding(0, 0, 0, 0);
			}else{
				itemBtn[i].setBackgroundResource(0);
			}
		}
		// The chart and ring are both loaded for the week holding now; selectWeek fills the chart
		// and updateView fills the ring and totals.
		selectWeek(DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
		updateView(2);
		
		hasData = lSportInfoDao.hasBtData(curMemberId);
		if(hasData ==false){
			leftArrowBtn.setVisibility(View.INVISIBLE);
			rightArrowBtn.setVisibility(View.INVISIBLE);
		}else{
			leftArrowBtn.setVisibility(View.VISIBLE);
			rightArrowBtn.setVisibility(View.VISIBLE);
		}
		// The right arrow is hidden regardless of data, since the view starts on the current week.
		rightArrowBtn.setVisibility(View.INVISIBLE);
		//检测最老的数据日期
		lastestDate = lSportInfoDao.lastestDate(curMemberId);
	}
	/**
	 * Reads the current member id from shared preferences via the family id and creates the empty
	 * maps and list that the chart loaders clear and refill. It must run before initDate or any
	 * select* call.
	 */
	private void initDaoData() {
		sharePreUtil = new SharePreUtil(SportActivity.this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		
		lMemberInfoDao = LMemberInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		
		datas = new HashMap<String, Double>();
		stepsPerDatas = new HashMap<String, Double>();
		list = new ArrayList<HashMap<String,Double>>();
		dateMap = new HashMap<String, String>();
	}
	/**
	 * Binds the chart, ring, total labels, tab rows and arrows, and sets the step-count colour and
	 * the ring's grey background. One SelectDateTypeListener instance serves all four tab rows.
	 */
	private void initViews(){
		tvPercentage = (TextView) findViewById(R.id.tv_percentage);
		lyData = (LinearLayout) findViewById(R.id.ly_conpoment);
		ly_btn = (LinearLayout) findViewById(R.id.ly_btn);
		llt_sport_round = (RelativeLayout) findViewById(R.id.sport_detail_round_llt);
		barChart = (BarChartView) findViewById(R.id.barChart);
		perCircleGap = (PerCircleGapView) findViewById(R.id.perCircleGap);
		perCircleGap.setBgColor(Color.argb(255, 217, 217, 217));
		tv_sport_mile = (TextView) findViewById(R.id.sport_detail_miles);
		tv_sport_number = (TextView) findViewById(R.id.sport_detail_number);
		tv_sport_stp = (TextView) findViewById(R.id.sport_detail_step);
		tv_stp_unit = (TextView) findViewById(R.id.text2);
		tv_sport_number.setTextColor(Color.argb(255, 169, 0, 56));
		tv_stp_unit.setTextColor(Color.argb(255, 169, 0, 56));
		tv_sport_time = (TextView) findViewById(R.id.sport_detail_time);
		goalBtn = (Button) findViewById(R.id.button2);
		
		btn_waistline = (Button) findViewById(R.id.btn_waistline);
		
		sTypeListener = new SelectDateTypeListener();
		dayLL = (LinearLayout) findViewById(R.id.cti_1d);
		weekLL = (LinearLayout) findViewById(R.id.cti_1w);
		monLL = (LinearLayout) findViewById(R.id.cti_1m);
		yearLL = (LinearLayout) findViewById(R.id.cti_1y);
		dayBtn = (Button) findViewById(R.id.cti_btn_1d);
		weekBtn = (Button) findViewById(R.id.cti_btn_1w);
		monBtn = (Button) findViewById(R.id.cti_btn_1m);
		yearBtn = (Button) findViewById(R.id.cti_btn_1y);
		dayLL.setOnClickListener(sTypeListener);
		weekLL.setOnClickListener(sTypeListener);
		monLL.setOnClickListener(sTypeListener);
		yearLL.setOnClickListener(sTypeListener);
		itemBtn = new Button[]{
				dayBtn,
				weekBtn,
				monBtn,
				yearBtn};
		itemLL = new LinearLayout[]{
				dayLL,
				weekLL,
				monLL,
				yearLL};
		
		leftArrowBtn = (LinearLayout)findViewById(R.id.left_arrow);
		rightArrowBtn = (LinearLayout)findViewById(R.id.right_arrow);
		
		toolBarDate = (TextView) findViewById(R.id.toolbar_date_tv);
	}
	/**
	 * 更新百分比饼状图及下面三大组件
	 * @param type 饼状图类型 day week month year
	 */
	private void updateView(int type){
		// Zeroes the totals and blanks the labels first, so that a period with no record shows
		// empty totals and a step count of "0". After that, each case loads one LSportInfo for its
		// range and computes the goal share from the weekly goal: day uses weekly/7, month
		// weekly/7*30, year weekly/7*365. Example: weekly goal 70000 and 5000 steps in a day give
		// a day goal of 10000, a ratio of 0.5, and 50 is passed to the formatter.
		allSteps = 0;
		allGoalSteps = 0;
		set[0] = 0;
		set[1] = 0;
		distance = 0;
		allCalories = 0;
		allTime = 0;
		tv_sport_time.setText("");
		tv_sport_stp.setText("");
		tv_sport_mile.setText("");
		tvPercentage.setText("");

		switch (type) {
		//按天算
			case 1:{
				String curdate_tmp = curDate;
				sportInfo = lSportInfoDao.getDaySportInfo(curMemberId, curdate_tmp, curdate_tmp);
				// No record for the day: the ring is emptied and the method returns before the
				// total labels at the end are filled.
				if(sportInfo == null){
					
					perCircleGap.reset((float)0.0);
					tv_sport_number.setText("0");
					return;
				}
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
				// Large counts get a smaller font, 18dp from 10000 steps and 15dp from 100000.
				if (allSteps >=100000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 15));
				}else if (allSteps >=10000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 18));
				}
				tv_sport_number.setText(allSteps +"");
				float dayWalkGoal = memberInfo.getWeeklyWalkingGoal()/7;//f=allSteps/dayWalkGoal
				if(dayWalkGoal!=0){
					float dayPer = allSteps/dayWalkGoal;
					perCircleGap.reset(dayPer);//刷新饼状图
					// Over-goal days still pass the raw ratio to the ring, but the label text is
					// capped at 100%.
					if(dayPer<=1.0f){
						tvPercentage.setText(FormatUtil.decimalsFromat(2, 100*dayPer)+"%");
					}else{
						tvPercentage.setText("100%");
					}
				}else{
					perCircleGap.reset((float)0.0);
					tvPercentage.setText("");
				}
					break;
			}
			//按周算
			case 2:{
				sportInfo = lSportInfoDao.getWeekSportInfo(curMemberId, DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
				if(sportInfo == null){
					perCircleGap.reset((float)0.0);
					tv_sport_number.setText("0");
					return;
				}
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
				if (allSteps >=100000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 15));
				}else if (allSteps >=10000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 18));
				}
				tv_sport_number.setText(allSteps +"");
				float weekGoal =memberInfo.getWeeklyWalkingGoal();
				if(weekGoal!=0){
					float weekPer = allSteps/weekGoal;
					// In week, month and year views a ratio below 1% is shown as 0, and ratios
					// above 1 are shown as they are, with no cap.
					if(weekPer<0.01){
						weekPer = 0.0f;
					}
					perCircleGap.reset(weekPer);
					tvPercentage.setText(FormatUtil.decimalsFromat(2, 100*weekPer)+"%");
				}else{
					perCircleGap.reset((float)0.0);
					tvPercentage.setText("");
				}
				break;
			}
			//按月算
			case 3:{
				sportInfo = lSportInfoDao.getMonthSportInfo(curMemberId, DateUtil.getFirstDayOfMonth(curDate), DateUtil.getLastDayOfMonth(curDate));
				if(sportInfo == null){
					perCircleGap.reset((float)0.0);
					tv_sport_number.setText("0");
					return;
				}
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
				if (allSteps >=100000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 15));
				}else if (allSteps >=10000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 18));
				}
				tv_sport_number.setText(allSteps +"");
				float monWalkGoal = memberInfo.getWeeklyWalkingGoal()/7*30;
				if(monWalkGoal!=0){
					float monPer = allSteps/monWalkGoal;
					if(monPer<0.01){
						monPer=0.0f;
					}
					perCircleGap.reset(monPer);
					tvPercentage.setText(FormatUtil.decimalsFromat(2, 100*monPer)+"%");
				}else{
					perCircleGap.reset((float)0.0);
					tvPercentage.setText("");
				}
				break;
			}
			//按年算
			case 4:{
				String preDate = DateUtil.getFirstDayOfYear(curDate);
				String date = DateUtil.getLastDayOfYear(curDate);
				sportInfo = lSportInfoDao.getYearSportInfo(curMemberId, preDate, date);
				if(sportInfo == null){
					perCircleGap.reset((float)0.0);
					tv_sport_number.setText("0");
					return;
				}
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
				if (allSteps >=100000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 15));
				}else if (allSteps >=10000) {
					tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 18));
				}
				tv_sport_number.setText(allSteps +"");
				// The year total is computed before this call, so this call does not change what
				// the ring shows.
				lSportInfoDao.countHalfYear(curMemberId, preDate, date); 
				float yearWalkGoal = memberInfo.getWeeklyWalkingGoal()/7*365;
				if(yearWalkGoal!=0){
					float yearPer = allSteps/yearWalkGoal;
					if(yearPer<0.01){
						yearPer=0.0f;
					}
					perCircleGap.reset(yearPer);
					tvPercentage.setText(FormatUtil.decimalsFromat(2, 100*yearPer)+"%");
				}else{
					perCircleGap.reset((float)0.0);
					tvPercentage.setText("");
				}
				break;
			}
			default:
				break;
		}
		// Totals are printed only when calories or distance is nonzero; time is cut to whole units
		// and calories and distance use two decimals.
		if(allCalories!=0||distance!=0){
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			tv_sport_time.setText(((int)allTime)+"");
			tv_sport_stp.setText(decimalFormat.format(allCalories)+"");
			tv_sport_mile.setText(decimalFormat.format(distance)+"");
		}
	}
	
	/**
	 * One shared click handler serves the goal and waistline buttons, which open their settings
	 * screens, and the two arrows. Each arrow moves curDate by one period through leftRightArrow
	 * and then fixes which arrows are visible. Arrows do nothing when hasData is false.
	 */
	private void setListener() {
		OnClickListener sportOnclick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissmissValueDialog();
				switch (v.getId()) {
				
				case R.id.button2:
					Intent intent = new Intent();
					intent.setClass(SportActivity.this, SportGoalActivity.class);
					SportActivity.this.startActivity(intent);
					break;
				case R.id.btn_waistline:
					Intent intentWaist = new Intent();
					intentWaist.setClass(SportActivity.this, WaistLineActivity.class);
					SportActivity.this.startActivity(intentWaist);
					break;
				case R.id.left_arrow:
					if(hasData){
						leftRightArrow(true);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date curDate2 = sdf.parse(curDate);
							// compare2Date returns true when the new curDate is before lastestDate
							// or on the same calendar day, and then the left arrow is hidden.
							boolean isBefore = compare2Date(currentDateType, curDate2, lastestDate);
							if(isBefore){
								leftArrowBtn.setVisibility(View.INVISIBLE);
								rightArrowBtn.setVisibility(View.VISIBLE);
							}else{
								leftArrowBtn.setVisibility(View.VISIBLE);
								rightArrowBtn.setVisibility(View.VISIBLE);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					break;
				case R.id.right_arrow:
					if(hasData){
						leftRightArrow(false);
						SimpleDateFormat sdfRight = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date curDate2 = sdfRight.parse(curDate);
							// The right arrow is hidden when now is before curDate or on the same
							// day, as compare2Date judges it.
							boolean isAfter = compare2Date(currentDateType, new Date(), curDate2);
							if(isAfter){
								rightArrowBtn.setVisibility(View.INVISIBLE);
								leftArrowBtn.setVisibility(View.VISIBLE);
							}else{
								leftArrowBtn.setVisibility(View.VISIBLE);
								rightArrowBtn.setVisibility(View.VISIBLE);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
		goalBtn.setOnClickListener(sportOnclick);
		btn_waistline.setOnClickListener(sportOnclick);
		leftArrowBtn.setOnClickListener(sportOnclick);
		rightArrowBtn.setOnClickListener(sportOnclick);
	}
	
	/**
	 * Reapplies the orientation layout and hides any open value box.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showByOrientation();

	}
	
	/**
	 * In landscape only the chart is left, with the totals, buttons and title bar hidden; in
	 * portrait all of them are shown. Any other orientation value changes no visibility.
	 */
	private void showByOrientation() {
		Display display = this.getWindowManager().getDefaultDisplay();  
        screenWidth = display.getWidth();  
		dissmissValueDialog();
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			barChart.setOrientation(true);
			lyData.setVisibility(View.GONE);
			ly_btn.setVisibility(View.GONE);
			hideTop();
		}else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
			barChart.setOrientation(false);
			lyData.setVisibility(View.VISIBLE);
			ly_btn.setVisibility(View.VISIBLE);
			showTop();
		}
	}
	/**
	 * 比较日期
	 */
	public boolean compare2Date(int dateType,Date preDate,Date nextDate){
		// For DAY, WEEK and MON the result is true when preDate is strictly before nextDate or
		// both fall on the same year, month and day. For example, preDate in the evening and
		// nextDate in the morning of the same day give true. Any other type compares only the
		// years: true only when preDate's year is smaller.
		boolean result = false;
		if(dateType == DAY){
			if(preDate.before(nextDate)){
				result = true;
			}else{
				result = false;
			}
			if(preDate.getYear()==nextDate.getYear() && preDate.getMonth()==nextDate.getMonth() && preDate.getDate()==nextDate.getDate()){
				result = true;
			}
		}else if(dateType == WEEK){
			if(preDate.before(nextDate)){
				result = true;
			}else{
				result = false;
			}
			if(preDate.getYear()==nextDate.getYear() && preDate.getMonth()==nextDate.getMonth() && preDate.getDate()==nextDate.getDate()){
				result = true;
			}
		}else if(dateType == MON){
			if(preDate.before(nextDate)){
				result = true;
			}else{
				result = false;
			}
			if(preDate.getYear()==nextDate.getYear() && preDate.getMonth()==nextDate.getMonth() && preDate.getDate()==nextDate.getDate()){
				result = true;
			}
		}else{
			if(preDate.getYear()<nextDate.getYear()){
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Moves curDate one period in the direction given by lr_flag and reloads the chart and the
	 * ring for that period. curDate must change before updateView, because updateView reads it.
	 */
	private void leftRightArrow(boolean lr_flag) {
		switch (currentDateType) {
		case DAY:
			String preDay = DateUtil.getPreOrNextDate(curDate, lr_flag);
			curDate = preDay;
			updateView(DAY);
			curDate = preDay;
			selectDay();
			break;
		case WEEK:
			String preWeekDay = DateUtil.getPreOrNextWeekend(curDate, lr_flag);
			selectWeek(DateUtil.getFirstDayOfWeek(preWeekDay),
					DateUtil.getLastDayOfWeek(preWeekDay));
			
			// With true, curDate becomes the first day of the new week; with false, it becomes the
			// date that DateUtil returned for the shift.
			if(lr_flag){
				curDate = DateUtil.getFirstDayOfWeek(preWeekDay);
			}else{
				curDate = preWeekDay;
			}
		
			updateView(WEEK);
			break;
		case MON:
			String preMonthDay = DateUtil.getPreOrNextMonth(curDate, lr_flag);
			curDate = preMonthDay;
			updateView(MON);
			selectMonth(DateUtil.getFirstDayOfMonth(curDate),
					DateUtil.getLastDayOfMonth(curDate));
			break;
		case YEAR:
			String preYearDay = DateUtil.getPreOrNextYear(curDate, lr_flag);
			curDate = preYearDay;
			updateView(YEAR);
			selectYear();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Day view: the toolbar shows the date reordered from yyyy-MM-dd to MM-dd-yyyy via DateUtil,
	 * and the chart gets hourly steps with the day's goal and total. No per-step map is passed, so
	 * the Hour chart receives null for it.
	 */
	private void selectDay(){
		currentDateType  = DAY;
		String[] tempformatted = curDate.split(" ");
		toolBarDate.setText(DateUtil.dateStrOutputerV2(getApplicationContext(), "yyyy-MM-dd", tempformatted[0], "MM-dd-yyyy", ""));
		datas.clear();
		datas.putAll(lSportInfoDao.getStepsBy1Day(curMemberId, curDate, curDate));
		
		LSportInfo daySportInfo = lSportInfoDao.getDaySportInfo(curMemberId, curDate, curDate);
		if(daySportInfo!=null){
			step4day = daySportInfo.getSteps();
			goal4day = daySportInfo.getDailyWalkingGoal();
		}else{
			// When the day has no record, goal4day and step4day are set to 0.
			step4day = 0;
			goal4day = 0;
		}
		barChart.initBar(DataType.Hour, goal4day, datas, null,step4day,dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}
	
	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string into a Calendar; if parsing fails, the Calendar keeps
	 * the current time.
	 */
	private Calendar dateStr2Cal(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Date d = null;
		try {
			d = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(d!=null)
		cal.setTime(d);
		return cal;
	}
	/**
	 * Loads the week range with type code 2. The DAO result must have at least three maps: map 0
	 * feeds datas, map 1 feeds stepsPerDatas, and map 2 gives the goal under key "1" and a count
	 * under key "0". An empty map 2 leaves both at 0.
	 */
	private void selectWeek(String preDate,String date){
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy2Date(curMemberId, preDate, date,2));
		Calendar preCal = dateStr2Cal(preDate);
		Calendar endCal = dateStr2Cal(date);
		// The toolbar reads "<short month> <day> - <short month> <day>  <year>" in the device
		// locale, with the year taken from the week's start.
		String startDate = preCal.getDisplayName(Calendar.MONTH, Calendar.SHORT,this.getResources().getConfiguration().locale)+" "+preCal.get(Calendar.DAY_OF_MONTH);
		String endDate = endCal.getDisplayName(Calendar.MONTH, Calendar.SHORT,this.getResources().getConfiguration().locale)+" "+endCal.get(Calendar.DAY_OF_MONTH);
		toolBarDate.setText(startDate+" - "+endDate+"  "+preCal.get(Calendar.YEAR));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		int targetNumber = 0;
		if(list.get(2).size()>0)
			targetNumber = list.get(2).get("1").intValue();
		int i = 0;
		if(list.get(2).size()>0)
			i = list.get(2).get("0").intValue();
		barChart.initBar(DataType.Week, targetNumber, datas, stepsPerDatas,i,dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}
	private void selectMonth(String preDate,String date){ 
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy2Date(curMemberId, preDate, date,3));
		// The month number is cut from curDate's date part, and Calendar.MONTH is zero-based, so
		// "07" becomes 6 before the short name is looked up.
		String month = curDate.split(" ")[0].split("-")[1];
		Calendar cal = dateStr2Cal(curDate);
		cal.set(Calendar.MONTH, Integer.valueOf(month)-1);
		String month2display = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,this.getResources().getConfiguration().locale);
		toolBarDate.setText(month2display+" "+cal.get(Calendar.YEAR));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		
		int targetNumber = 0;
		if(list.get(2).size()>0)
			targetNumber = list.get(2).get("1").intValue();
		int i = 0;
		if(list.get(2).size()>0)
			i = list.get(2).get("0").intValue();
		barChart.initBar(DataType.Day, targetNumber, datas, stepsPerDatas,i,dateMap);
		barChart.setOnTouchListener(onTouchListener) ;
	}
	/**
	 * Year view: it loads twelve-month data for the year holding curDate, labels the toolbar with
	 * the first four characters of curDate (the year) plus the year unit string, and unpacks the
	 * three maps the same way as the week and month loaders.
	 */
	private void selectYear(){ 
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy1Year2(curMemberId, DateUtil.getFirstDayOfYear(curDate), DateUtil.getLastDayOfYear(curDate)));
		toolBarDate.setText(curDate.substring(0,4)+getResources().getString(R.string.year_unit));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		
		int targetNumber = 0;
		if(list.get(2).size()>0)
			targetNumber = list.get(2).get("1").intValue();
		int i = 0;
		if(list.get(2).size()>0)
			i = list.get(2).get("0").intValue();
		
		barChart.initBar(DataType.Month, targetNumber, datas, stepsPerDatas,i,dateMap);
		barChart.setOnTouchListener(onTouchListener) ;
	}

	
	/**
	 * Handles the four tab rows. It first settles curDate and the right arrow from isTitleOnclick,
	 * then loads the chosen period, sets arrow visibility by comparing curDate with lastestDate
	 * and with now, and finally highlights the pressed tab.
	 */
	class SelectDateTypeListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			dissmissValueDialog();
			int id = v.getId();
			if(isTitleOnclick){
				curDate = ymdhmsFormat.format(new Date());
				rightArrowBtn.setVisibility(View.INVISIBLE);
			}else{
				// This branch runs after a bar tap: the tapped date is kept, and the right arrow
				// stays visible unless that date is later than now.
				try {
					Date currentDate = ymdhmsFormat.parse(curDate);
					Date curDate2 = new Date();
					if(currentDate.after(curDate2)){
						rightArrowBtn.setVisibility(View.INVISIBLE);
					}else{
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Reset so the next manual tab press goes back to today.
			isTitleOnclick = true;
			switch (id) {
			case R.id.cti_1d:
				currentDateType = DAY;
				selectDay();
				updateView(DAY);
				try {
					Date currentDate = ymdhmsFormat.parse(curDate);
					// Left arrow shows when lastestDate is before curDate or on the same day.
					if(compare2Date(DAY,lastestDate,currentDate)){
						leftArrowBtn.setVisibility(View.VISIBLE);
					}else{
						leftArrowBtn.setVisibility(View.INVISIBLE);
					}
					Date curDate2 = new Date();
					if(compare2Date(DAY,curDate2,currentDate) == true){
						rightArrowBtn.setVisibility(View.INVISIBLE);
					}else{
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;
			case R.id.cti_1w:
				currentDateType = WEEK;
				selectWeek(DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
				updateView(WEEK);
				try {
					Date currentDate = ymdhmsFormat.parse(curDate);
					// With no lastestDate, this case leaves the arrows as the earlier code set
					// them; break exits the switch and the tab highlight still runs.
					if(lastestDate == null || currentDate == null){
						break;
					}
					if(compare2Date(WEEK,lastestDate,currentDate)){
						leftArrowBtn.setVisibility(View.VISIBLE);
					}else{
						leftArrowBtn.setVisibility(View.INVISIBLE);
					}
					Date curDate2 = new Date();
					if(compare2Date(WEEK,curDate2,currentDate) == true){
						rightArrowBtn.setVisibility(View.INVISIBLE);
					}else{
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.cti_1m:
				currentDateType = MON;
				selectMonth(DateUtil.getFirstDayOfMonth(curDate), DateUtil.getLastDayOfMonth(curDate));
				updateView(MON);
				
				try {
					Date currentDate = ymdhmsFormat.parse(curDate);
					if(lastestDate == null || currentDate == null){
						break;
					}
					if(compare2Date(MON,lastestDate,currentDate)){
						leftArrowBtn.setVisibility(View.VISIBLE);
					}else{
						leftArrowBtn.setVisibility(View.INVISIBLE);
					}
					Date curDate2 = new Date();
					if(compare2Date(MON,curDate2,currentDate) == true){
						rightArrowBtn.setVisibility(View.INVISIBLE);
					}else{
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.cti_1y:
				currentDateType = YEAR;
				selectYear();
				updateView(YEAR);
				
				try {
					Date currentDate = ymdhmsFormat.parse(curDate);
					if(lastestDate == null || currentDate == null){
						break;
					}
					// Year view compares year numbers only: left shows when lastestDate's year is
					// earlier, right hides once curDate's year reaches the current year.
					if(lastestDate .getYear()<currentDate.getYear()){
						leftArrowBtn.setVisibility(View.VISIBLE);
					}else{
						leftArrowBtn.setVisibility(View.INVISIBLE);
					}
					if(currentDate .getYear()>=new Date().getYear()){
						rightArrowBtn.setVisibility(View.INVISIBLE);
					}else{
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}


				break;
			}
			
			// The pressed row is found by matching its id in itemLL, and the button at the same
			// index gets the highlight background.
			for(int i = 0; i < itemBtn.length; i++){
				if(v.getId() == itemLL[i].getId()){
					itemBtn[i].setBackgroundResource(R.drawable.lifesense_button_time);
					itemBtn[i].setPadding(0, 0, 0, 0);
				}else{
					itemBtn[i].setBackgroundResource(0);
				}
			}
		}
	}
	/**
	 * Share popup buttons are wired to this handler, which passes every click to the parent class.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	
	
	/**
	 * Closes any loading dialog and frees the share bitmap while the screen is away.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(shareBitmap!=null){
			if(!shareBitmap.isRecycled()){
				shareBitmap.recycle();
				shareBitmap = null;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
	}
	
	/**
	 * Clears and drops the cached maps, list and member data when the activity is destroyed; the
	 * value-box animation is cancelled only if it has not started.
	 */
	private void clearCache(){
		if(list!=null){
			list.clear();
			list = null;
		}
		if(datas!= null){
			datas.clear();
			datas = null;
		}
		if(stepsPerDatas!=null){
			stepsPerDatas.clear();
			stepsPerDatas = null;
		}
		if(dateMap!=null){
			dateMap.clear();
			dateMap = null;
		}
		if(popAnimation!=null&&!popAnimation.hasStarted()){
			popAnimation.cancel();
			popAnimation = null;
		}
		sportInfo = null;
		sharePreUtil = null;

		memberInfo = null;
	}
	
	/**
	 * Shows a loading dialog, then on the UI thread captures the window as a bitmap, opens the
	 * share popup with the pedometer tag, and dismisses the dialog.
	 */
	public void clickToShare(View v){
		
		mDialogUtil.showLoadingDialog(this);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				shareFactory.showPop(getShareBitmap(),ShareDataUtil.ShareType.PEDOMETER_TAG);
				DialogUtil.dismissDialog();
			}
		});
		
	}
	
	
	/**
	 * 初始化pop 
	 */
	private void initPop(){

		// The share popup fills the width, is not focusable, and closes on outside touch; a
		// background drawable is set alongside setOutsideTouchable.
		mPopLayout=(LinearLayout)getLayoutInflater().inflate(R.layout.pop_share, null);
		
		mPopupWindow = new PopupWindow(mPopLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		
		btnTwitter = (Button) mPopLayout.findViewById(R.id.btn_twitter);	
		btnFacebook = (Button) mPopLayout.findViewById(R.id.btn_facebook);
		btnWeibo = (Button) mPopLayout.findViewById(R.id.btn_weibo);
		btnEmail = (Button) mPopLayout.findViewById(R.id.btn_email);
		btnCancle = (Button) mPopLayout.findViewById(R.id.btn_cancle);
		
		btnTwitter.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}
	
	/**
	 * Returns the decor view's drawing cache, which holds the whole window including the title
	 * bar.
	 */
	private Bitmap getShareBitmap(){
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		
		return bitmap;
	}
	
	private void dissPop(){
		if(mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the share request code is handled: success shows a toast and closes the share
		// popup, and cancel only closes it.
		if(requestCode == REQUEST_WEIBO){
			switch (resultCode) {
			case RESULT_OK:
				makeToast(R.string.share_success);
				dissPop();
				break;

			case RESULT_CANCELED:
				dissPop();
				break;
			}
		}
	}

	@Override
	public void back() {
		super.back();
		this.startActivity(new Intent().setClass(this, MainPageActivity.class));
	}
	
	/**
	 * Back opens MainPageActivity; it does not call super, so this method itself does not finish
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		this.startActivity(new Intent().setClass(this, MainPageActivity.class));
	}

	/**
	 * On finger-down the x is stored. On up or cancel, a horizontal move larger than 10dp is
	 * treated as a swipe: a leftward move (positive xDiff) clicks the right arrow and a rightward
	 * move clicks the left arrow, each only if that arrow is shown. A smaller move is a tap and
	 * goes to the handler for the current period. Returning true keeps the chart receiving the
	 * gesture.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				x = event.getX();
			}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				float curX = event.getX();
				float xDiff = x - curX;
				System.out.println("curX--->"+curX+",x:"+x);
				int size = PxUtil.dip2px(SportActivity.this, 10) ;
				if(Math.abs(xDiff) > size){
					if(xDiff > 0){//向右
						if(rightArrowBtn.isShown()){
							rightArrowBtn.performClick();
						}
					}else{//向左
						if(leftArrowBtn.isShown()){
							leftArrowBtn.performClick();
						}
					}
				}else{
					switch (currentDateType) {
					case 1:
						dayTonch(event);
						break;
					case 2:
						weekTouch(event);
						break;
					case 3:
						monthTouch(event);
						break;
					case 4:
						yearTouch(event);
						break;
					default:
						break;
					}
				}
			}

			return true;
		}
	};
	/**
	 * x of the last finger-down on the chart, compared with the finger-up x to tell a swipe from a
	 * tap.
	 */
	float x = 0;
	/**
	 * The touch x as a fraction of screen width picks one of 12 month slots. For example, x 540 on
	 * a 1080-wide screen gives 0.5, which is not below 6/12 but is below 7/12, so month 7 is
	 * chosen. A touch at or below the bar's top opens that month.
	 */
	private void yearTouch(MotionEvent event) {
		timeParam = 12;
		float i = event.getX()/screenWidth;
		Log.w("", "-x-%-"+i);
		int selectMonth = 0;
		if(i<1.0f/timeParam){
			selectMonth = 1;
		}else if (i<2.0f/timeParam) {
			selectMonth = 2;
		}else if (i<3.0f/timeParam) {
			selectMonth = 3;
		}else if (i<4.0f/timeParam) {
			selectMonth = 4;
		}else if (i<5.0f/timeParam) {
			selectMonth = 5;
		}else if (i<6.0f/timeParam) {
			selectMonth = 6;
		}else if (i<7.0f/timeParam) {
			selectMonth = 7;
		}else if (i<8.0f/timeParam) {
			selectMonth = 8;
		}else if (i<9.0f/timeParam) {
			selectMonth = 9;
		}else if (i<10.0f/timeParam) {
			selectMonth = 10;
		}else if (i<11.0f/timeParam) {
			selectMonth = 11;
		}else{
			selectMonth = 12;
		}
		
		String selectDate = dateMap.get(selectMonth+"");
		if(selectDate!=null){
			float y = event.getY();
			
			double barHeight = barChart.getHeight();
			double d = barChart.getHeight() ;
			double hegithPer = barChart.getBarHeight()[selectMonth-1];
			// The bar occupies the bottom hegithPer pixels of the chart, so a y above height minus
			// bar height lands in empty space and is ignored.
			if(y<(barHeight-hegithPer)){
				//什么都不做
			}else{
				isTitleOnclick  = false;
				curDate = selectDate;
				monLL.performClick();
			}
		}
	}
	/**
	 * Splits the width into one slot per day of curDate's month. With device data, tapping a bar
	 * opens that day; without device data, it shows the day's value in the floating box.
	 */
	private void monthTouch(MotionEvent event) {
		timeParam = DateUtil.getDayCountInMonth(curDate);
		float i = event.getX()/screenWidth;
		Log.w("", "-x-%-"+i);
		int selectDay = 0;
		if(i<1.0f/timeParam){
			selectDay = 1;
		}else if (i<2.0f/timeParam) {
			selectDay = 2;
		}else if (i<3.0f/timeParam) {
			selectDay = 3;
		}else if (i<4.0f/timeParam) {
			selectDay = 4;
		}else if (i<5.0f/timeParam) {
			selectDay = 5;
		}else if (i<6.0f/timeParam) {
			selectDay = 6;
		}else if (i<7.0f/timeParam) {
			selectDay = 7;
		}else if (i<8.0f/timeParam) {
			selectDay = 8;
		}else if (i<9.0f/timeParam) {
			selectDay = 9;
		}else if (i<10.0f/timeParam) {
			selectDay = 10;
		}else if (i<11.0f/timeParam) {
			selectDay = 11;
		}else if (i<12.0f/timeParam) {
			selectDay = 12;
		}else if (i<13.0f/timeParam) {
			selectDay = 13;
		}else if (i<14.0f/timeParam) {
			selectDay = 14;
		}else if (i<15.0f/timeParam) {
			selectDay = 15;
		}else if (i<16.0f/timeParam) {
			selectDay = 16;
		}else if (i<17.0f/timeParam) {
			selectDay = 17;
		}else if (i<18.0f/timeParam) {
			selectDay = 18;
		}else if (i<19.0f/timeParam) {
			selectDay = 19;
		}else if (i<20.0f/timeParam) {
			selectDay = 20;
		}else if (i<21.0f/timeParam) {
			selectDay = 21;
		}else if (i<22.0f/timeParam) {
			selectDay = 22;
		}else if (i<23.0f/timeParam) {
			selectDay = 23;
		}else if (i<24.0f/timeParam) {
			selectDay = 24;
		}else if (i<25.0f/timeParam) {
			selectDay = 25;
		}else if (i<26.0f/timeParam) {
			selectDay = 26;
		}else if (i<27.0f/timeParam) {
			selectDay = 27;
		}else if (i<28.0f/timeParam) {
			selectDay = 28;
		}else if (i<29.0f/timeParam) {
			selectDay = 29;
		}else if (i<30.0f/timeParam) {
			selectDay = 30;
		}else if (i<31.0f/timeParam) {
			selectDay = 31;
		}else if (i<32.0f/timeParam) {
			selectDay = 0;
		}
		
		String selectDate = dateMap.get(selectDay+"");
		
		if(selectDate!=null){
			
			if(hasBtData){
				float y = event.getY();
				
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight() ;
				double hegithPer = barChart.getBarHeight()[selectDay-1];
				if(y<(barHeight-hegithPer)){
					//什么都不做
				}else{
					isTitleOnclick  = false;
					curDate = selectDate;
					dayLL.performClick();
				}
			}else{
				int i1 = (int)event.getX();
				int y = (int) event.getY();
				double value = barChart.getmDatas()[selectDay-1];
				int valueInt = (int) value;
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight() ;
				double hegithPer = barChart.getBarHeight()[selectDay-1];
				
				if(y<(barHeight-hegithPer)){
					//什么都不做
				}else{
					//显示浮动框
					if(hegithPer<100){
						y = (int) (barHeight-hegithPer)+100;
					}else if(hegithPer<180){
						y = (int) (barHeight-hegithPer)+130;
					}else{
						y = (int) (barHeight-hegithPer)+150;//日期是另起一行
					}
					int x = (int) barChart.getBarX()[selectDay-1];
					showValueDialog(valueInt, selectDate,x,y);
				}
				
			}
		}
	}
	/**
	 * Seven slots, one per weekday. dateMap is read with the zero-based key selectDay-1, while the
	 * bar arrays use the same zero-based index.
	 */
	private void weekTouch(MotionEvent event) {
		timeParam = 7;
		float i = event.getX()/screenWidth;
		Log.w("", "-x-%-"+i);
		int selectDay = 0;
		if(i<1.0f/timeParam){
			selectDay = 1;
			Log.w("", "-x-日");
		}else if (i<2.0f/timeParam) {
			selectDay = 2;
			Log.w("", "-x-一");
		}else if (i<3.0f/timeParam) {
			selectDay = 3;
			Log.w("", "-x-二");
		}else if (i<4.0f/timeParam) {
			selectDay = 4;
			Log.w("", "-x-三");
		}else if (i<5.0f/timeParam) {
			selectDay = 5;
			Log.w("", "-x-四");
		}else if (i<6.0f/timeParam) {
			selectDay = 6;
			Log.w("", "-x-五");
		}else if (i<7.0f/timeParam) {
			selectDay = 7;
			Log.w("", "-x-六");
		}
		String selectDate = dateMap.get((selectDay-1)+"");
		if(selectDate!=null){
			
			if(hasBtData){
				float y = event.getY();
				
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight() ;
				double hegithPer = barChart.getBarHeight()[selectDay-1];
				if(y<(barHeight-hegithPer)){
					//什么都不做
				}else{
					isTitleOnclick  = false;
					curDate = selectDate;
					dayLL.performClick();
				}
			}else{
				int i1 = (int)event.getX();
				int y = (int) event.getY();
				double value = barChart.getmDatas()[selectDay-1];
				int valueInt = (int) value;
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight() ;
				double hegithPer = barChart.getBarHeight()[selectDay-1];
				
				if(y<(barHeight-hegithPer)){
					//什么都不做
				}else{
					//显示浮动框
					if(hegithPer<100){
						y = (int) (barHeight-hegithPer)+100;
					}else if(hegithPer<180){
						y = (int) (barHeight-hegithPer)+130;
					}else{
						y = (int) (barHeight-hegithPer)+150;//日期是另起一行
					}
					int x = (int) barChart.getBarX()[selectDay-1];
					showValueDialog(valueInt, selectDate,x,y);
				}
				
			}
		}
	}
	/**
	 * Splits the width into 12 two-hour slots, appends a time label to the date, and shows the box
	 * only when the slot's value is above 0. For example, x/screenWidth 0.3 is not below 3/12 but
	 * is below 4/12, so slot 4 is chosen.
	 */
	private void dayTonch(MotionEvent event) {
		String selectDate = "";
		timeParam = 12;
		float i = event.getX()/screenWidth;
		try{
			// The first ten characters of curDate are the yyyy-MM-dd part, shown here with
			// slashes.
			selectDate = curDate.substring(0, 10).replace("-", "/");
		}catch(Exception e){
			e.printStackTrace();
		}
		int selecthour = 0;
		if(i<1.0f/timeParam){
			selectDate +=" \n 01:00~02:00";
			selecthour = 1;
		}else if (i<2.0f/timeParam) {
			selectDate +=" \n 03:00~04:00";
			selecthour = 2;
		}else if (i<3.0f/timeParam) {
			selectDate +=" \n 05:00~06:00";
			selecthour = 3;
		}else if (i<4.0f/timeParam) {
			selectDate +=" \n 07:00~08:00";
			selecthour = 4;
		}else if (i<5.0f/timeParam) {
			selectDate +=" \n 09:00~10:00";
			selecthour = 5;
		}else if (i<6.0f/timeParam) {
			selectDate +=" \n 11:00~12:00";
			selecthour = 6;
		}else if (i<7.0f/timeParam) {
			selectDate +=" \n 13:00~14:00";
			selecthour = 7;
		}else if (i<8.0f/timeParam) {
			selectDate +=" \n 15:00~16:00";
			selecthour = 8;
		}else if (i<9.0f/timeParam) {
			selectDate +=" \n 17:00~18:00";
			selecthour = 9;
		}else if (i<10.0f/timeParam) {
			selectDate +=" \n 19:00~20:00";
			selecthour = 10;
		}else if (i<11.0f/timeParam) {
			selectDate +=" \n 21:00~22:00";
			selecthour = 11;
		}else if (i<12.0f/timeParam) {
			selectDate +=" \n 23:00~24:00";
			selecthour = 12;
		}
		
		double value = barChart.getmDatas()[selecthour-1];
		int valueInt = (int) value;
		System.out.println("selectDate:"+selectDate+",selecthour:"+selecthour);
		if(valueInt > 0){
			int i1 = (int)event.getX();
			int y = (int) event.getY();
			double barHeight = barChart.getHeight();
			double d = barChart.getHeight() ;
			double hegithPer = barChart.getBarHeight()[selecthour-1];
			
			if(y<(barHeight-hegithPer)){
				//什么都不做
			}else{
				//显示浮动框
				if(hegithPer<100){
					y = (int) (barHeight-hegithPer)+100;
				}else if(hegithPer>=100&&hegithPer<180){
					y = (int) (barHeight-hegithPer)+130;
				}else{
					// For tall bars this case uses a 100dp shift rather than a fixed pixel count,
					// because the label's date and time take two lines.
					y = (int) (barHeight-hegithPer) +PxUtil.dip2px(getApplicationContext(), 100);//日期是另起一行
				}
				int x = (int) barChart.getBarX()[selecthour-1];
				showValueDialog(valueInt, selectDate,x,y);
			}
		}
	}
	/**
	 * The value box is a layout inside the activity's own view, not a separate window, so showing
	 * it is a matter of changing its visibility and offset.
	 */
	private void initValueDialog() {
		valueDialogLayout = (LinearLayout) findViewById(R.id.pop_layout);
		tv_value = (TextView) valueDialogLayout.findViewById(R.id.chart_layout_box_text);
		tv_date = (TextView) valueDialogLayout.findViewById(R.id.chart_layout_box_time);
	}
	/**
	 * Kept so clearCache can cancel it.
	 */
	TranslateAnimation popAnimation = null;
	/**
	 * From and to points are the same, so the animation does not move the box; with fillAfter it
	 * only places the box at the bar position less xTrim and yTrim. The returned flag is always
	 * false.
	 */
	private boolean showValueDialog(int value,String dateTime,int x,int y) {
		boolean result = false;
		tv_value.setText(value+"");
		tv_date.setText(dateTime);
		popAnimation = new TranslateAnimation(x-xTrim, x-xTrim,y-yTrim,  y-yTrim);
		popAnimation.setFillAfter(true);
		popAnimation.setFillEnabled(true);
		valueDialogLayout.setVisibility(View.VISIBLE);
		valueDialogLayout.setAnimation(popAnimation);
		valueDialogLayout.startAnimation(popAnimation);
		return result;
	}
	/**
	 * Clearing the animation removes the fill offset, and INVISIBLE keeps the box's space in the
	 * layout.
	 */
	private void dissmissValueDialog() {
		if(valueDialogLayout!=null){
			valueDialogLayout.clearAnimation();
			valueDialogLayout.setVisibility(View.INVISIBLE);
		}
	}
}
