package com.velrotro.lifesense.activity.datadetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.enums.Area;
import com.velrotro.lifesense.sdk.util.AreaUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import oblavo.vitasigns.android.R;

/**
 * Base of the trend screens (weight, blood pressure, height): a time chart of the member's series
 * with a toolbar for the range (week, month, year, all; for a child 1 month, 1 year, 6 and 18
 * years), a filter box, a tapped point handed to onPointListener, and the value box ("x guides")
 * beside it. The subclass loads its series in initChartData through addChartData and the
 * mSeries_* lists; the ranges pick from them.
 */
public class ChartActivity extends DataDetailActivity {
	private static final long DAY = 24L * 3600 * 1000;

	/** Whether the current member is a child; set each time a chart screen opens. */
	public static boolean isChild = false;
	/** Which series the "all" range shows: 0 hours, 1 days, 2 months, 3 years. */
	public static int TYPE_ALL_SUB = 1;

	/** The chart's data and its renderer. */
	public static class ChartManager {
		public XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		public XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	}

	protected ChartManager chartManager;
	protected GraphicalView mChartView;
	protected SeriesSelection seriesSelection;

	/** 0 week, 1 month, 2 year, 3 all. */
	protected int ctItemIndex = 0;
	/** For a child: 0 one month, 1 one year, 2 six years, 3 eighteen years. */
	protected int ctItemIndex4Young = 0;
	protected boolean isWeight, isAllData, isDayData = true, isAllDataMonth, isCanJumpPage = true, hasData, lockFilter;
	protected boolean is0_6Y, is0_18Y;
	protected Date birthDate, beginDate = new Date(), lastestDate = new Date();
	protected double currentPointX, pLastXValue;
	protected int pLastX, displayWidth, displayHeight;
	protected long autoXGuidesDelay = 0;

	protected WindowManager windowManager;
	protected LayoutInflater layoutInflater;
	protected ShareFactory shareFactory;
	protected LMemberInfo curMember;

	protected List<TimeSeries> mSeries_day = new ArrayList<TimeSeries>();
	protected List<TimeSeries> mSeries_month = new ArrayList<TimeSeries>();
	protected List<TimeSeries> mSeries_year = new ArrayList<TimeSeries>();
	protected List<TimeSeries> mSeries_all_month = new ArrayList<TimeSeries>();
	protected List<TimeSeries> mSeries_all_hour = new ArrayList<TimeSeries>();

	/** Reference curves of a child's chart (set up by the subclass). */
	protected List<LinkedHashMap<Date, Double>> lists;
	protected TimeSeries mediumSeries, _3sdSeries, p3sdSeries, _2sdSeries, p2sdSeries, _1sdSeries, p1sdSeries,
			hereditySeries;

	protected TextView chart_txt_date;
	protected Button ctiBtnFilter;
	protected View cti_1w, cti_1m, cti_1y, cti_all;
	private TextView xGuidesBox;
	private PopupWindow filterBox;

	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	protected SimpleDateFormat dateFormat_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	protected SimpleDateFormat dateFormat_1y = new SimpleDateFormat("yyyy-MM", Locale.US);
	protected SimpleDateFormat dateFormat_display = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
	protected SimpleDateFormat dateFormat_all_year = new SimpleDateFormat("yyyy", Locale.US);
	protected SimpleDateFormat allTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	private static final int[] SERIES_COLORS = { Color.parseColor("#1F78B4"), Color.parseColor("#E31A1C") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		windowManager = getWindowManager();
		displayWidth = getResources().getDisplayMetrics().widthPixels;
		displayHeight = getResources().getDisplayMetrics().heightPixels;
		layoutInflater = LayoutInflater.from(this);
		initCurUnit();
		curMember = LMemberInfoDao.getInstance()
				.findLMemInfoById(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
		isChild = curMember != null && curMember.getIsChild();
		setRightButton(R.drawable.selector_add, View.VISIBLE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});
		if (curMember != null) {
			try {
				birthDate = dateFormat.parse(curMember.getBirthday());
			} catch (ParseException e) {
				birthDate = new Date();
			}
		}
	}

	@Override
	protected void onResume() {
		initCurUnit();
		super.onResume();
	}

	protected Area getArea() {
		return AreaUtil.getArea();
	}

