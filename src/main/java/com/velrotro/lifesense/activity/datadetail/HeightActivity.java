/*
 * Shows a child's height records as a time chart with reference curves, plus a detail panel for
 * the tapped point. onCreate loads the current member from the family id in SharePreUtil, then
 * builds the views and the chart. On each resume it picks the unit, and initChartData loads day,
 * month and year averages from the height DAO. Only when the first series has points does it add
 * either the median and ±1/±2 SD curves or the single heredity curve, with dashed renderers to
 * match; referenceType decides which. The filter popup flips referenceType and rebuilds the chart,
 * and a tapped point fills the percentile sentence, level, value colour and half-circle gauge.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.standards.StandardsManager;
import com.velrotro.lifesense.sdk.standards.entity.AngleObj;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.formula.BabyPercent4Height;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildHightArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;

import oblavo.vitasigns.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Fields used here but not declared, such as chartManager, lists, beginDate, lastestDate,
 * sharePreUtil and ctItemIndex4Young, come from ChartActivity or its ancestors.
 */
public class HeightActivity extends ChartActivity {
	
	private final String TAG = "HeightActivity";
	
	int timeZoneId = 0;
	LHeightInfoDao heightInfoDao = null;
	/**
	 * Set in onCreate from the family id stored in SharePreUtil; every DAO query in this class is
	 * scoped to it.
	 */
	String curMemberId = "";
	LMemberInfo memberInfo;
	LMemberInfoDao memberInfoDao;
	
	/**
	 * True when curHeightUnit is "m", in which case chart values are in cm; otherwise they are in
	 * feet and are converted to cm before any standards or percentile lookup.
	 */
	boolean isCMUnit = true;
	boolean referenceType = true;//true:身高标准线    	false：遗传标准线
	
	Configuration mConfiguration;

	/**
	 * Date-to-value maps from the DAO for day, month and year averages; initChartData replaces
	 * them on every call and onDestroy nulls them.
	 */
	private HashMap<Double, Double> datas_day = new HashMap<Double, Double>();
	private HashMap<Double, Double> datas_month = new HashMap<Double, Double>();
	private HashMap<Double, Double> datas_year = new HashMap<Double, Double>();
	
	
	
	/**
	 * Renderer colours for the reference curves; the ±1 SD and heredity curves share one colour,
	 * and both ±2 SD curves share another.
	 */
	String heredityColor = "#02afdb";
	String mediumColor = "#aae230";
	String p2sdColor = "#ffa200";
	String p1sdColor = "#02afdb";

	String _1sdColor = "#02afdb";
	String _2sdColor = "#ffa200";
	
	
	RelativeLayout rlt_height_half = null;
	TextView tvHeight = null;
	TextView tvLevel = null;
	TextView tvUnit = null;
	TextView tvBmi = null;
	TextView tvBabyPercent = null;
	HalfCircleView halfCircleView;
	
	/**
	 * Shared by drawColor4Child, which stores a cm value here while the chart draws, and
	 * onPoint4Child, which overwrites it with the raw tapped value before reading it.
	 */
	double height;
	String datetime;
	String unitHeight;
	
	protected Button cf_btn_filter;
	protected Button cf_btn_height;
	protected Button cf_btn_here;
	
	protected int[][] chartFilters;
	
	//sharebutton
	Button btnWechat;
	Button btnWeibo;
	Button btnFacebook;
	Button btnTwitter;
	Button btnEmail;
	Button btnCancle;
	LinearLayout lyData;
	LinearLayout lyBtn;
	LinearLayout lyColor;
	LinearLayout ly_time;
	
	PopupWindow mPopupWindow ;
	LinearLayout mPopLayout;
	
