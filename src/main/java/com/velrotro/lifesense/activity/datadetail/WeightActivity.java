/*
 * Shows one family member's weight or body-fat history as a time chart, with a half-circle gauge
 * and figures for whichever point is tapped. Each resume reloads the member and picks infant,
 * juvenile or adult rules from the age. initChartData then fills five averaged series from
 * LWeightInfoDao, plus lookup maps keyed by each point's x value. A tap goes through
 * onPointListener to onPoint4Child or onPoint4Normal, which read the matching map and refresh the
 * texts and the gauge. For children, growth reference curves built by initReferenceLineDate are
 * drawn behind the data, and the isWeightData flag decides whether weight or fat percentage is
 * loaded.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.datadetail.AddDataActivity.DataType;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.activity.setting.WeightGoalActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao.AvgType;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.enums.AgeGrades;
import com.velrotro.lifesense.sdk.enums.Gender;
import com.velrotro.lifesense.sdk.standards.StandardsManager;
import com.velrotro.lifesense.sdk.standards.entity.AngleObj;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.formula.BabyPercent4Weight;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildWeightArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.FatMassArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.sdk.widget.halfcricleview.WeightArgs;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil.ShareType;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;

import oblavo.vitasigns.android.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Extends ChartActivity, which supplies many of the fields used here, such as chartManager,
 * mChartView, ctItemIndex, isChild, seriesSelection and the date formats.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WeightActivity extends ChartActivity {

	private static final String TAG = "WeightActivity";
	public final static int WHAT_SUCCESS = 0;
	public final static int WHAT_FAIL = 1;

	MyApplication application;
	RelativeLayout rlt_weight_half;
	Configuration mConfiguration;
	LinearLayout lyData, lyColor, ly_time;
	RelativeLayout lyBtn;
	List<LinkedHashMap<Date, Double>> lists;
	Button btnNext;
	HalfCircleView halfCircleView;
	String curFamilyId = "";
	String birthday = "";
	 Dialog mdialog;
	boolean isYear = true;
	String picPath = null;
	Bitmap shareBitmap = null;
	TextView tvUnit, tvWeight, tvFatMass, tvLevel, tvBmi;
	private TextView txt_title_bmi, txt_title_fatmass;
	TextView tvWeightUnit1;
	private boolean isWeightData = true;
	private boolean isUnitKg = true;
	private Button btn_goal;
	private WeightEntity bmiLevel;
	private LWeightInfoDao weightInfoDao;
	private LMemberInfoDao memberInfoDao;
	private LMemberInfo memberInfo;
	private AgeGrades ageGrades;
	private TextView tvBabyPercent;
	private double targetWeight = 0;
	/**
	 * Lookup maps keyed by a point's x value, a time in milliseconds held as a double, giving that
	 * point's values, such as the entry under "weight". There is one map per averaging level.
	 * initChartData refills them, and the point and colour callbacks read them.
	 */
	private  HashMap<Double, HashMap<String, Double>> 
	datas_day = new HashMap<Double, HashMap<String, Double>>(),
	datas_month = new HashMap<Double, HashMap<String, Double>>(),
	datas_year = new HashMap<Double, HashMap<String, Double>>(),
	datas_all_month = new HashMap<Double, HashMap<String, Double>>(),
	datas_all_hour = new HashMap<Double, HashMap<String, Double>>();
	
	/**
	 * Lookup entry of the most recently tapped point, filled by onPoint4Child or onPoint4Normal
	 * and read later in the same method.
	 */
	private  HashMap<String, Double> data;
	/**
	 * One decimal place and at least one integer digit, so 7 prints as "7.0" and 72.46 as "72.5".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	
	/**
	 * Growth reference curves built in initReferenceLineDate from the member's reference tables.
	 * addReferenceLine plots five of them; addChildWeightLine plots all seven.
	 */
	TimeSeries mediumSeries = null;
	TimeSeries _3sdSeries = null;
	TimeSeries p3sdSeries = null;
	TimeSeries _2sdSeries = null;
	TimeSeries p2sdSeries = null;
	TimeSeries _1sdSeries = null;
	TimeSeries p1sdSeries = null;

	/**
	 * Colours for the five reference lines. initChartData applies them in the same order in which
	 * addReferenceLine adds the series.
	 */
	String mediumColor = "#aae230";
	String p2sdColor = "#ffa200";
	String p1sdColor = "#02afdb";
	String _1sdColor = "#02afdb";
	String _2sdColor = "#ffa200";
	
	String curMemberId = "";

	float[] angles = { 30F, 30F, 30F, 30F, 30F, 30F };
	int[] colors = { Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW,
			Color.BLACK, Color.LTGRAY, };

	/**
	 * Pairs of filter index and label resource for the weight and fat entries of the filter
	 * pop-up.
	 */
	protected int[][] chartFilters = {
			{ 0, R.string.chart_toolbar_filter_weight_weight },
			{ 1, R.string.chart_toolbar_filter_weight_fat } };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_weight_chart);
		setLeftButton2(R.drawable.selector_detail_list, 0, rightListener);
		setTopText(R.string.data_weight);

		this.application = (MyApplication) this.getApplication();
		sharePreUtil = new SharePreUtil(this);
		this.curFamilyId = sharePreUtil.getFamilyId();

		weightInfoDao = LWeightInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
        // The member id is looked up under the current family id, the same key that every later
        // query in this class uses.
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		
		// For children the birthday is parsed as yyyy-MM-dd. selectData_child_6y builds its range
		// from birthDate, so a string that can't be parsed falls back to the current time rather
		// than leaving birthDate unset.
		if (isChild) {
			String birthday = memberInfo.getBirthday();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				birthDate = sdf.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
				birthDate = new Date();
			}
		}
		

		layoutInflater = LayoutInflater.from(this);

		// The views must be found before showByOrientation and the chart setup below touch them.
		initViews();
		// The configuration is captured here and on each configuration change, and read by
		// showByOrientation.
		mConfiguration = getResources().getConfiguration();
		showByOrientation();
		initChartView();
		// Share popup used by clickToShare, closed in onPause and cleared in onDestroy.
		shareFactory = ShareFactory.getInstance(WeightActivity.this, 1);
		

	}

	/**
	 * The level text starts hidden. The gauge is created in code and attached to its placeholder
	 * layout rather than inflated.
	 */
	private void initViews() {
		lyData = (LinearLayout) findViewById(R.id.ly_conpoment);
		lyBtn = (RelativeLayout) findViewById(R.id.ly_btn);
		lyColor = (LinearLayout) findViewById(R.id.ly_color_btn);
		ly_time = (LinearLayout) findViewById(R.id.ly_time);

		rlt_weight_half = (RelativeLayout) findViewById(R.id.weight_half_rlt);
		tvWeight = (TextView) findViewById(R.id.weight_detail_number_tv);
		tvFatMass = (TextView) findViewById(R.id.weight_detail_fatmass_tv);
		tvLevel = (TextView) findViewById(R.id.weight_detail_level_tv);
		tvLevel.setVisibility(View.GONE);
		tvUnit = (TextView) findViewById(R.id.weight_detail_unit_tv);
		tvBmi = (TextView) findViewById(R.id.weight_detail_body_tv);
		txt_title_bmi = (TextView) findViewById(R.id.txt_title_bmi);
		txt_title_fatmass = (TextView) findViewById(R.id.txt_title_fatmass);

		tvWeightUnit1 = (TextView) findViewById(R.id.weight_unit1);
		btn_goal = (Button) findViewById(R.id.btn_goal);
		tvBabyPercent = (TextView) findViewById(R.id.baby_percent);

		halfCircleView = new HalfCircleView(this);
		halfCircleView.addtoParent(rlt_weight_half);
		
	}
	
	
	
	/**
	 * Shows a loading dialog, builds the share bitmap, opens the share popup tagged as weight
	 * data, then closes the dialog. When called on the UI thread, as from a click, runOnUiThread
	 * runs the task at once.
	 */
	public void clickToShare(View v)  {	
		mDialogUtil.showLoadingDialog(WeightActivity.this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareFactory.showPop(getShareBitmap(), ShareType.WEIGHT_TAG);	
                DialogUtil.dismissDialog();	
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// showByOrientation reads the stored configuration, so the field is updated before that
		// call.
		mConfiguration = newConfig;
		showByOrientation();
	}

	private void showByOrientation() {
		// Landscape hides the figures, buttons, time bar and title. Portrait brings them back,
		// except the colour bar, which stays hidden in both. Any other orientation value changes
		// nothing.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lyData.setVisibility(View.GONE);
			lyBtn.setVisibility(View.GONE);

			ly_time.setVisibility(View.GONE);
			lyColor.setVisibility(View.GONE);
			hideTop();

		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lyData.setVisibility(View.VISIBLE);
			lyBtn.setVisibility(View.VISIBLE);
			ly_time.setVisibility(View.VISIBLE);
			lyColor.setVisibility(View.GONE);
			lyColor.setBackgroundDrawable(null);
			showTop();
			

		}
	}

	@Override
	public void back() {
		// After the base handling, the main page is started explicitly.
		super.back();
		startActivity(new Intent().setClass(WeightActivity.this, MainPageActivity.class));
	}

	/**
	 * Opens the entry screen for a weight record. Resetting ctItemIndex to 0 makes onResume show
	 * the week window when the user returns.
	 */
	@Override
	public void add() {
		super.add();
		Intent intent = new Intent(this, AddDataActivity.class);
		intent.putExtra("DataType", DataType.WEIGHT); 
		intent.putExtra("IsChild", false); 
		startActivity(intent);
		ctItemIndex = 0;
	}

	public void toWeightGoal(View v) {
		Intent intent = new Intent();
		// The goal screen gets the current member id, read the same way as in onCreate.
		intent.putExtra("curMemberId", sharePreUtil.getMemberId(curFamilyId));
		intent.setClass(WeightActivity.this, WeightGoalActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Runs on every return to the screen: reloads the member, sets the unit and age grade, reloads
	 * the chart data, positions the window and sets the titles. ageGrades and isUnitKg are set
	 * before initChartData and before any point or colour callback reads them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isWeight = true;
		// Clears the figures and the gauge, so values from before the pause don't show until a
		// point is picked.
		resetHalfround();
		displayChartUI();
		
		memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil.getMemberId(curFamilyId));
		// The unit comes from curWeightUnit in the base class. Any value other than "kg", in any
		// case, counts as pounds.
		if (curWeightUnit.equalsIgnoreCase("kg")) {
			isUnitKg = true;
		} else {
			isUnitKg = false;
		}

		// Under 18 the weight/fat filter is locked and the goal button hidden. Adults may still be
		// locked below when no fat data exists.
		if (memberInfo.getAge() < 18) {
			lockFilter = true;
			btn_goal.setVisibility(View.GONE);
		} else {
			lockFilter = false;
			btn_goal.setVisibility(View.VISIBLE);
		}
		
		// Age grades: up to 24 months is Infant, under 18 years is Juvenile, and anything else is
		// Adult. For example, 20 months gives Infant and 10 years gives Juvenile.
		if(memberInfo.getMonthsAge() <= 24){
			ageGrades = AgeGrades.Infant;
			tvBabyPercent.setVisibility(View.VISIBLE);
			txt_title_bmi.setVisibility(View.VISIBLE);
			tvBmi.setVisibility(View.VISIBLE);
			tvWeightUnit1.setVisibility(View.GONE);
			txt_title_fatmass.setVisibility(View.GONE);
			tvFatMass.setVisibility(View.GONE);
			halfCircleView.cleanBychildWeight();
		}
		else if (memberInfo.getAge() < 18) {
			ageGrades = AgeGrades.Juvenile;
			txt_title_bmi.setVisibility(View.GONE);
			tvBmi.setVisibility(View.GONE);
			tvWeightUnit1.setVisibility(View.GONE);
			txt_title_fatmass.setVisibility(View.GONE);
			tvFatMass.setVisibility(View.GONE);
			tvBabyPercent.setVisibility(View.VISIBLE);
			halfCircleView.cleanBychildWeight();
		} 
		else {
			ageGrades = AgeGrades.Adult;
			txt_title_bmi.setVisibility(View.VISIBLE);
			tvBmi.setVisibility(View.VISIBLE);
			// The fat-mass figure and the filter are offered to adults only when existFatMass
			// finds fat data for this member.
			if(weightInfoDao.existFatMass(memberInfo.getMemberId())){
				lockFilter = false;
				txt_title_fatmass.setVisibility(View.VISIBLE);
		        tvFatMass.setVisibility(View.VISIBLE);
			}
			else{
				lockFilter = true;
				txt_title_fatmass.setVisibility(View.GONE);
		        tvFatMass.setVisibility(View.GONE);
			}
			
			halfCircleView.cleanByWeight();
		}
		
		
		tvUnit.setText(getWeightUnit(isUnitKg));

		initTimeseresis4Normal();
		initChartData();
		

		// With an empty first series there is no weight to label.
		if (chartManager.mDataset.getSeriesAt(0).getItemCount() <= 0) {
			tvWeightUnit1.setText("");
		}

		// initChartData sets a week-wide window, so for the year range the year selection is
		// applied again.
		if (ctItemIndex == 2) {
			selectData_1y();
		}

		// Shifts the window so the newest point sits near the right edge. The new window is three
		// quarters of the old width. For example, an 8-day window gives dixLmit = 4 days, so the
		// range becomes maxX − 4 days to maxX + 2 days.
		if (ctItemIndex == 0) {
			double limitMinX = chartManager.mRenderer.getXAxisMin();
			double limitMax = chartManager.mRenderer.getXAxisMax();
			double dixLmit = (limitMax - limitMinX) / 2;
			if (chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
				chartManager.mRenderer.setXAxisMin(chartManager.mDataset
						.getSeriesAt(0).getMaxX()
						- dixLmit);
				chartManager.mRenderer.setXAxisMax(chartManager.mDataset
						.getSeriesAt(0).getMaxX()
						+ dixLmit / 2);
				// Panning may extend 0.7 of the new width beyond the old bounds. In the 6-day
				// example that is 4.2 days before the old minimum and after the old maximum. Y
				// panning is limited to −20..70.
				chartManager.mRenderer.setPanLimits(new double[] {
						limitMinX
								- (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer
										.getXAxisMin()) * 0.7,
						(chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer
								.getXAxisMin()) * 0.7 + limitMax, -20, 70 });
			}
			mChartView.setDateFormat(getResources().getString(
					R.string.chart_dateformat_week));
		}

		// Rescales Y and restarts the automatic x guide for the new window before redrawing.
		startAutoZoomY();

		startAutoXGuides();
		updateChartView();
		
		// Titles and the filter label follow the mode. Fat mode also hides the right button.
		if (isWeightData) {

			if(isChild){
				setTopText(R.string.edit_child_weight);
			}
			else{
				setTopText(R.string.data_weight);
			}
			ctiBtnFilter.setText(R.string.chart_toolbar_filter_weight_weight);
			
		} 
		else {

			setTopText(R.string.data_fatmass);
			setRightButton(View.GONE);
			ctiBtnFilter.setText(R.string.chart_toolbar_filter_weight_fat);
		}
		
		// Children always get the week button selected on resume.
		if(isChild){
			selectCtiButton(cti_1w);
		}
	}

	/**
	 * Reads the weight/fat mode from the launching intent, with weight as the default. This runs
	 * on each resume, so the intent value replaces a mode chosen in the filter pop-up.
	 */
	public void displayChartUI() {
		isWeightData = getIntent().getBooleanExtra("isWeightData", true);
	}

	@Override
	public void onBackPressed() {
		// A back press first closes an open filter pop-up. The screen goes back only when no
		// pop-up was open.
		if (dismissChartFilterBox() == true)
			return;
		super.onBackPressed();

	}

	/**
	 * Opens the record list with the current child flag and mode, resets the range index, and
	 * finishes this screen.
	 */
	OnClickListener rightListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("isChild", isChild);
			intent.putExtra("isWeightData", isWeightData);
			intent.setClass(WeightActivity.this, WeightListActivity.class);
			startActivity(intent);
			ctItemIndex = 0;
			finish();
		}
	};

	@Override
	protected void initChartAttribute() {

		super.initChartAttribute();
		// Grid, label, point-size and dash settings go on top of the base attributes. Children get
		// only the Y grid.
		chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabels(5);
		chartManager.mRenderer.setPointSize(7.0f);
		chartManager.mRenderer.setUseDashGrid(true);
		
		if(isChild){
			chartManager.mRenderer.setShowGrid(false);
			chartManager.mRenderer.setShowGridY(true);
		}
		
		
		// Colours each plotted point by its category. The lookup map is chosen from the current
		// range the same way onPoint4Normal chooses it, and an unknown sub-mode falls back to the
		// day map. Points with no entry get the normal category colour.
		chartManager.mRenderer
				.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {
					@Override
					public int drawColor(double x, double y) {
						HashMap<String, Double> data = null;
						int color = 0;
						if (isDayData) {
							data = datas_day.get(x);
						} else {
							if (isAllData) {
								switch (ChartActivity.TYPE_ALL_SUB) {
								case 0:
									data = datas_all_hour.get(x);
									break;
								case 1:
									data = datas_day.get(x);
									break;
								case 2:
									data = datas_all_month.get(x);
									break;
								case 3:
									data = datas_year.get(x);
									break;
								default:
									data = datas_day.get(x);
									break;
								}
							} else {
								data = datas_month.get(x);
							}

						}

						
						Date date = new Date((long) x);
						
						double weight;
						if (data != null) {
							// The standards work in kilograms, so a value plotted in pounds is
							// converted first.
							if (isUnitKg) {
								weight = y;
							} else {
								weight = UnitConverUtil.lb2kg(y);
							}
							

							// Infants are judged with their age in months at the point's date, and
							// juveniles with their current age in years. Adults are judged by
							// height and weight, or in fat mode by the plotted value y.
							if(ageGrades == AgeGrades.Infant){
								WeightEntity wc = StandardsManager.getinstance().getSimpleWeightLevel4Infant(
										(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), weight, memberInfo.getHeight(), memberInfo.getMonthsAgeByData(date));
								color = wc.getColor();
								
							}
							else if (ageGrades == AgeGrades.Juvenile) {
								WeightEntity wc = StandardsManager.getinstance().getSimpleWeightLevel4Juvenile(
										(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), weight, memberInfo.getHeight(), memberInfo.getAge());
								color = wc.getColor();
							}
							else{
								if(isWeightData){
									color = StandardsManager.getinstance().getSimpleWeightLevel(memberInfo.getHeight(), weight).getColor();
								}
								else{
									color = StandardsManager.getinstance().getWeightLevelByBFP(
											(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), y,weight).getColor();
								}
							}
						} else {
							color = StandardsManager.getinstance().getNormalWeightCategory().getColor();
						}
						return color;
					}
				});
	}


	/**
	 * Exceptions from either handler are printed and swallowed, so the x guide still restarts
	 * below, even for a tap on a point that has no lookup entry.
	 */
	@Override
	protected void onPointListener(SeriesSelection seriesSelection) {

		try {

			if (isChild) {
				autoXGuides4Child();
				onPoint4Child();

			} else {
				autoXGuides4Normal();
				onPoint4Normal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startAutoXGuides();
	}


	/**
	 * Fills the child view for the tapped point: date label, weight, percentile text, gauge and
	 * level. data must hold the point's entry, because the weight is unboxed from it further down.
	 */
	private void onPoint4Child() {
		Log.e(TAG, "onPoint4Child----");

		 currentPointX = seriesSelection.getXValue();

		Date date = new Date((long) seriesSelection.getXValue());
		Log.e(TAG, "currentPointX:" + currentPointX
				+ "----date:" + date);
		String datetime = dateFormat_display.format(date);
		String tempDatetime = allTimeFormat.format(date);
		double bfp = 0, bmi = 0;
		// ctItemIndex4Young selects the lookup map and the date text: 0 day, 1 month, 2 and 3
		// year. BMI and fat are always fetched as day averages on this path.
		if (ctItemIndex4Young == 0) {
			data = datas_day.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			if (!weightInfoDao.isOneWeight(curMemberId, datetime, datetime)) {
				datetime = dateFormat_display.format(date);
			}
		}else if (ctItemIndex4Young == 1) {
			data = datas_month.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			String firstMonthDay = DateUtil.getFirstDayOfMonth(datetime);
			String lastMonthDay = DateUtil.getLastDayOfMonth(datetime);
			// When isOneWeight reports false for the span from the month's first day to its last,
			// the label switches to the month format.
			if (!weightInfoDao.isOneWeight(curMemberId, firstMonthDay,
					lastMonthDay)) {
				datetime = dateFormat_1y.format(date);
			}

		}else if (ctItemIndex4Young == 2) {
			data = datas_year.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);

			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			// The same check over the whole year switches the label to the year format.
			if (!weightInfoDao.isOneWeight(curMemberId, firstYearDay,
					lastYearDay)) {
				datetime = dateFormat_all_year.format(date);
			}
		}else if (ctItemIndex4Young == 3) {
			data = datas_year.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);

			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			if (!weightInfoDao.isOneWeight(curMemberId, firstYearDay,
					lastYearDay)) {
				datetime = dateFormat_all_year.format(date);
			}
		}  else {
			datetime = dateFormat_display.format(date);
		}

		setDateByDateString(chart_txt_date, datetime);

		 double weight = data.get("weight");

		int monthsAge = 0;
		// tempWeight is the weight in kg for the standards. The displayed weight stays in the
		// user's unit.
		double tempWeight = weight;
		if (!isUnitKg) {
			tempWeight = UnitConverUtil.lb2kg(tempWeight);
		}
		// Age in months from the stored birthday to the tapped date, passed as text in
		// allTimeFormat.
		monthsAge = DateUtil.caculateMonthAge(
				memberInfo.getBirthday(), tempDatetime);

		Log.e(TAG, "月龄:" + monthsAge);
		double babyPercetn = 0;
		// Above 24 months the 2-18 formula is used with the age in years at the tapped date. Up
		// to 24 months the 0-24 formula takes the age in months at the tapped date.
		if (monthsAge > 24) {
			babyPercetn = BabyPercent4Weight.getBabyPercentFor2_18(
					memberInfo.getSex(),
					monthsAge / 12, tempWeight);

		} else {
			babyPercetn = BabyPercent4Weight.getBabyPercentFor0_24(
					memberInfo.getSex(), monthsAge, tempWeight);
		}
		// The percentile is clamped to 0..100, so a formula result of 104.2 shows as 100.0 and −3
		// shows as 0.0.
		if (babyPercetn < 0) {
			babyPercetn = 0;
		} else if (babyPercetn > 100) {
			babyPercetn = 100.00;
		}

		tvBabyPercent.setText(getResources().getString(
				R.string.weight_babyPercetn)
				+ babyPercetn
				+ getResources().getString(R.string.weight_heavy));

		// angleObj supplies the colour and the arrow angle. The gauge is reset with the same
		// birthday, date, sex and kg weight, so the two agree.
		StandardsManager standardsManager = StandardsManager.getinstance();
		AngleObj angleObj = standardsManager.getChildWeightEntity(memberInfo.getBirthday(),
				DateUtil.date2String(date), memberInfo.getSex(), tempWeight);
        ChildWeightArgs childWeightArgs = new ChildWeightArgs(memberInfo.getBirthday(), DateUtil.date2String(date),
				memberInfo.getSex(), tempWeight);
		halfCircleView.reset(childWeightArgs);

		RLog.i("onPoint4Child", "angleObj:" + angleObj.toString());

		tvBmi.setText(decimalFormat.format(bmi) + "");
		
		
		int color = angleObj.getColor();
		
		tvWeight.setText(FormatUtil.decimalsFromat(1, weight) + "");
		tvWeight.setTextColor(color);
		tvUnit.setText(curWeightUnit);
		
		// a1 and a2 are the cumulative ends of the first two gauge sections. With sections of 60
		// and 60, an arrow angle of 50 reads as underweight, 90 as normal, and 120 or more as
		// overweight.
		float a1 = angleObj.getAngleFloats()[0];

		float a2 = a1 + angleObj.getAngleFloats()[1];

		float angle = angleObj.getArrowAngle();
		
		if(angle <= a1){
			tvLevel.setText(R.string.weightCategory_underweight_child);
		}
		else if(angle>a1 && angle< a2){
			tvLevel.setText(R.string.weightCategory_normal);
		}
		else{
			tvLevel.setText(R.string.weightCategory_overweight_child);
		}
		
		
		// In landscape the figures panel is hidden, so the value and date go into the chart's
		// guide box instead. Fat mode shows the fat percentage rounded up to one decimal.
		if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
			String text;
			if (isWeightData) {
				text = decimalFormat.format(data.get("weight")) + " "
						+ getWeightUnit(isUnitKg);
			} else {
				text = decimalFormat
						.format(Math.ceil(bfp * 10) / 10) + " %";
			}

			setXGuidesBox(
					text,
					Color.parseColor("#3C657E"), datetime,
					Color.parseColor("#7D96A6"));
		}
		
	}
	
	/**
	 * Fills the non-child view for the tapped point. The lookup entry comes from the current
	 * range's map. BMI, fat and weight averages are fetched at the granularity of ctItemIndex: 0
	 * day, 1 month, 2 year, 3 the all-data view.
	 */
	private void onPoint4Normal() {

		if (isDayData) {
			data = datas_day.get(seriesSelection.getXValue());
		} else {
			if (isAllData) {
				switch (ChartActivity.TYPE_ALL_SUB) {
				case 0:
					data = datas_all_hour.get(seriesSelection.getXValue());
					break;
				case 1:
					data = datas_day.get(seriesSelection.getXValue());
					break;
				case 2:
					data = datas_all_month.get(seriesSelection.getXValue());
					break;
				case 3:
					data = datas_year.get(seriesSelection.getXValue());
					break;
				}

			} else {
				data = datas_month.get(seriesSelection.getXValue());
			}
			
		}

		 currentPointX = seriesSelection.getXValue();

		Date date = new Date((long) seriesSelection.getXValue());
		double bfp = 0, bmi = 0,weight4Fat = 0;

		switch (ctItemIndex) {
		case 0:
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Day);
			
				weight4Fat = weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId), date,
						AvgType.Day, isUnitKg);

			break;
		case 1:
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Month);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Month);
			weight4Fat = weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId), date,
					AvgType.Month, isUnitKg);

			break;
		case 2:
			bfp = weightInfoDao.getBpf(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Year);
			bmi = weightInfoDao
					.getBmi(sharePreUtil.getMemberId(curFamilyId), date,
							AvgType.Year);
			weight4Fat = weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId),
					date, AvgType.Year, isUnitKg);
			break;
		case 3:

			// In the all-data view, sub-mode 0 uses the hour-level queries. The other sub-modes
			// use the all-data queries, both honouring isAllDataMonth.
			if (isAllData) {
				if (ChartActivity.TYPE_ALL_SUB == 0) {
					bfp = weightInfoDao.getBpf4AllHour(
							sharePreUtil.getMemberId(curFamilyId),
							date, AvgType.Day,
							isAllDataMonth);

					bmi = weightInfoDao.getBmi4AllHour(
							sharePreUtil.getMemberId(curFamilyId),
							date, AvgType.Day,
							isAllDataMonth);

					weight4Fat = weightInfoDao.getWeight4AllHour(
							sharePreUtil.getMemberId(curFamilyId),
							date, AvgType.Day,
							isUnitKg, isAllDataMonth);

				} else {
					bfp = weightInfoDao.getBpf4All(
							sharePreUtil.getMemberId(curFamilyId),
							date, AvgType.Day,
							isAllDataMonth);
				
					bmi = weightInfoDao.getBmi4All(sharePreUtil
							.getMemberId(curFamilyId), date,
							AvgType.Day, isAllDataMonth);
					
					weight4Fat = weightInfoDao.getWeight4All(sharePreUtil.getMemberId(curFamilyId),
							date, AvgType.Day, isUnitKg, isAllDataMonth);
				}

			} else {
				bfp = weightInfoDao
						.getBpf(sharePreUtil.getMemberId(curFamilyId),
								date, AvgType.Day);
				
				bmi = weightInfoDao
						.getBmi(sharePreUtil.getMemberId(curFamilyId),
								date, AvgType.Day);
				
				weight4Fat = weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId), date,
						AvgType.Day, isUnitKg);
			}

			break;
		}
		// bmiLevel drives the level text, the gauge and the adult colour. Children use the infant
		// or juvenile tables. Adults use the height-based level, or in fat mode the fat
		// percentage. Without lookup data the normal category is used. angleObj is computed for
		// every age.
		AngleObj angleObj = null;
		if (data != null) {
			
			double weight = data.get("weight");
			if (!isUnitKg) {
				weight = UnitConverUtil.lb2kg(weight);
			}
		
			StandardsManager standardsManager = StandardsManager.getinstance();
			angleObj = standardsManager.getChildWeightEntity(memberInfo.getBirthday(),
					DateUtil.date2String(date), memberInfo.getSex(), weight);
			
			if(ageGrades == AgeGrades.Infant){
				bmiLevel = StandardsManager.getinstance().getWeightLevel4Infant(
						(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), weight, memberInfo.getHeight(), memberInfo.getMonthsAgeByData(date));
				halfCircleView.cleanBychildWeight();
			}
			else if (ageGrades == AgeGrades.Juvenile) {
				bmiLevel = StandardsManager.getinstance().getWeightLevel4Juvenile(
						(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), weight, memberInfo.getHeight(), memberInfo.getAgeByData(date));
				halfCircleView.cleanBychildWeight();
			}
			else{
				if(isWeightData){
					bmiLevel = StandardsManager.getinstance().getWeightLevel(memberInfo,
							weight);
				}
				else{
					bmiLevel = StandardsManager.getinstance().getWeightLevelByBFP(
							(memberInfo.getSex() == 1 ? Gender.Male : Gender.Female), bfp,weight);
				}
			}
		} else {
			bmiLevel = StandardsManager.getinstance().getNormalWeightCategory();
		}
		
		
		
		// checkOnlyOne is asked for a label for this day. If it returns an empty string, the label
		// is built from the current range's format. In the all-data view, isOneData then gets the
		// final say for sub-modes 0 hour, 1 day, 2 month and 3 year.
		String dateString = weightInfoDao.checkOnlyOne(
				memberInfo.getMemberId(), dateFormat_all.format(date));
		RLog.i("checkOnlyOne", "checkOnlyOne:" + dateString);
		if (dateString.length() == 0) {
			if (ctItemIndex == 2) {
				dateString = dateFormat_1y.format(date);
				try {
					// Only the first seven characters are kept for the year range. The catch
					// covers a shorter string.
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {
				dateString = dateFormat_display.format(date);
			}
			
			if (isAllData) {
				switch (ChartActivity.TYPE_ALL_SUB) {
				case 0:
					dateString = dateFormat_display.format(date);
					RLog.i("dateString", "前dateString:" + dateString);
					dateString = weightInfoDao.isOneData(dateString, curMemberId, 0);
					RLog.i("dateString", "后dateString:" + dateString);
					break;
				case 1:
					dateString = dateFormat.format(date);
					dateString = weightInfoDao.isOneData(dateString, curMemberId, 1);
					break;
				case 2:
					dateString = dateFormat_1y.format(date);
					dateString = weightInfoDao.isOneData(dateString, curMemberId, 2);
					break;
				case 3:
					dateString = dateFormat_all_year.format(date);
					dateString = weightInfoDao.isOneData(dateString, curMemberId, 3);
					break;
				}

			}
			
		} else {
			if (ctItemIndex == 2) {
				try {
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {

					e.printStackTrace();
				}
 
			} else if (ctItemIndex == 3) {
				// In the all-data view only the month sub-mode is shortened to seven characters.
				if (ChartActivity.TYPE_ALL_SUB == 2) {
					try {
						dateString = dateString.substring(0, 7);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}

		setDateByDateString(chart_txt_date, dateString);
		
		tvLevel.setText(bmiLevel.getText());
		
	
		// Under 18 the weight colour comes from the child gauge, and from 18 on it comes from the
		// adult level.
		if (memberInfo.getAge() < 18) {
			tvWeight.setTextColor(angleObj.getColor());
		} else {
			tvWeight.setTextColor(bmiLevel.getColor());
		}
		
		
		// data can be null here, so the weight text is set inside a try and the remaining figures
		// are still filled.
		try {
			tvWeight.setText(FormatUtil.decimalsFromat(1,data.get("weight"))
					+ "");
		} catch (Exception e) {
			e.printStackTrace();

		}
		tvBmi.setText(decimalFormat.format(bmi) + "");
		// Fat is rounded up to one decimal: 22.31 becomes ceil(223.1) / 10 = 22.4, and 22.30 stays
		// 22.3.
		tvFatMass.setText(decimalFormat.format(Math.ceil(bfp * 10) / 10) + "%");

		// Fat mode swaps the roles of the two figures: the big number becomes the fat percentage
		// with unit "%", and the second slot shows the weight with its unit. The gauge is reset
		// for fat mass.
		if (!isWeightData) {

			txt_title_fatmass.setText(R.string.text_title_weight);
			tvFatMass.setText(decimalFormat.format(weight4Fat) + getWeightUnit(isUnitKg));

			tvWeight.setText(decimalFormat.format(Math.ceil(bfp * 10) / 10)
					+ "");
			tvUnit.setText("%");

			tvWeightUnit1.setVisibility(View.VISIBLE);
			
			FatMassArgs fatMassArgs = new FatMassArgs(memberInfo.getSex(),
					Math.ceil(bfp * 10) / 10);
			halfCircleView.reset(fatMassArgs);

		} else {
			
			// Weight mode restores the fat-mass title and the weight unit, and resets the gauge
			// from the weight level.
			txt_title_fatmass.setText(R.string.text_title_fatmass);
			tvUnit.setVisibility(View.VISIBLE);
			tvUnit.setText(getWeightUnit(isUnitKg));
			tvWeightUnit1.setVisibility(View.GONE);
			WeightArgs weightArgs = new WeightArgs(bmiLevel);

			halfCircleView.reset(weightArgs);
		}

			
		if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
				String text;
				if (isWeightData) {
					text = decimalFormat.format(data.get("weight")) + " "
							+ getWeightUnit(isUnitKg);
				} else {
					text = decimalFormat
							.format(Math.ceil(bfp * 10) / 10) + " %";
				}

				setXGuidesBox(text,
						Color.parseColor("#3C657E"), dateString,
						Color.parseColor("#7D96A6"));
		}
	

	}


	/**
	 * Blanks the date, level and figures and clears the gauge before a point is chosen.
	 */
	public void resetHalfround() {
		chart_txt_date.setText("");
		tvLevel.setText("");
		tvWeight.setText("");
		tvBmi.setText("");
		tvFatMass.setText("");
		halfCircleView.clean();
	}

	/**
	 * Buttons of the filter pop-up, assigned each time the pop-up view is built.
	 */
	protected Button cf_btn_weight, cf_btn_fat;

	/**
	 * Each button reloads only when the mode actually changes. initChartData refills the series
	 * for the new mode and resets the window to a week, so the selection for the current range (0
	 * week, 1 month, 2 year, 3 all) is applied again before the redraw.
	 */
	@Override
	protected View getChartFilterBoxView() {

		View view = layoutInflater.inflate(R.layout.pop_chart_filter_weight,
				null);

		cf_btn_weight = (Button) view.findViewById(R.id.btn_filter_weight);
		cf_btn_fat = (Button) view.findViewById(R.id.btn_filter_fat);

		cf_btn_weight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isCanJumpPage = false;
				ctiBtnFilter
						.setText(R.string.chart_toolbar_filter_weight_weight);
				dismissChartFilterBox();
				if (isWeightData == false) {
					isWeightData = true;
					initChartData();
					if(ctItemIndex == 0){
						selectData_1w();
					}
					else if (ctItemIndex == 1) {
						selectData_1m();
					} else if (ctItemIndex == 2) {
						selectData_1y();
					} else if (ctItemIndex == 3) {
						selectData_all2();
					}
                    updateChartView();
					setTopText(R.string.data_weight);
				}
			}
		});

		cf_btn_fat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isCanJumpPage = false;
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_weight_fat);
				dismissChartFilterBox();
				if (isWeightData == true) {
					isWeightData = false;
					initChartData();
					if (ctItemIndex == 0) {
						selectData_1w();
					} else if (ctItemIndex == 1) {
						selectData_1m();
					} else if (ctItemIndex == 2) {
						selectData_1y();
					} else if (ctItemIndex == 3) {
						selectData_all2();
					}
                    updateChartView();
					setTopText(R.string.data_fatmass);
				}
			}
		});

		return view;
	}

	/**
	 * Reloads every series for the current unit and mode. The goal label is removed first using
	 * the previous targetWeight, so a changed goal or unit doesn't leave the old line behind.
	 */
	@Override
	protected void initChartData() {

		chartManager.mRenderer.removeYTextLabel(targetWeight);
		memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil
		.getMemberId(curFamilyId));
		// The goal line is drawn only for weight data, a positive target and age 18 or above.
		// The goal is read in kg or lb to match the plotted unit.
		if (isWeightData && memberInfo.getWeightTarget() > 0 && memberInfo.getAge()>=18) {
			String goalText = getResources().getString(
					R.string.targetWeight_lineText);
			if (isUnitKg) {
				targetWeight = memberInfo.getWeightGoal();
				chartManager.mRenderer.addYTextLabel(targetWeight, goalText
						+ ":" + decimalFormat.format(targetWeight)
						+ "kg");
			} else {
				targetWeight = memberInfo.getWeightGoal_pound();
				chartManager.mRenderer.addYTextLabel(targetWeight, goalText
						+ ":" + decimalFormat.format(targetWeight)
						+ "lb");
			}
		}


		// The maps are cleared before reloading because putAll below would otherwise keep keys
		// from the previous load.
		datas_day.clear();
		datas_month.clear();
		datas_year.clear();
		datas_all_hour.clear();
		datas_all_month.clear();

		removeAllChartData();

		String memberId = sharePreUtil.getMemberId(curFamilyId);
		HashMap<String, Object> map;
		TimeSeries series_day;
		TimeSeries series_month;
		TimeSeries series_year ;
		TimeSeries series_all_month;
		TimeSeries series_all_hour;
					// Each getAvgDatas call returns the plotted series under "series" and its
					// x-keyed lookup map under "datas". Five levels are loaded: day, month, year,
					// all-month and hour.
					map = weightInfoDao.getAvgDatas("line1",
							AvgType.Day, memberId, isUnitKg,
							isWeightData);
					series_day = (TimeSeries) map.get("series");
					datas_day.putAll((HashMap<Double, HashMap<String, Double>>) map
							.get("datas"));

					map = weightInfoDao.getAvgDatas("line1",
							AvgType.Month, memberId, isUnitKg,
							isWeightData);
					series_month = (TimeSeries) map.get("series");
					datas_month.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));
						
					map = weightInfoDao.getAvgDatas("line1",
							AvgType.Year, memberId, isUnitKg,
							isWeightData);
					series_year = (TimeSeries) map.get("series");
					datas_year.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));

					map = weightInfoDao.getAvgDatas("line1",
							AvgType.All_Month, memberId, isUnitKg,
							isWeightData);
					series_all_month = (TimeSeries) map.get("series");
					datas_all_month.putAll((HashMap) map.get("datas"));

					map = weightInfoDao.getAvgDatas("line1",
							AvgType.Hour, memberId,
							isUnitKg, isWeightData);
					series_all_hour = (TimeSeries) map.get("series");
					datas_all_hour.putAll((HashMap) map.get("datas"));
		
		
		
		

		// The day and month series go through addChartData. The year, all-month and hour series
		// are appended to the base-class lists that are used when those ranges are selected.
		addChartData(series_day, series_month, false);
		mSeries_year.add(series_year);
		

		mSeries_all_month.add(series_all_month);
		mSeries_all_hour.add(series_all_hour);

		// hasData and the begin and latest dates come from the first dataset series. Later code,
		// including the child reference setup, relies on them.
		if (chartManager.mDataset.getSeriesAt(0).getItemCount() == 0) {
			hasData = false;
		} else {
			hasData = true;
		}
		beginDate = new Date(
				(long) chartManager.mDataset.getSeriesAt(0).getMinX());
		lastestDate = new Date(
				(long) chartManager.mDataset.getSeriesAt(0).getMaxX());

		// d is the newest point's time. If the first series has no positive max X, d is today at
		// midnight, obtained by formatting to yyyy-MM-dd and parsing back.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			if (chartManager.mDataset.getSeriesCount() > 0) {
				if (chartManager.mDataset.getSeriesAt(0).getMaxX() > 0) {
					d = new Date(
							(long) chartManager.mDataset.getSeriesAt(0).getMaxX());
				} else {
					d = format.parse(format.format(new Date()));
				}
			} else {
				d = format.parse(format.format(new Date()));
			}
		} catch (ParseException e) {
			d = new Date();
		}
	

		// Initial week window: 7 × 24 × 3600 × 1000 = 604,800,000 ms before d to 86,400,000 ms
		// after it, with seven X labels.
		initChartRange(mSeries_day, d.getTime() - 7 * 24 * 3600 * 1000,
				d.getTime() + 24 * 3600 * 1000, true, 4);
		chartManager.mRenderer.setXLabels(7);

		// Y gets 10 units of padding on each side. Data from 60 to 80 shows 50..90.
		if (chartManager.mDataset.getSeriesCount() > 0
				&& chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
			chartManager.mRenderer.setYAxisMin(chartManager.mDataset
					.getSeriesAt(0).getMinY() - 10);
			chartManager.mRenderer.setYAxisMax(chartManager.mDataset
					.getSeriesAt(0).getMaxY() + 10);
		}
		// A goal above the axis top raises the top to the goal plus a margin. The margin is a
		// tenth of the Y span but at least 20: with 50..90 the tenth is 4, so the top becomes goal
		// + 20.
		if (isWeightData) {
			if (memberInfo.getWeightTarget() > 0 && targetWeight > chartManager.mRenderer
					.getYAxisMax()) {
				double am = (chartManager.mRenderer.getYAxisMax() - chartManager.mRenderer
						.getYAxisMin()) / 10;
				if (am < 20) {
					am = 20;
				}
				chartManager.mRenderer.setYAxisMax(targetWeight + am);

			}
		}
		
		// Children with data also get reference curves. initReferenceLineDate must run before
		// addReferenceLine, because it creates the series and widens beginDate and lastestDate.
		if (isChild && hasData) {
			initReferenceLineDate();
			addReferenceLine();
			String[] colors = { mediumColor, _2sdColor, p2sdColor, _1sdColor,
					p1sdColor };
			
			// One dotted renderer is added per reference line. The count is lists.size() − 2,
			// which with seven lists gives five, one for each colour and each series added by
			// addReferenceLine.
			for (int i = 0; i < lists.size() - 2; i++) {
				XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
				
				xyRenderer4.setCubicLine(true);
				xyRenderer4.setDotLine(true);
				xyRenderer4.setColor(Color.parseColor(colors[i]));
				
				xyRenderer4.setLineWidth(2);
				chartManager.mRenderer
						.addSeriesRenderer(xyRenderer4);
			}

			// Panning reaches a month beyond the widened begin and latest dates. Date.setMonth
			// rolls into the adjacent year when needed.
			Date tempBeginDate = new Date(beginDate.getTime());
			Date tempEndDate = new Date(lastestDate.getTime());
			tempBeginDate.setMonth(tempBeginDate.getMonth() - 1);
			tempEndDate.setMonth(tempEndDate.getMonth() + 1);


			chartManager.mRenderer
					.setPanLimits(new double[] {

							tempBeginDate.getTime(),
							tempEndDate.getTime(),
							chartManager.mDataset
									.getSeriesAt(5).getMinY(),
							chartManager.mDataset
									.getSeriesAt(5).getMaxY() });


			Date lastDate = new Date(
					(long) chartManager.mDataset.getSeriesAt(0)
							.getMaxX());
			// The visible window runs from 20 days before the newest point to 2 days after it. 20
			// × 24 × 3600 × 1000 = 1,728,000,000 ms, which still fits in int arithmetic.
			chartManager.mRenderer.setXAxisMin(lastDate.getTime()
					- 20 * 24 * 3600 * 1000);
			chartManager.mRenderer.setXAxisMax(lastDate.getTime()
					+ 2 * 24 * 3600 * 1000);

			// The reference tables are released once their renderers exist.
			lists.clear();
			lists = null;

		}
		
		// Passes the time span of the hour-level series to dateDiff.
		dateDiff(new Date((long)series_all_hour.getMinX()), new Date((long)series_all_hour.getMaxX()));
	}


	/**
	 * Builds the seven reference series by merging the member's 0–24-month and 2–18-year tables
	 * into date-ordered maps, then widens beginDate and lastestDate so the curves fit.
	 */
	@Override
	protected void initReferenceLineDate() {
		super.initReferenceLineDate();

		lists = new ArrayList<LinkedHashMap<Date, Double>>();

		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();

		lists.clear();
		// Both tables hold seven lists in the same order: median, _3sd, p3sd, _2sd, p2sd, _1sd,
		// p1sd.
		lists.addAll(memberInfo.get0_24_Data(isUnitKg));

		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));

		lists.clear();
		lists.addAll(memberInfo.get2_18_Data(isUnitKg));

		mediumSeries = new TimeSeries("child_weight_line");
		_3sdSeries = new TimeSeries("child_weight_line");
		p3sdSeries = new TimeSeries("child_weight_line");
		_2sdSeries = new TimeSeries("child_weight_line");
		p2sdSeries = new TimeSeries("child_weight_line");
		_1sdSeries = new TimeSeries("child_weight_line");
		p1sdSeries = new TimeSeries("child_weight_line");

		mediumSeries.clear();
		_3sdSeries.clear();
		p3sdSeries.clear();
		_2sdSeries.clear();
		p2sdSeries.clear();
		_1sdSeries.clear();
		p1sdSeries.clear();

		// The 2–18 values go into the same maps. A date present in both tables keeps its first
		// position in the LinkedHashMap but takes the later value.
		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));

		// Walks the median dates in insertion order. Every one of those dates must also be a key
		// in the other six maps, because their values are unboxed to double.
		Iterator<Entry<Date, Double>> iterator = mediumMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<Date, Double> entry = iterator.next();
			Date key = entry.getKey();
			double mediumValue = entry.getValue();
			double _3sdValue = _3sdMap.get(key);
			double p3sdValue = p3sdMap.get(key);
			double _2sdValue = _2sdMap.get(key);
			double p2sdValue = p2sdMap.get(key);
			double _1sdValue = _1sdMap.get(key);
			double p1sdValue = p1sdMap.get(key);

			mediumSeries.add(key, mediumValue);
			_3sdSeries.add(key, _3sdValue);
			p3sdSeries.add(key, p3sdValue);
			_2sdSeries.add(key, _2sdValue);
			p2sdSeries.add(key, p2sdValue);
			_1sdSeries.add(key, _1sdValue);
			p1sdSeries.add(key, p1sdValue);
		}

		// If the reference curves reach before the first weighing or after the last one, the begin
		// and latest dates are stretched to cover them.
		Date tempLastDate = new Date(
				(long) p1sdSeries.getMaxX());
		Date tempBeginDate = new Date(
				(long) p1sdSeries.getMinX());
		if (tempLastDate.after(lastestDate)) {
			lastestDate = new Date(tempLastDate.getTime());
		}
		if (tempBeginDate.before(beginDate)) {
			beginDate = new Date(tempBeginDate.getTime());
		}

		mediumMap.clear();
		_3sdMap.clear();
		p3sdMap.clear();
		_2sdMap.clear();
		p2sdMap.clear();
		_1sdMap.clear();
		p1sdMap.clear();
	}

	/**
	 * Adds five of the seven reference series, in the same order as the colours set in
	 * initChartData.
	 */
	@Override
	protected void addReferenceLine() {
		super.addReferenceLine();
		chartManager.mDataset.addSeries(mediumSeries);
		chartManager.mDataset.addSeries(_2sdSeries);
		chartManager.mDataset.addSeries(p2sdSeries);
		chartManager.mDataset.addSeries(_1sdSeries);
		chartManager.mDataset.addSeries(p1sdSeries);
	}

	/**
	 * Adds all seven reference series after whatever the base selection left in the dataset.
	 */
	private void addChildWeightLine() {
		chartManager.mDataset.addSeries(mediumSeries);
		chartManager.mDataset.addSeries(_3sdSeries);
		chartManager.mDataset.addSeries(p3sdSeries);
		chartManager.mDataset.addSeries(_2sdSeries);
		chartManager.mDataset.addSeries(p2sdSeries);
		chartManager.mDataset.addSeries(_1sdSeries);
		chartManager.mDataset.addSeries(p1sdSeries);
	}

	@Override
	protected void changeChartToMonth() {
		super.changeChartToMonth();
	}

	@Override
	protected void changeChartToYear() {
		super.changeChartToYear();
	}

	@Override
	protected void changeChartToWeek() {
		super.changeChartToWeek();
	}

	@Override
	protected void changeChartTo18() {
		super.changeChartTo18();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Closes the share popup so it doesn't outlive the visible screen.
		shareFactory.dissPop();
	}
	
	 
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	

	/**
	 * After the base week selection rebuilds the data, children get the reference curves added
	 * back. The month, year and all2 overrides below do the same.
	 */
	@Override
	protected void selectData_1w() {
		super.selectData_1w();
		if (isChild) {
			addChildWeightLine();
		}
	}

	@Override
	protected void selectData_1m() {
		super.selectData_1m();
		if (isChild) {
			addChildWeightLine();
		}

	}

	@Override
	protected void selectData_1y() {
		super.selectData_1y();
		if (isChild) {
			addChildWeightLine();
		}

	}

	@Override
	protected void selectData_all() {
		super.selectData_all();

	}

	@Override
	protected void selectData_all2() {
		super.selectData_all2();
		if (isChild) {
			addChildWeightLine();
		}

	}

	@Override
	protected void selectData_child_1m() {
		super.selectData_child_1m();
	}

	@Override
	protected void selectData_child_1y() {
		super.selectData_child_1y();
	}

	/**
	 * Shows a child's chart from birth to six years and six months using the year-level series,
	 * with ages shown on the axis instead of dates.
	 */
	@Override
	protected void selectData_child_6y() {
		ctItemIndex4Young = 2;
		is0_6Y = true;
		is0_18Y = false;
		
		if (hasData) {
			try {
				// Date(year, month, day) accepts month values past 11 and rolls them into the next
				// year, so adding 6 to month 8 gives month 2 of the following year.
				Date tmpDate = new Date(birthDate.getYear() + 6,
						birthDate.getMonth() + 6, birthDate.getDate());
				initChartRange(mSeries_year, birthDate.getTime(),
						tmpDate.getTime(), false, 2);
				// These first pan limits are replaced by the setPanLimits call further down, once
				// the dataset has been rebuilt.
				int index = chartManager.mDataset.getSeriesCount() - 1;
				chartManager.mRenderer.setPanLimits(new double[] {
						chartManager.mDataset.getSeriesAt(index)
								.getMinX(),
						chartManager.mDataset.getSeriesAt(index)
								.getMinX(),
						chartManager.mDataset.getSeriesAt(index)
								.getMinY(),
						chartManager.mDataset.getSeriesAt(index)
								.getMaxY() });
				chartManager.mRenderer.setXAxisMin(birthDate
						.getTime());
				chartManager.mRenderer.setXAxisMax(tmpDate.getTime());

			} catch (Exception e) {
				e.printStackTrace();
			}

			chartManager.mRenderer.setXLabels(6);
			mChartView.setEnableDateFormat(false,
					getString(R.string.age_unit), curMember.getBirthday());


			// The dataset is rebuilt with the year series first and the reference lines last, so
			// the last index below is a reference line.
			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_year.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_year.get(i));
			}

			addReferenceLine();

			// Panning starts two years before the begin date and stops at six years six months of
			// age.
			Date tempBeginDate = new Date(beginDate.getTime());
			Date tempEndDate = new Date(lastestDate.getTime());
			tempBeginDate.setYear(tempBeginDate.getYear() - 2);
			tempEndDate.setYear(tempEndDate.getYear() + 2);


			int index = chartManager.mDataset.getSeriesCount() - 1;

			Date tempEndDate1 = new Date(birthDate.getYear() + 6,
					birthDate.getMonth() + 6, birthDate.getDate());
			chartManager.mRenderer
					.setPanLimits(new double[] {

							tempBeginDate.getTime(),
							tempEndDate1.getTime(),
							chartManager.mDataset.getSeriesAt(index)
									.getMinY(),
							chartManager.mDataset.getSeriesAt(index)
									.getMaxY() });

			updateChartView();
			dismissXGuides();
			startAutoZoomY();
			isDayData = false;

			resetAutoXGuides();
			// Resets the automatic guide state so it starts again from the right edge after 400
			// ms.
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();

		}

	}

	@Override
	protected void selectData_child_18y() {
		super.selectData_child_18y();
	}

	/**
	 * Drops the tables, maps and gauge at teardown. Afterwards the map fields are null, so this
	 * must run only once the screen no longer draws or takes taps.
	 */
	private void clearList() {
		try {
			if (lists != null) {
				lists.clear();
			}
			lists = null;
			if (datas_day != null) {
				datas_day.clear();
				datas_day = null;
			}
			
			if (datas_month != null ) {
				datas_month.clear();
				datas_month = null;
			}
			
			if (datas_year != null) {
				datas_year.clear();
				datas_year = null;
			}
			
			if (data != null) {
				data.clear();
				data = null;
			}
			
			if(datas_all_month!=null){
				datas_all_month.clear();
				datas_all_month = null;
			}
			
			if(datas_all_hour!=null){
				datas_all_hour.clear();
				datas_all_hour = null;
			}
			halfCircleView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The base teardown runs first, then the local references and the share cache are
		// released.
		clearList();
		shareFactory.clearCache();
	}

	/**
	 * Opens the news list with news type 0.
	 */
	public void btnInfo(View v) {
		Intent intent = new Intent();
		intent.putExtra("newsType", 0);
		intent.setClass(WeightActivity.this, NewsListActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * The unit string includes a leading space, so it can be appended directly after a number, as
	 * in "72.5 kg".
	 */
	private String getWeightUnit(boolean isKg){
		return	isKg?" kg":" lb";
	}

}