	/** Builds the chart into the screen's chart_layout and wires the toolbar. */
	protected void initChartView() {
		chartManager = new ChartManager();
		initChartAttribute();
		mChartView = ChartFactory.getTimeChartViewV2(this, chartManager.mDataset, chartManager.mRenderer,
				getString(R.string.chart_dateformat_week));
		mChartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection selection = mChartView.getCurrentSeriesAndPoint();
				if (selection != null) {
					seriesSelection = selection;
					currentPointX = selection.getXValue();
					onPointListener(selection);
				}
			}
		});
		((ViewGroup) findViewById(R.id.chart_layout)).addView(mChartView,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		chart_txt_date = (TextView) findViewById(R.id.chart_txt_date);
		xGuidesBox = (TextView) findViewById(R.id.chart_guides);
		ctiBtnFilter = (Button) findViewById(R.id.cti_btn_filter);
		cti_1w = findViewById(R.id.cti_1w);
		cti_1m = findViewById(R.id.cti_1m);
		cti_1y = findViewById(R.id.cti_1y);
		cti_all = findViewById(R.id.cti_all);
		View.OnClickListener toolbar = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chartToolbarSelector(v);
			}
		};
		View[] tabs = { cti_1w, cti_1m, cti_1y, cti_all };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(toolbar);
			if (isChild) {
				// A child's tabs show 1 month, 1 year, 6 years and 18 years (changeChartTo*).
				((TextView) tabs[i]).setText(getResources().getStringArray(R.array.chart_child_ranges)[i]);
			}
		}
		ctiBtnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChartFilterBox();
			}
		});
		selectCtiButton(cti_1w);
	}

	/** The renderer's plain settings; subclasses add their colours. */
	protected void initChartAttribute() {
		XYMultipleSeriesRenderer r = chartManager.mRenderer;
		r.setApplyBackgroundColor(true);
		r.setBackgroundColor(Color.WHITE);
		r.setMargins(new int[] { 20, 40, 20, 20 });
		r.setShowGrid(true);
		r.setXLabels(7);
		r.setYLabels(5);
		r.setPointSize(6f);
		r.setSelectableBuffer(30);
	}

	/** Clears what the last load put on the chart; subclasses then load their series. */
	protected void initChartData() {
		removeAllChartData();
	}

	protected void initTimeseresis4Normal() {
		mSeries_day.clear();
		mSeries_month.clear();
		mSeries_year.clear();
		mSeries_all_month.clear();
		mSeries_all_hour.clear();
	}

	protected void removeAllChartData() {
		chartManager.mDataset.removeAllSeries();
		chartManager.mRenderer.removeAllRenderers();
		initTimeseresis4Normal();
	}

	/** Adds a line: its daily points, shown now, and its monthly averages for the year range. */
	protected void addChartData(TimeSeries day, TimeSeries month, boolean fillPoints) {
		mSeries_day.add(day);
		mSeries_month.add(month);
		chartManager.mDataset.addSeries(day);
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(SERIES_COLORS[(mSeries_day.size() - 1) % SERIES_COLORS.length]);
		renderer.setLineWidth(3);
		renderer.setFillPoints(fillPoints);
		chartManager.mRenderer.addSeriesRenderer(renderer);
	}

	/** Shows these series over [from, to]; isDay says they are daily points. */
	protected void initChartRange(List<TimeSeries> series, long from, long to, boolean isDay, int xLabels) {
		List<XYSeries> curves = new ArrayList<XYSeries>();
		for (int i = 0; i < chartManager.mDataset.getSeriesCount(); i++) {
			XYSeries s = chartManager.mDataset.getSeriesAt(i);
			if (!(mSeries_day.contains(s) || mSeries_month.contains(s) || mSeries_year.contains(s)
					|| mSeries_all_month.contains(s) || mSeries_all_hour.contains(s))) {
				curves.add(s);
			}
		}
		chartManager.mDataset.removeAllSeries();
		for (TimeSeries s : series) {
			chartManager.mDataset.addSeries(s);
		}
		// The reference curves stay behind the measured lines.
		for (XYSeries s : curves) {
			chartManager.mDataset.addSeries(s);
		}
		chartManager.mRenderer.setXAxisMin(from);
		chartManager.mRenderer.setXAxisMax(to);
		chartManager.mRenderer.setXLabels(xLabels);
		isDayData = isDay;
		startAutoZoomY();
	}

	private long last() {
		return hasData ? lastestDate.getTime() : System.currentTimeMillis();
	}

	protected void selectData_1w() {
		ctItemIndex = 0;
		isAllData = false;
		initChartRange(mSeries_day, last() - 7 * DAY, last() + DAY, true, 7);
	}

	protected void selectData_1m() {
		ctItemIndex = 1;
		isAllData = false;
		initChartRange(mSeries_day, last() - 30 * DAY, last() + DAY, true, 6);
	}

	protected void selectData_1y() {
		ctItemIndex = 2;
		isAllData = false;
		initChartRange(mSeries_month, last() - 365 * DAY, last() + 30 * DAY, false, 6);
	}

	/** Everything, in the series TYPE_ALL_SUB picks for the span of the data. */
	protected void selectData_all() {
		ctItemIndex = 3;
		isAllData = true;
		List<TimeSeries> series = TYPE_ALL_SUB == 0 ? mSeries_all_hour
				: TYPE_ALL_SUB == 1 ? mSeries_day : TYPE_ALL_SUB == 2 ? mSeries_all_month : mSeries_year;
		// A month's or year's average stands at the start of its period, before the first reading.
		long first = beginDate.getTime();
		for (TimeSeries s : series) {
			first = s.getItemCount() > 0 ? Math.min(first, (long) s.getMinX()) : first;
		}
		long span = Math.max(last() - first, DAY);
		initChartRange(series, first - span / 10, last() + span / 10, TYPE_ALL_SUB <= 1, 5);
	}

	protected void selectData_all2() {
		isAllDataMonth = TYPE_ALL_SUB == 2;
		selectData_all();
	}

	/** The newest measured point; a child's lastestDate reaches to the end of the reference curves. */
	private long newest() {
		return hasData && !mSeries_day.isEmpty() && mSeries_day.get(0).getItemCount() > 0
				? (long) mSeries_day.get(0).getMaxX() : last();
	}

	private long birth() {
		return birthDate == null ? beginDate.getTime() : birthDate.getTime();
	}

	protected void selectData_child_1m() {
		ctItemIndex4Young = 0;
		initChartRange(mSeries_day, newest() - 30 * DAY, newest() + DAY, true, 6);
	}

	protected void selectData_child_1y() {
		ctItemIndex4Young = 1;
		initChartRange(mSeries_month, newest() - 365 * DAY, newest() + 30 * DAY, false, 6);
	}

	protected void selectData_child_6y() {
		ctItemIndex4Young = 2;
		is0_6Y = true;
		is0_18Y = false;
		initChartRange(mSeries_year, birth(), birth() + 6 * 365 * DAY, false, 6);
	}

	protected void selectData_child_18y() {
		ctItemIndex4Young = 3;
		is0_6Y = false;
		is0_18Y = true;
		initChartRange(mSeries_year, birth(), birth() + 18 * 365 * DAY, false, 6);
	}

	protected void changeChartToWeek() {
		if (isChild) {
			selectData_child_1m();
		} else {
			selectData_1w();
		}
	}

	protected void changeChartToMonth() {
		if (isChild) {
			selectData_child_1y();
		} else {
			selectData_1m();
		}
	}

	protected void changeChartToYear() {
		if (isChild) {
			selectData_child_6y();
		} else {
			selectData_1y();
		}
	}

	protected void changeChartTo18() {
		if (isChild) {
			selectData_child_18y();
		} else {
			selectData_all2();
		}
	}

	/** A toolbar button was tapped: the range it stands for is shown. */
	public void chartToolbarSelector(View v) {
		selectCtiButton(v);
		dismissXGuides();
		if (v == cti_1w) {
			changeChartToWeek();
		} else if (v == cti_1m) {
			changeChartToMonth();
		} else if (v == cti_1y) {
			changeChartToYear();
		} else {
			changeChartTo18();
		}
		updateChartView();
	}

	public void selectCtiButton(View v) {
		for (View b : new View[] { cti_1w, cti_1m, cti_1y, cti_all }) {
			b.setSelected(b == v);
		}
	}

	protected void updateChartView() {
		mChartView.repaint();
	}

	/**
	 * Fits the Y axis to the points in the X range shown, each line where it crosses the range's
	 * edges (the reference curves have a point only every six months) and the lines labelled on it
	 * (the goal).
	 */
	protected void startAutoZoomY() {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Double line : chartManager.mRenderer.getYTextLabels().keySet()) {
			min = Math.min(min, line);
			max = Math.max(max, line);
		}
		double from = chartManager.mRenderer.getXAxisMin(), to = chartManager.mRenderer.getXAxisMax();
		for (int i = 0; i < chartManager.mDataset.getSeriesCount(); i++) {
			XYSeries s = chartManager.mDataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				if (Double.isNaN(from) || (s.getX(j) >= from && s.getX(j) <= to)) {
					min = Math.min(min, s.getY(j));
					max = Math.max(max, s.getY(j));
				}
				for (double edge : new double[] { from, to }) {
					if (j > 0 && s.getX(j - 1) < edge && edge < s.getX(j)) {
						double y = s.getY(j - 1) + (s.getY(j) - s.getY(j - 1)) * (edge - s.getX(j - 1))
								/ (s.getX(j) - s.getX(j - 1));
						min = Math.min(min, y);
						max = Math.max(max, y);
					}
				}
			}
		}
		if (min <= max) {
			double pad = Math.max((max - min) / 5, 1);
			chartManager.mRenderer.setYAxisMin(min - pad);
			chartManager.mRenderer.setYAxisMax(max + pad);
		}
		updateChartView();
	}

	/** Shows the value box beside the selected point. */
	protected void startAutoXGuides() {
		if (xGuidesBox != null && xGuidesBox.getText().length() > 0) {
			xGuidesBox.setVisibility(View.VISIBLE);
		}
	}

	protected void dismissXGuides() {
		if (xGuidesBox != null) {
			xGuidesBox.setVisibility(View.GONE);
		}
	}

	protected void resetAutoXGuides() {
		if (xGuidesBox != null) {
			xGuidesBox.setText("");
		}
		pLastXValue = 0;
	}

	/** Places the value box at the selected point of a child's chart. */
	protected void autoXGuides4Child() {
		placeXGuides();
	}

	protected void autoXGuides4Normal() {
		placeXGuides();
	}

	private void placeXGuides() {
		double min = chartManager.mRenderer.getXAxisMin(), max = chartManager.mRenderer.getXAxisMax();
		if (!Double.isNaN(min) && max > min) {
			pLastX = (int) ((currentPointX - min) / (max - min) * displayWidth);
		}
		pLastXValue = currentPointX;
	}

	/** The value box: the value and the date, each in its colour. */
	protected void setXGuidesBox(String text, int textColor, String date, int dateColor) {
		if (xGuidesBox == null) {
			return;
		}
		SpannableString box = new SpannableString(text + "  " + date);
		box.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		box.setSpan(new ForegroundColorSpan(dateColor), text.length(), box.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		xGuidesBox.setText(box);
	}

	protected void setDateByDateString(TextView view, String date) {
		view.setText(date);
	}

	/** Takes the span of the screen's points, and picks the series the "all" range shows from it. */
	protected void dateDiff(Date first, Date last) {
		// The screen gives the span of its points here, and the ranges run from it.
		hasData = !first.after(last);
		if (hasData) {
			beginDate = first;
			lastestDate = last;
		}
		long days = (last.getTime() - first.getTime()) / DAY;
		TYPE_ALL_SUB = days <= 2 ? 0 : days <= 90 ? 1 : days <= 3 * 365 ? 2 : 3;
	}

	/** Sets the birth date the child ranges start from. */
	protected void initReferenceLineDate() {
		if (birthDate == null) {
			birthDate = new Date();
		}
	}

	/** Takes the reference curves of an earlier range off the chart before they are added again. */
	protected void addReferenceLine() {
		for (TimeSeries s : new TimeSeries[] { mediumSeries, _3sdSeries, p3sdSeries, _2sdSeries, p2sdSeries,
				_1sdSeries, p1sdSeries, hereditySeries }) {
			if (s != null) {
				chartManager.mDataset.removeSeries(s);
			}
		}
	}

	/** What the tapped point means; the subclass shows it. */
	protected void onPointListener(SeriesSelection seriesSelection) {
		chart_txt_date.setText(allTimeFormat.format(new Date((long) seriesSelection.getXValue())));
	}

	/** The subclass's filter box, or null when it has none. */
	protected View getChartFilterBoxView() {
		return null;
	}

	private void showChartFilterBox() {
		if (lockFilter) {
			return;
		}
		View box = getChartFilterBoxView();
		if (box != null) {
			filterBox = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			filterBox.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ctiBtnFilter.setSelected(false);
				}
			});
			filterBox.showAsDropDown(ctiBtnFilter);
			onChartFilterBoxShowListener();
		}
	}

	/** Called once the filter box shows: the filter button is marked open. */
	protected void onChartFilterBoxShowListener() {
		ctiBtnFilter.setSelected(true);
	}

	/** Closes the filter box; true when it was open. */
	protected boolean dismissChartFilterBox() {
		ctiBtnFilter.setSelected(false);
		if (filterBox != null && filterBox.isShowing()) {
			filterBox.dismiss();
			return true;
		}
		return false;
	}

	/** Leaving for the add screen: the box closes and the week range is shown on return. */
	public void add() {
		dismissChartFilterBox();
		ctItemIndex = 0;
	}

	/** A picture of the screen, for sharing. */
	protected Bitmap getShareBitmap() {
		View root = getWindow().getDecorView().getRootView();
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