	LinearLayout rootView;
	
	
	public HeightActivity() {
		// Each row pairs a filter index with its label string: 0 is the height-standard filter and
		// 1 the heredity filter.
		chartFilters = new int[][] {//
				{ 0, R.string.chart_toolbar_filter_height_height }, //
				{ 1,R.string.chart_toolbar_filter_height_heredity }//
		};
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_height_chart);
		heightInfoDao = LHeightInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(getApplicationContext());
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		// The member record must be loaded before getBirthDayDate, the reference lines and point
		// handling, all of which read memberInfo.
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		layoutInflater = LayoutInflater.from(this);
		initView();

		setLeftButton2(R.drawable.selector_detail_list, 0, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(HeightActivity.this, HeightListActivity.class);
				startActivity(intent);
				// Resetting the index makes later point handling and filter rebuilds use range 0
				// (selectData_child_1m) until the toolbar sets it again.
				ctItemIndex4Young = 0;
			}
		});
		getBirthDayDate();
		// showByOrientation reads mConfiguration and the views bound in initView, so both must be
		// set before it runs.
		mConfiguration = this.getResources().getConfiguration();
		showByOrientation();
		initChartView();
		shareFactory = ShareFactory.getInstance(this, 6);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mConfiguration = newConfig;
    	showByOrientation();
		
	}

	// 横屏时隐藏数据区和按钮，竖屏时显示
	private  void  showByOrientation(){
		Log.w("", "changed 横屏竖屏开始");
		// An orientation that is neither landscape nor portrait leaves the current visibility
		// unchanged.
		if(mConfiguration.orientation  ==  Configuration.ORIENTATION_LANDSCAPE ){  		   
       	 Log.w("", "changed 横屏");
   		 lyData.setVisibility(View.GONE);
    	 lyBtn.setVisibility(View.GONE);
    	 ly_time.setVisibility(View.GONE);
    	 lyColor.setVisibility(View.GONE);
    	 hideTop();
        }else  if(mConfiguration.orientation  ==  Configuration.ORIENTATION_PORTRAIT){
       	 
       	 Log.w("", "changed 竖屏");       	 
       	 lyData.setVisibility(View.VISIBLE);
    	 lyBtn.setVisibility(View.VISIBLE);
    	 ly_time.setVisibility(View.VISIBLE);
    	 lyColor.setVisibility(View.GONE);
    	 // The colour bar stays hidden in portrait as well, and its background is dropped too.
    	 lyColor.setBackgroundDrawable(null);
    	 showTop();
        }
	}
	
	private void initView() {
		lyData = (LinearLayout) findViewById(R.id.ly_conpoment);
	    lyBtn = (LinearLayout) findViewById(R.id.ly_btn);
	    lyColor = (LinearLayout) findViewById(R.id.ly_color_btn);
	    ly_time = (LinearLayout) findViewById(R.id.ly_time);
		rlt_height_half = (RelativeLayout) findViewById(R.id.weight_half_rlt);
		// The gauge is created in code and attached to the layout container rather than declared
		// in the layout.
		halfCircleView = new HalfCircleView(this);
		halfCircleView.cleanBychildHight();
		halfCircleView.addtoParent(rlt_height_half);

		tvHeight = (TextView) findViewById(R.id.weight_detail_number_tv);
		tvLevel = (TextView) findViewById(R.id.weight_detail_level_tv);
		
		tvBmi = (TextView) findViewById(R.id.bmi_tv);
		tvUnit = (TextView) findViewById(R.id.height_detail_unit_tv);
		tvBabyPercent = (TextView) findViewById(R.id.baby_percent);
		
		
		setTopText(R.string.data_height);
	}
	
	@Override
	public void add() {
		super.add();
		Intent intent = new Intent(this, AddDataActivity.class);
		intent.putExtra("DataType", AddDataActivity.DataType.HEIGHT);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Preference value "m" selects metric, shown as cm; any other value means feet.
		if (curHeightUnit.equalsIgnoreCase("m")) {
			isCMUnit = true;
		} else {
			isCMUnit = false;
		}
		// The unit must be set before initChartData, because both the DAO and the reference tables
		// return values in the chosen unit.
		initTimeseresis4Normal();
		initChartData();
		if (hasData) {
			// The one-week range is selected only when the first series has points.
			chartToolbarSelector(cti_1w);
		}
	}
	
	
	@Override
	public void back() {
		super.back();
		Intent intent = new Intent();
		intent.setClass(HeightActivity.this, MainPageActivity.class);
		startActivity(intent);
		HeightActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearList();
		// clearList catches its own exceptions, so the share cache is cleared even if clearing the
		// lists fails.
		shareFactory.clearCache();
		
	}

	private void clearList() {
		try {
			// If lists is already null, the NullPointerException is caught here and none of the
			// maps below are cleared.
			lists.clear();
			lists = null;
			if (datas_day != null) {
				datas_day.clear();
				datas_day = null;
			}
			if (datas_month != null) {
				datas_month.clear();
				datas_month = null;
			}
			if (datas_year != null) {
				datas_year.clear();
				datas_year = null;
			}
			halfCircleView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
	@Override
	protected void initChartData() {
		super.initChartData();
		// The old maps are emptied before the DAO results replace them.
		datas_day.clear();
		datas_month.clear();
		datas_year.clear();
		removeAllChartData();
		
		// Each DAO call returns a map holding a "series" TimeSeries for the chart and a "datas"
		// map of x to y values; all three calls use the same title and the current unit.
		HashMap<String, Object> map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Day);
		TimeSeries series_day = (TimeSeries) map.get("series");
		datas_day = (HashMap<Double, Double>) map.get("datas");

		map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Month);
		TimeSeries series_month = (TimeSeries) map.get("series");
		datas_month = (HashMap<Double, Double>) map.get("datas");

		map = heightInfoDao.getAvgData("line1", curMemberId, isCMUnit, LHeightInfoDao.AvgType.Year);
		TimeSeries series_year = (TimeSeries) map.get("series");
		datas_year = (HashMap<Double, Double>) map.get("datas");

		// The day and month series go through the shared chart setup, while the year series is
		// only stored in mSeries_year.
		addChartData(series_day, series_month, false);
		mSeries_year.add(series_year);
		
		// The visible date range starts from the first dataset series; heightLineData may widen it
		// later.
		beginDate = new Date((long) chartManager.mDataset.getSeriesAt(0).getMinX());
		lastestDate = new Date((long) chartManager.mDataset.getSeriesAt(0).getMaxX());
		// hasData gates everything that follows: without points, no reference lines, renderers or
		// filter rebuilds happen.
		if (chartManager.mDataset.getSeriesAt(0).getItemCount() == 0) {
			hasData = false;
		} else {
			hasData = true;
		}
		
		RLog.i("", "###hasData:"+hasData);
		
		if (hasData) {
			// Reference data is built, then added, and only then are renderers added, so that each
			// series lines up with the renderer at the same index.
			initReferenceLineDate();
			addReferenceLine();
			// 参考线颜色
			String[] colors;
			// Five colours in either mode: median, -2 SD, +2 SD, -1 SD and +1 SD for the standard,
			// or five copies of the heredity colour.
			if (referenceType) {
				colors = new String[] { mediumColor, _2sdColor, p2sdColor, _1sdColor, p1sdColor };
			} else {
				colors = new String[] { heredityColor, heredityColor, heredityColor, heredityColor, heredityColor };
			}
			
			
			// With the seven tables heightLineData leaves in lists, this runs five times, once per
			// colour; lists must hold no more than seven entries, since each extra one indexes
			// past the five colours.
			for (int i = 0; i< lists.size() -2; i++) {
				XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
				xyRenderer4.setCubicLine(true);
				xyRenderer4.setDotLine(true);
				xyRenderer4.setColor(Color.parseColor(colors[i]));
				xyRenderer4.setLineWidth(2);
				chartManager.mRenderer.addSeriesRenderer(xyRenderer4);
			}

			// One more dashed renderer, wider at width 3, is appended after the reference
			// renderers.
			XYSeriesRenderer xyRenderer4 = new XYSeriesRenderer();
			xyRenderer4.setCubicLine(true);
			xyRenderer4.setDotLine(true);
			xyRenderer4.setColor(Color.parseColor(_1sdColor));
			xyRenderer4.setLineWidth(3);
			chartManager.mRenderer.addSeriesRenderer(xyRenderer4);

		}
	}

	@Override
	protected void initChartAttribute() {
		super.initChartAttribute();

		chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabels(5);// Y轴显示5个标签
		chartManager.mRenderer.setPointSize(7f);
		chartManager.mRenderer.setUseDashGrid(true);
		// Each point's centre colour comes from the child height standard for that point's date
		// and value.
		chartManager.mRenderer.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {
			@Override
			public int drawColor(double xValue, double yValue) {
				int color = drawColor4Child(xValue, yValue);
				return color;
			}
		});
		// For a child, the full grid is switched off and only the Y-axis grid is switched back on.
		if(isChild){
			chartManager.mRenderer.setShowGrid(false);
			chartManager.mRenderer.setShowGridY(true);
		}
	}
	
	/**
	 * Converts a chart point to cm (the ft2m result times 100 in feet mode), looks up the member's
	 * standard entry for that date, and returns that entry's colour.
	 */
	private int drawColor4Child(double xValue, double yValue){
		Date date = new Date((long) xValue);
		  height = yValue;
		// Writes the shared height field as a side effect.
		if(!isCMUnit) height = UnitConverUtil.ft2m(yValue) * 100;		
		StandardsManager.getinstance();
		AngleObj angleObj = StandardsManager.getChildHeightCircleEntity(memberInfo.getBirthday(), DateUtil.date2String(date), memberInfo.getSex(),height);
		return angleObj.getColor();
	}


	@Override
	protected void initReferenceLineDate() {
		super.initReferenceLineDate();
		
		heightLineData(); 
	}
	
	/**
	 * Builds the reference series by merging the 0–24 month and 2–18 year tables into one
	 * date-keyed map per curve, then adds the heredity points and widens beginDate and lastestDate
	 * to cover the curves. Each table list must hold at least seven maps, in the order the map
	 * names give: medium, _3sd, p3sd, _2sd, p2sd, _1sd, p1sd.
	 */
	private void heightLineData(){
		lists = new ArrayList<>();
		// LinkedHashMap keeps points in table order; a date found in both tables keeps its first
		// position but takes the 2–18 value.
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> heredityMap = new LinkedHashMap<Date, Double>();
		lists.clear();
		lists.addAll(memberInfo.get0_24_HeightData(isCMUnit));
		
		
		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));

	    lists.clear();
		// lists is left holding the 2–18 tables, which initChartData then counts for its renderer
		// loop.
		lists.addAll(memberInfo.get2_18_HeightData(isCMUnit));
		
		// New series objects are created on every call, so the clear calls below act on empty
		// series.
		mediumSeries = new TimeSeries("child_height_line");
		_3sdSeries = new TimeSeries("child_height_line");
		p3sdSeries = new TimeSeries("child_height_line");
		_2sdSeries = new TimeSeries("child_height_line");
		p2sdSeries = new TimeSeries("child_height_line");
		_1sdSeries = new TimeSeries("child_height_line");
		p1sdSeries = new TimeSeries("child_height_line");
		hereditySeries = new TimeSeries("child_height_line");
		mediumSeries.clear();
		_3sdSeries.clear();
		p3sdSeries.clear();
		_2sdSeries.clear();
		p2sdSeries.clear();
		_1sdSeries.clear();
		p1sdSeries.clear();
		hereditySeries.clear();

		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));
		
		heredityMap.putAll(memberInfo.getHeightHeredity(isCMUnit));
		
		Iterator<Map.Entry<Date, Double>> iterator;
		Iterator<Map.Entry<Date, Double>> hereIterator;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		iterator = mediumMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Date, Double> entry = iterator.next();
			Date key = entry.getKey();
			double mediumValue = entry.getValue();
			// Every median date must also exist in each band map; a missing one makes get return
			// null, and unboxing that null throws NullPointerException.
			double _3sdValue = _3sdMap.get(key);
			double p3sdValue = p3sdMap.get(key);
			double _2sdValue = _2sdMap.get(key);
			double p2sdValue = p2sdMap.get(key);
			double _1sdValue = _1sdMap.get(key);
			double p1sdValue = p1sdMap.get(key);
            String temp = sdf.format(key);
           RLog.i("key", "date:"+temp+",mediumValue:"+mediumValue);
           RLog.i("key", "date:"+temp+",_3sdValue:"+_3sdValue);
           RLog.i("key", "date:"+temp+",p3sdValue:"+p3sdValue);
           RLog.i("key", "date:"+temp+",_2sdValue:"+_2sdValue);
           RLog.i("key", "date:"+temp+",p2sdValue:"+p2sdValue);
           RLog.i("key", "date:"+temp+",_1sdValue:"+_1sdValue);
           RLog.i("key", "date:"+temp+",p1sdValue:"+p1sdValue);
			
			// The ±3 SD series are filled here, but addReferenceLine adds only the median, ±2 and
			// ±1 curves.
			mediumSeries.add(key, mediumValue);
			_3sdSeries.add(key, _3sdValue);
			p3sdSeries.add(key, p3sdValue);
			_2sdSeries.add(key, _2sdValue);
			p2sdSeries.add(key, p2sdValue);
			_1sdSeries.add(key, _1sdValue);
			p1sdSeries.add(key,p1sdValue);
		}
		
		hereIterator = heredityMap.entrySet().iterator();
		while(hereIterator.hasNext()){
			Map.Entry<Date, Double> entry = hereIterator.next();
			Date key = entry.getKey();
			double hereValue = entry.getValue();
			sdf.format(key);
			Log.i(TAG, "heredity  key: " +key + " value: " + hereValue );
			hereditySeries.add(key, hereValue);
		}
		
		
		// Widens the range to the +1 SD curve's span so the axis covers the reference curves; this
		// relies on initChartData having set beginDate and lastestDate first.
		Date tempLastDate = new Date((long) p1sdSeries.getMaxX());
		Date tempBeginDate = new Date((long) p1sdSeries.getMinX());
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
		heredityMap.clear();
	}
	
	

	@Override
	protected void addReferenceLine() {
		super.addReferenceLine();
		if (referenceType) {
			// The series order here must match the colour order in initChartData: median, -2, +2,
			// -1, +1.
			chartManager.mDataset.addSeries(mediumSeries);
			chartManager.mDataset.addSeries(_2sdSeries);
			chartManager.mDataset.addSeries(p2sdSeries);
			chartManager.mDataset.addSeries(_1sdSeries);
			chartManager.mDataset.addSeries(p1sdSeries);
		} else {
			chartManager.mDataset.addSeries(hereditySeries);
		}
	}

	private void getBirthDayDate() {
		try {
			// On a parse failure the exception is only printed, and birthDate keeps its previous
			// value.
			birthDate = dateFormat.parse(memberInfo.getBirthday());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onChartFilterBoxShowListener() {
		// Copies the toolbar filter label into the popup's own filter button.
		cf_btn_filter.setText(ctiBtnFilter.getText());
	}

	@Override
	protected View getChartFilterBoxView() {
		View view = layoutInflater.inflate(R.layout.pop_chart_filter_height, null);

		cf_btn_filter = (Button) view.findViewById(R.id.btn_filter);
		// The ids keep the weight-popup names: btn_filter_weight is the height-standard button and
		// btn_filter_fat the heredity button.
		cf_btn_height = (Button) view.findViewById(R.id.btn_filter_weight);
		cf_btn_here = (Button) view.findViewById(R.id.btn_filter_fat);
		

		cf_btn_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissChartFilterBox();
			}
		});

		cf_btn_height.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without data nothing changes, not even the toolbar label, whereas the heredity
				// button below sets its label first.
				if (hasData) {
					isCanJumpPage = false;
					ctiBtnFilter.setText(R.string.chart_toolbar_filter_height_height);
					dismissChartFilterBox();
					referenceType = true;
					// After the rebuild, the range matching ctItemIndex4Young is reapplied (0
					// selectData_child_1m, 1 _1y, 2 _6y, 3 _18y); any other value reapplies none.
					initChartData();
					if(ctItemIndex4Young == 0){
						selectData_child_1m();
					}else if(ctItemIndex4Young == 1){
						selectData_child_1y();
					}else if(ctItemIndex4Young == 2){
						selectData_child_6y();
					}else  if(ctItemIndex4Young == 3){
						selectData_child_18y();
					}
					updateChartView();					
				}
				
			}
		});

		

		cf_btn_here.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_height_heredity);
				dismissChartFilterBox();
				if (hasData) {
					isCanJumpPage = false;
					referenceType = false;
					// Same rebuild as the height button, but with referenceType false, so only the
					// heredity curve is added.
					initChartData();	

					if(ctItemIndex4Young == 0){
						selectData_child_1m();
					}else if(ctItemIndex4Young == 1){
						selectData_child_1y();
					}else if(ctItemIndex4Young == 2){
						selectData_child_6y();
					}else  if(ctItemIndex4Young == 3){
						selectData_child_18y();
					}
					updateChartView();				    
				
				}	
			}
		});

		return view;
	}

	@Override
	protected void onPointListener(SeriesSelection seriesSelection) {
		// Any exception from the guide or detail updates is printed and swallowed, so
		// startAutoXGuides still runs.
		try
        {      
			autoXGuides4Child();
			onPoint4Child();
		} catch (Exception e) {
			e.printStackTrace();
		}
            
	    startAutoXGuides();	
	    
	}
	
	/**
	 * Fills the detail panel for the selected point: date label, percentile sentence, value
	 * colour, level text, gauge and guide box. seriesSelection and currentPointX are inherited
	 * state set before this runs.
	 */
	private void onPoint4Child(){
		currentPointX = seriesSelection.getXValue();
		height = seriesSelection.getValue();	
		Date date = new Date((long) seriesSelection.getXValue());
		// datetime starts as a full timestamp for the DAO range queries and is then replaced by
		// its display form.
		datetime = allTimeFormat.format(date);
		
		if (ctItemIndex4Young == 0) {

			heightInfoDao.isOneHeight(curMemberId, datetime, datetime);
			
			datetime = dateFormat_display.format(date);
		} else if (ctItemIndex4Young == 1) {
			String firstMonthDay = DateUtil.getFirstDayOfMonth(datetime);
			String lastMonthDay = DateUtil.getLastDayOfMonth(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstMonthDay, lastMonthDay);
			if (!isOneData) {
				datetime = dateFormat_1y.format(date);
			} else {
				datetime = dateFormat_display.format(date);
			}
		} else if (ctItemIndex4Young == 2) {
			
			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstYearDay, lastYearDay);
			if (!isOneData) {
				datetime = dateFormat_all_year.format(date);
			} else {
				datetime = dateFormat_display.format(date);
			}
		}
		else if (ctItemIndex4Young == 3) {
			
			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = heightInfoDao.isOneHeight(curMemberId, firstYearDay, lastYearDay);
			if (!isOneData) {
				datetime = dateFormat_all_year.format(date);
			} else {
				datetime = dateFormat_display.format(date);
			}
		}

		// Dashes in the formatted date are shown as slashes.
		chart_txt_date.setText(datetime.replace("-", "/"));
				
		 double tempHegiht = height;
		 if (!isCMUnit)
		 {
			 // In feet mode the point is in ft; the percentile tables take cm.
			 tempHegiht = UnitConverUtil.ft2m(tempHegiht) * 100;		  
		 }
		 int babyPercetn = 0;
		// Below 24 months the 0–24 table is indexed by monthAge; from there on the 2–18 table is
		// indexed by the age in whole years at the measurement date.
		int monthAge = DateUtil.caculateMonthAge(memberInfo.getBirthday(), DateUtil.date2String(date));
		// For example, a monthAge of 23 uses the 0–24 table at month 23, while a monthAge of 30
		// uses the 2–18 table at 30 / 12 = 2 years.
		if (monthAge < 24) {
			babyPercetn = BabyPercent4Height.getBabyPercentFor0_24(memberInfo.getSex(), monthAge, tempHegiht);
		} else {
			babyPercetn = BabyPercent4Height.getBabyPercentFor2_18(memberInfo.getSex(), monthAge / 12, tempHegiht);
		}
		// Clamped so the sentence never shows below 0% or above 100%.
		if (babyPercetn < 0) {
			babyPercetn = 0;
		} else if (babyPercetn > 100) {
			babyPercetn = 100;
		}

		tvBabyPercent.setText("宝贝比" + babyPercetn + "%同龄人高");
		
		StandardsManager.getinstance();
		AngleObj angleObj = StandardsManager.getChildHeightCircleEntity(memberInfo.getBirthday(), DateUtil.date2String(date), memberInfo.getSex(),tempHegiht);
		
		RLog.i("angleObj", angleObj.toString());
		
		tvHeight.setTextColor(angleObj.getColor());
		
		// The number shown is the raw chart value in the current unit, not the cm value used for
		// the lookups.
		tvHeight.setText(height+"");
		
		unitHeight = isCMUnit ? "cm":"ft";
		tvUnit.setText(unitHeight);
		
		// The first two angle spans split the gauge. For example, spans of 60 and 60 give low 60
		// and middle 120, so an arrow at 90 reads normal, one at 60 or less reads under height,
		// and one at 120 or more reads over height.
		float low = angleObj.getAngleFloats()[0];
		float middle = low+angleObj.getAngleFloats()[1];

		float angle = angleObj.getArrowAngle();
		if(angle <= low){
			tvLevel.setText(R.string.heightCategory_underheight_child);
		}else if(angle > low  && angle < middle){
			tvLevel.setText(R.string.weightCategory_normal);
		}else {
			tvLevel.setText(R.string.heightCategory_overheight_child);
		}
		

		// The gauge is reset with the same birthday, date, sex and cm value as the standards
		// lookup above.
		ChildHightArgs childHightArgs = new ChildHightArgs(memberInfo.getBirthday(), DateUtil.date2String(date), memberInfo.getSex(),tempHegiht);
		
		
		
		halfCircleView.reset(childHightArgs);
		
		// The guide box shows the value rounded to two decimals, followed by the unit label.
		setXGuidesBox(FormatUtil.decimalsFromat(2,height) + " "+ unitHeight,
					Color.parseColor("#3C657E"),
					datetime, Color.parseColor("#7D96A6"));	
		
	}
	
	public void clickToShare(View v){
		
		mDialogUtil.showLoadingDialog(this);
		// When called on the UI thread, runOnUiThread runs this at once, so the bitmap capture and
		// popup follow the loading dialog directly, and the dialog is dismissed once showPop
		// returns.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {			
				shareFactory.showPop(getShareBitmap(), ShareDataUtil.ShareType.CHILDHEIGHT_TAG);		
				DialogUtil.dismissDialog();
			}
		});

		
	}

}
