/*
 * Shows a member's blood pressure history as a time chart, with a half-circle gauge and text
 * readings for the selected point. On resume it reads the member and the unit (mmHg or kPa).
 * initChartData then asks LBloodPressureInfoDao for day, month, all-month, year and hour averages,
 * adds the sys and dia TimeSeries to the inherited chart, and caches each point's
 * sys/dia/heartRate map by its x value. Tapping a point runs onPointListener, which picks the
 * cache matching the current range and sub-mode, classifies the reading with StandardsManager and
 * fills the labels, date and gauge. The renderer's colour listener uses the same lookup to tint
 * each point, the filter popup changes periodType and reloads, and orientation changes toggle
 * which panels are visible.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.sdk.android.Weibo;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.enums.Area;
import com.velrotro.lifesense.sdk.standards.StandardsManager;
import com.velrotro.lifesense.sdk.standards.entity.BloodPressureEntity;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.SConstants;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.widget.halfcricleview.BloodPressArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;

import oblavo.vitasigns.android.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Relies on inherited ChartActivity state such as ctItemIndex, isAllData, TYPE_ALL_SUB,
 * chartManager and the mSeries lists; the code below reads them to decide which cache, series
 * selection and date format apply.
 */
public class BloodPressureActivity extends ChartActivity {

	public static final int WHAT_SUCCESS = 0;
	public static final int WHAT_FAIL = 1;

	private LBloodPressureInfoDao bloodPressureInfoDao;
	private LMemberInfo memberInfo;
	private LMemberInfoDao memberInfoDao;
	Weibo weibo;
	Dialog weiboDialog;

	TextView tv_blood_number, tv_blood_level, tv_blood_hreat, tv_blood_unit;
	RelativeLayout rlt_blood_half;
	LinearLayout lyDate;
	LinearLayout lyBtn;
	LinearLayout ly_time;
	LinearLayout lyColor;
	HalfCircleView halfCircleView;
	Bitmap shareBitmap = null;
	/** 是否是Unit的kpa */
	private boolean isUnitKpa = false;
	/** 数据类型 */
	private LBloodPressureInfoDao.PeriodType periodType = LBloodPressureInfoDao.PeriodType.None;
	/** 血压标准 */
	private BloodPressureEntity category = StandardsManager.getinstance().getNormalBloodPressureCategory();
	/**
	 * Keyed by the point's x value, which onPointListener turns back into a Date as epoch
	 * milliseconds; each inner map holds "sys", "dia" and "heartRate" in the current display unit.
	 * datas backs day points and is also the default lookup.
	 */
	private HashMap<Double, HashMap<String, Double>> datas = new HashMap<Double, HashMap<String, Double>>(); // 天平均数据
	/**
	 * Looked up instead of datas whenever ctItemIndex is 2, both for point colours and for point
	 * selection.
	 */
	private HashMap<Double, HashMap<String, Double>> monthdatas = new HashMap<Double, HashMap<String, Double>>(); // 月平均数据
	/**
	 * When isAllData is set, monthalldatas, yearalldatas and hourAlldatas are chosen by
	 * TYPE_ALL_SUB 2, 3 and 0; sub-mode 1 uses datas.
	 */
	private HashMap<Double, HashMap<String, Double>> monthalldatas = new HashMap<Double, HashMap<String, Double>>(); // 所有月平均数据
	private HashMap<Double, HashMap<String, Double>> yearalldatas = new HashMap<Double, HashMap<String, Double>>(); // 所有年平均数据
	// 所有天平均数据
	private HashMap<Double, HashMap<String, Double>> hourAlldatas = new HashMap<Double, HashMap<String, Double>>();
	/**
	 * "#" shows whole numbers with the default HALF_EVEN rounding, so 120.6 becomes "121"; "#0.0"
	 * keeps one decimal, so 16.04 kPa becomes "16.0".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#");
	private DecimalFormat decimalFormat_kpa = new DecimalFormat("#0.0");

	// 筛选框组件
	protected Button cf_btn_morning, cf_btn_day, cf_btn_evening, cf_btn_avgday;

	float[] angles = { 30, 30, 30, 30, 30, 30 };
	int[] colors = { Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW,
			Color.BLACK, Color.LTGRAY };

	/**
	 * Refreshed on every onResume and passed to isOneData when resolving the label for all-data
	 * points.
	 */
	String curMemberId = "";

	private String textBpm = "";
	private String textBpmUnit = "";

	private TextView tv_who;

	Button btnNext;
	Configuration mConfiguration;
	Dialog mdialog;

	/**
	 * Holds the reading map of the most recently selected point.
	 */
	private HashMap<String, Double> data; // 血压数据

	private Area area;

	/**
	 * Reset to true on each onResume, so the first initChartData after resuming re-centres the X
	 * window; later filter reloads keep the current window.
	 */
	private boolean isFirstLoadChartData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: sharePreUtil must exist before the member lookup, and initViews must
		// bind the layouts before showByOrientation toggles their visibility.
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_bloodpressure_chart);

		setLeftButton2(R.drawable.selector_detail_list, 0, rightListener);
		setTopText(R.string.data_blood_pressure);

		sharePreUtil = new SharePreUtil(this);
		bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		// The member id is stored per family id; onResume repeats this lookup so a member switch
		// made elsewhere is picked up.
		memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil
				.getMemberId(sharePreUtil.getFamilyId()));
		layoutInflater = LayoutInflater.from(this);
		area = getArea();
		initViews();

		mConfiguration = this.getResources().getConfiguration();
		showByOrientation();

		this.initChartView();
		weibo = Weibo.getInstance(SConstants.WEIBO_APP_KEY,
				SConstants.WEIBO_URL);
		shareFactory = ShareFactory.getInstance(this, 3);
	}

	/**
	 * 顶部分享事件
	 */
	public void clickShare(View v) {
		// The loading dialog stays up until the posted runnable has built the share bitmap and
		// shown the popup.
		mDialogUtil.showLoadingDialog(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareFactory.showPop(getShareBitmap(),
						ShareDataUtil.ShareType.BLOOD_TAG);
				DialogUtil.dismissDialog();
			}
		});

	}

	private void initViews() {
		lyDate = (LinearLayout) findViewById(R.id.ly_conpoment);
		lyBtn = (LinearLayout) findViewById(R.id.ly_btn);
		ly_time = (LinearLayout) findViewById(R.id.ly_time);
		lyColor = (LinearLayout) findViewById(R.id.ly_color_btn);

		tv_blood_hreat = (TextView) findViewById(R.id.blood_detail_hreat_tv);
		tv_blood_level = (TextView) findViewById(R.id.blood_detail_level_tv);
		tv_blood_number = (TextView) findViewById(R.id.blood_detail_number_tv);
		tv_blood_unit = (TextView) findViewById(R.id.blood_detail_unit_tv);
		tv_who = (TextView) findViewById(R.id.tv_who);

		// The gauge container id comes from the SDK's own R class rather than the app's.
		rlt_blood_half = (RelativeLayout) findViewById(com.velrotro.lifesense.sdk.R.id.blood_half_rlt);

		initCircleView();
		// The gauge is attached and then cleared, so it stays empty until a point is selected.
		halfCircleView.addtoParent(rlt_blood_half);
		halfCircleView.clean();
	}

	private void initCircleView() {
		halfCircleView = new HalfCircleView(this);
	}

	/**
	 * *****************************切换方向的代码区********************************* *
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showByOrientation();
	}

	/**
	 * 根据方向显示得不同布局
	 */
	private void showByOrientation() {
		// Landscape hides the date, button and time rows and the title bar and shows the colour
		// button row; portrait does the reverse. tv_who is hidden in both. In landscape,
		// onPointListener also shows a guide box with the reading.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 如果是横屏
			lyDate.setVisibility(View.GONE);
			lyBtn.setVisibility(View.GONE);
			ly_time.setVisibility(View.GONE);
			tv_who.setVisibility(View.GONE);
			lyColor.setVisibility(View.VISIBLE);
			hideTop();
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 如果是竖屏
			lyDate.setVisibility(View.VISIBLE);
			lyBtn.setVisibility(View.VISIBLE);
			ly_time.setVisibility(View.VISIBLE);
			tv_who.setVisibility(View.GONE);
			lyColor.setVisibility(View.GONE);
			showTop();
		}
	}

	@Override
	public void back() {
		super.back();
		// After the inherited back handling, the main page is opened explicitly.
		startActivity(new Intent(this, MainPageActivity.class));
	}

	@Override
	public void add() {
		super.add();
		// Opens the add screen preset to blood-pressure entry, with IsChild set to false.
		Intent intent = new Intent(this, AddDataActivity.class);
		intent.putExtra("DataType",
				AddDataActivity.DataType.BLOODPRESSURE);
		intent.putExtra("IsChild", false);
		startActivity(intent);
	}

	View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The top-left list button opens the tabular record list.
			Intent intent = new Intent(BloodPressureActivity.this,
					BloodListActivity_2.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the previous selection so stale numbers do not remain after the data is reloaded.
		resetHalfround();

		isWeight = false;
		isFirstLoadChartData = true;
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		// Any unit other than "mmHg" (compared case-insensitively) is treated as kPa; this flag is
		// passed to the DAO and decides formatting and conversion.
		if (curBpUnit.equalsIgnoreCase("mmHg")) {
			isUnitKpa = false;
		} else {
			isUnitKpa = true;
		}
		textBpm = getResources().getString(R.string.text_title_bpm);
		textBpmUnit = getResources().getString(R.string.unit_bpm);
		tv_blood_unit.setText(isUnitKpa ? "kPa" : "mmHg");

		// The series are reset before initChartData refills them. Index 2 then reapplies the year
		// selection, and index 0 gets the week date format before the redraw.
		initTimeseresis4Normal();
		initChartData();
		if (ctItemIndex == 2) {
			selectData_1y();
		}
		if (ctItemIndex == 0) {
			mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week));
		}
		updateChartView();

		startAutoZoomY();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 分享时候的截图释放
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		clearCache();
		shareFactory.clearCache();
	}

	/**
	 * Empties and nulls every cache and the angle/colour arrays, so nothing may read these fields
	 * after this runs; it is called from onDestroy.
	 */
	public void clearCache() {
		if (null != datas) {
			datas.clear();
			datas = null;
		}
		if (null != monthdatas) {
			monthdatas.clear();
			monthdatas = null;
		}
		if (null != data) {
			data.clear();
			data = null;
		}
		if (null != monthalldatas) {
			monthalldatas.clear();
			monthalldatas = null;
		}
		if (null != yearalldatas) {
			yearalldatas.clear();
			yearalldatas = null;
		}
		if (null != hourAlldatas) {
			hourAlldatas.clear();
			hourAlldatas = null;
		}
		angles = null;
		colors = null;
	}

	/**
	 * 初始化血压Chart属性
	 */
	@Override
	protected void initChartAttribute() {
		// The super call sets defaults first; the lines below override colours, label count, point
		// size and the gradient.
		super.initChartAttribute();

		chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#265100"));
		chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#265100"));

		chartManager.mRenderer.setYLabels(5);
		chartManager.mRenderer.setPointSize(7.0f);

		// 网格虚线
		chartManager.mRenderer.setUseDashGrid(true);

		// 渐变背景
		chartManager.mRenderer.setShowLinearGradient(true);
		chartManager.mRenderer.setLinearGradientStartY(20);
		// Portrait ends the gradient at two fifths of the screen height using integer division;
		// for a 1280 px display, 1280/5 = 256 and 256*2 = 512.
		int endStartY;
		displayHeight = windowManager.getDefaultDisplay().getHeight();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			endStartY = displayHeight;
			chartManager.mRenderer.setLinearGradientEndY(endStartY);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			endStartY = displayHeight/5*2;
			chartManager.mRenderer.setLinearGradientEndY(endStartY);
		}

		chartManager.mRenderer.setLinearGradientStartColor(Color.argb(153,
				185, 211, 98));
		chartManager.mRenderer.setLinearGradientEndColor(Color.argb(153, 64,
				115, 0));

		// Colours each point by its blood pressure category. It uses the same cache choice as
		// onPointListener: month data for index 2, otherwise day data, overridden by the
		// TYPE_ALL_SUB choice in all-data mode.
		chartManager.mRenderer
				.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {
					@Override
					public int drawColor(double xValue, double yValue) {
						HashMap<String, Double> d = null;
						if (ctItemIndex == 2) {
							d = monthdatas.get(xValue);
						} else {
							d = datas.get(xValue);
						}
						if (isAllData) {
							switch (TYPE_ALL_SUB) {
							case 0:
								d = hourAlldatas.get(xValue);
								break;
							case 1:
								d = datas.get(xValue);
								break;
							case 2:
								d = monthalldatas.get(xValue);
								break;
							case 3:
								d = yearalldatas.get(xValue);
								break;
							}
						}
						// Categories are looked up in mmHg, so kPa readings are converted first. A
						// point with no cached map gets the normal category's colour.
						return d != null ? (isUnitKpa ? StandardsManager
								.getinstance().getBloodPressureCategory(
										UnitConverUtil.kPa2mmHg(d.get("sys")),
										UnitConverUtil.kPa2mmHg(d.get("dia")))
								.getColor() : StandardsManager.getinstance()
								.getBloodPressureCategory(d.get("sys"),
										d.get("dia")).getColor())
								: StandardsManager.getinstance()
										.getNormalBloodPressureCategory()
										.getColor();
					}
				});

	}

	/** 选中某点. */
	@Override
	protected void onPointListener(SeriesSelection seriesSelection) {

		// Runs the inherited guide handling before the selected point is resolved.
		autoXGuides4Child();

		// Any exception in this method, such as unboxing a missing map entry, is printed and the
		// remaining updates are skipped.
		try {
			// This first lookup is replaced by one of the branches below.
			data = datas.get(seriesSelection.getXValue());

			// 年和所有和月的数据按照月来查找
			// 选中日均值，按关联的方式获取位置具体值
			if (isAllData) {
				switch (TYPE_ALL_SUB) {
				case 0:
					data = hourAlldatas.get(seriesSelection.getXValue());
					break;
				case 1:
					data = datas.get(seriesSelection.getXValue());
					break;
				case 2:
					data = monthalldatas.get(seriesSelection.getXValue());
					break;
				case 3:
					data = yearalldatas.get(seriesSelection.getXValue());
					break;
				default:
					data = datas.get(seriesSelection.getXValue());
					break;
				}
			} else {
				if (ctItemIndex == 2) { // 选中月均值，按关联的方式获取位置具体值
					data = monthdatas.get(seriesSelection.getXValue());
				} else {
					data = datas.get(seriesSelection.getXValue());
				}
			}

			// A point with no cached reading leaves the display unchanged.
			if (data == null)
				return;

			double sys = data.get("sys");
			double dia = data.get("dia");

			// 画半圆
			BloodPressArgs bloodPressArgs;
			// The gauge and the category always take mmHg values; the text keeps the display unit.
			if (isUnitKpa) {
				bloodPressArgs = new BloodPressArgs(
						UnitConverUtil.kPa2mmHg(sys),
						UnitConverUtil.kPa2mmHg(dia));

				category = StandardsManager.getinstance()
						.getBloodPressureCategory(
								UnitConverUtil.kPa2mmHg(sys),
								UnitConverUtil.kPa2mmHg(dia));
			} else {
				bloodPressArgs = new BloodPressArgs(sys, dia);

				category = StandardsManager.getinstance()
						.getBloodPressureCategory(sys, dia);
			}

			tv_blood_number.setTextColor(category.getColor());
			if (isUnitKpa) {
				tv_blood_number.setText(decimalFormat_kpa.format(sys) + "/"
						+ decimalFormat_kpa.format(dia));
			} else {
				tv_blood_number.setText(decimalFormat.format(sys) + "/"
						+ decimalFormat.format(dia));
			}
			tv_blood_level.setText(category.getText());
			// Heart rate is always formatted with "#", including in kPa mode.
			tv_blood_hreat.setText(decimalFormat.format(data.get("heartRate"))
					+ "");

			// Remembers the selected x for inherited chart code.
			currentPointX = seriesSelection.getXValue();

			Date date = new Date((long) seriesSelection.getXValue());
			// The DAO is given the member id and the point's time formatted with dateFormat_all.
			// An empty result triggers the fallback below, which builds a label from the point's
			// own date.
			String dateString = 
					bloodPressureInfoDao.checkOnlyOne(memberInfo.getMemberId(),
					dateFormat_all.format(date));
			
			if(dateString.length() == 0){
				if (ctItemIndex == 2) { // 算出月均值日期
					dateString = dateFormat_1y.format(date);
					try {
						dateString = dateString.substring(0, 7);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					dateString = dateFormat_display.format(date);
				}
				// In all-data mode each sub-mode formats the date at its own granularity and
				// passes the same sub-mode code to isOneData; the DAO result becomes the label.
				if (isAllData){
					switch (TYPE_ALL_SUB) {
					case 0:
						dateString = dateFormat_display.format(date);
						dateString = bloodPressureInfoDao.isOneData(dateString ,curMemberId, 0);
						break;
					case 1:
						dateString = dateFormat.format(date);
						dateString = bloodPressureInfoDao.isOneData(dateString ,curMemberId, 1);
						break;
					case 2:
						dateString = dateFormat_1y.format(date);
						dateString = bloodPressureInfoDao.isOneData(dateString ,curMemberId, 2);
						break;
					case 3:
						dateString = dateFormat_all_year.format(date);
						dateString = bloodPressureInfoDao.isOneData(dateString ,curMemberId, 3);
						break;
					}
				}
			}
			
			// 年/所有/月均值日期
			if (ctItemIndex == 2) {
				try {
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ctItemIndex == 3
					&& TYPE_ALL_SUB == 2) {
				try {
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			setDateByDateString(chart_txt_date, dateString);

			// The landscape guide box repeats the reading on two lines, e.g. "120/80 mmHg"
			// followed by the heart-rate title, "72" and the bpm unit.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				String text;
				if (isUnitKpa) {
					text = decimalFormat_kpa.format(sys) + "/"
							+ decimalFormat_kpa.format(dia) + " kpa" + "\n"
							+ textBpm + decimalFormat.format(data.get("heartRate"))
							+ " " + textBpmUnit;
				} else {
					text = decimalFormat.format(sys) + "/"
							+ decimalFormat.format(dia) + " mmHg" + "\n"
							+ textBpm + decimalFormat.format(data.get("heartRate"))
							+ " " + textBpmUnit;
				}

				setXGuidesBox(text,
						Color.parseColor("#468D1F"),
						dateString, 
						Color.parseColor("#9BBF8D"));
			}

			// The gauge is redrawn last, after all the text is set.
			halfCircleView.reset(bloodPressArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Empties the date, reading, level and heart-rate texts and clears the gauge, returning to the
	 * no-selection state.
	 */
	public void resetHalfround() {
		chart_txt_date.setText("");
		tv_blood_number.setText("");
		tv_blood_level.setText("");
		tv_blood_hreat.setText("");
		halfCircleView.clean();
	}

	/**
	 * chart过滤弹出框层创建.
	 */
	@Override
	protected View getChartFilterBoxView() {
		// Builds the period filter popup. Each button sets the toolbar label and closes the popup,
		// and reloads only if the chosen period differs from the current one.
		View view = layoutInflater.inflate(R.layout.pop_chart_filter_blood, null);

		cf_btn_morning = (Button) view
				.findViewById(R.id.btn_filter_morning);
		cf_btn_day = (Button) view.findViewById(R.id.btn_filter_day);
		cf_btn_evening = (Button) view
				.findViewById(R.id.btn_filter_evening);
		cf_btn_avgday = (Button) view.findViewById(R.id.btn_filter_avgday);

		cf_btn_morning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_blood_morning);
				dismissChartFilterBox();

				// Morning and day reloads reapply the selection for the current index: 0 week, 1
				// month, 2 year, 3 all.
				if (periodType != LBloodPressureInfoDao.PeriodType.Morning) {
					periodType = LBloodPressureInfoDao.PeriodType.Morning;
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
				}
			}
		});

		cf_btn_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_blood_day);
				dismissChartFilterBox();

				if (periodType != LBloodPressureInfoDao.PeriodType.Day) {
					periodType = LBloodPressureInfoDao.PeriodType.Day;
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
				}
			}
		});

		cf_btn_evening.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_blood_evening);
				dismissChartFilterBox();

				if (periodType != LBloodPressureInfoDao.PeriodType.Evening) {
					periodType = LBloodPressureInfoDao.PeriodType.Evening;
					initChartData();
					
					// Unlike the morning and day handlers, only index 2 reapplies its selection
					// here before the redraw.
					if (ctItemIndex == 2) {
						selectData_1y();
					}
					updateChartView();
				}
			}
		});

		cf_btn_avgday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctiBtnFilter.setText(R.string.chart_toolbar_filter_blood_avgday);
				dismissChartFilterBox();

				// periodType starts as None, so tapping this first only changes the label.
				if (periodType != LBloodPressureInfoDao.PeriodType.None) {
					periodType = LBloodPressureInfoDao.PeriodType.None;
					initChartData();
					
					if (ctItemIndex == 2) {
						selectData_1y();
					}
					updateChartView();
				}
			}
		});

		return view;
	}

	/** 设置chart数据. */
	@Override
	protected void initChartData() {
		// datas and monthdatas are emptied and the chart series removed; the other three caches
		// receive putAll, which replaces entries with equal x keys.
		datas.clear();
		monthdatas.clear();
		removeAllChartData();
		String memberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		// 加入sys平均数据集合
		HashMap<String, Object> map = bloodPressureInfoDao.getAvgDatas("line1",
				LBloodPressureInfoDao.AvgType.Day, periodType, memberId, isUnitKpa);
		// Every getAvgDatas result carries the sys series under "syss", the dia series under
		// "dias" and the per-point maps under "datas".
		TimeSeries series_day_sys = (TimeSeries) map.get("syss");
		// 加入dia平均数据集合
		TimeSeries series_day_dia = (TimeSeries) map.get("dias");
		datas.putAll((HashMap<Double, HashMap<String, Double>>) map.get("datas"));
		// 添加月平均数据
		// 加入sys平均数据集合
		map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Month,
				periodType, memberId, isUnitKpa);
		TimeSeries series_month_sys = (TimeSeries) map.get("syss");
		// 加入dia平均数据集合
		TimeSeries series_month_dia = (TimeSeries) map.get("dias");
		monthdatas.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));
		// 添加 月平均数据
		addChartData(series_day_sys, series_month_sys, true);
		// Systolic is added before diastolic; the Y-axis range below reads series 0 as the upper
		// line and series 1 as the lower one.
		addChartData(series_day_dia, series_month_dia, true);

		// 加入所有的月平均数据

		// 加入sys平均数据集合
		map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.All_Month,
				periodType, memberId, isUnitKpa);
		TimeSeries series_all_month_sys = (TimeSeries) map.get("syss");
		// 加入dia平均数据集合
		TimeSeries series_all_month_dia = (TimeSeries) map.get("dias");
		monthalldatas
				.putAll((HashMap<Double, HashMap<String, Double>>) map
						.get("datas"));

		// 加入 所有的年平均数据
		// 加入sys平均数据集合
		map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Year,
				periodType, memberId, isUnitKpa);
		TimeSeries series_all_sys = (TimeSeries) map.get("syss");
		// 加入dia平均数据集合
		TimeSeries series_all_dia = (TimeSeries) map.get("dias");
		yearalldatas.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		// 加入天平均数据
		map = bloodPressureInfoDao.getAvgDatas("line1", LBloodPressureInfoDao.AvgType.Hour,
				periodType, memberId, isUnitKpa);
		TimeSeries series_all_hour_sys = (TimeSeries) map.get("syss");
		TimeSeries series_all_hour_dia = (TimeSeries) map.get("dias");
		hourAlldatas.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		// Each all-data list gets its sys series followed by its dia series.
		mSeries_all_month.add(series_all_month_sys);
		mSeries_all_month.add(series_all_month_dia);

		mSeries_year.add(series_all_sys);
		mSeries_year.add(series_all_dia);

		mSeries_all_hour.add(series_all_hour_sys);
		mSeries_all_hour.add(series_all_hour_dia);

		// Anchors the window at the newest x of series 0, or at today's midnight when there is no
		// data; the format-then-parse round trip drops the time of day.
		if (isFirstLoadChartData) {
			Date d;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (chartManager.mDataset.getSeriesCount() > 0
						&& chartManager.mDataset.getSeriesAt(0).getMaxX() > 0) {
					d = new Date(
							(long) chartManager.mDataset.getSeriesAt(0)
									.getMaxX());
				} else {
					d = format.parse(format.format(new Date()));
				}
			} catch (ParseException e) {
				d = new Date();
			}
			// The window runs from 7 days before the anchor to 1 day after it: anchor minus
			// 604,800,000 ms to anchor plus 86,400,000 ms, an 8-day span with 7 X labels.
			long minX = d.getTime() - 1000L * 60 * 60 * 24 * 7;
			long maxX = d.getTime() + 1000L * 60 * 60 * 24 * 1;
			initChartRange(mSeries_day, minX, maxX, true, 4);
			isFirstLoadChartData = false;
			chartManager.mRenderer.setXLabels(7);
		}

		// Pads the Y axis by 10 units each side; for example, dia minimum 70 and sys maximum 140
		// give an axis from 60 to 150.
		if (chartManager.mDataset.getSeriesCount() > 1
				&& chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
			chartManager.mRenderer.setYAxisMin(chartManager.mDataset
					.getSeriesAt(1).getMinY() - 10);	
			chartManager.mRenderer.setYAxisMax(chartManager.mDataset
					.getSeriesAt(0).getMaxY() + 10);
		}

		// Old guides are dismissed before the automatic guides restart on the new data.
		dismissXGuides();
		
		startAutoXGuides();
		// The hour series' first and last x values give the overall date span passed to the
		// parent.
		super.dateDiff(
				new Date((long) series_all_hour_sys.getMinX()), 
				new Date((long) series_all_hour_sys.getMaxX()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the share popup and any dialogs when the activity is left; each dismiss is
		// wrapped so that a failure, including a null mdialog, is only printed.
		shareFactory.dissPop();
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mdialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These overrides only delegate to ChartActivity, so their behaviour is the inherited one.
	 */
	@Override
	protected void selectData_all() {
		super.selectData_all();
	}

	@Override
	protected void selectData_all2() {
		super.selectData_all2();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void btnInfo(View v){
		// Opens the news list with newsType 1.
		Intent intent = new Intent(this, NewsListActivity.class);
		intent.putExtra("newsType", 1);
		startActivity(intent);
		
	}

}
