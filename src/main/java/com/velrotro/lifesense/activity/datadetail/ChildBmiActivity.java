/*
 * Charts a child's BMI records from the database against the member's 2-to-18-year standard
 * curves, on the chart screen that ChartActivity provides. onResume rebuilds the chart in a fixed
 * order. initChartData loads the daily points, their monthly averages and the curves. The range is
 * then chosen from the newest point, addReferenceLine puts the curves on the chart, and the Y
 * range is fitted last. The bmis map, filled while loading, is where a tapped point's value is
 * looked up to show its number and gauge.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildBmiArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oblavo.vitasigns.android.R;

/**
 * A child's BMI over time, in HeightActivity's style: the measured BMIs (daily, and averaged per
 * month for the longer ranges) against the standard curves (median, ±1 and ±2 SD from 2 to 18
 * years); a tapped point shows its BMI and gauge.
 */
public class ChildBmiActivity extends ChartActivity {
	/**
	 * One colour per standard curve, taken by the curve's index; a sixth curve would wrap back to
	 * the first colour.
	 */
	private static final String[] CURVE_COLORS = { "#27AE60", "#E74C3C", "#E74C3C", "#F5B041", "#F5B041" };
	private HalfCircleView halfCircleView;
	private TextView tvBmi;
	/**
	 * BMI keyed by point time in milliseconds, stored as a double so that it matches a chart
	 * selection's X value; it holds both daily points and monthly averages.
	 */
	private final HashMap<Double, Double> bmis = new HashMap<Double, Double>();
	/**
	 * Empty until the first load, so addReferenceLine has no curves to add before then.
	 */
	private TimeSeries[] curves = new TimeSeries[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_height_chart);
		setTopText(R.string.edit_child_bmi);
		setRightButton(View.GONE);
		tvBmi = (TextView) findViewById(R.id.weight_detail_number_tv);
		((TextView) findViewById(R.id.height_detail_unit_tv)).setText("");
		halfCircleView = new HalfCircleView(this);
		halfCircleView.cleanBychildBmi();
		halfCircleView.addtoParent((RelativeLayout) findViewById(R.id.weight_half_rlt));
		initChartView();
		shareFactory = ShareFactory.getInstance(this, 7);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initChartData();
		// Opens on the range that holds the newest point: birth to 6 years, or to 18 years after it.
		Calendar sixYears = Calendar.getInstance();
		sixYears.setTime(birthDate);
		sixYears.add(Calendar.YEAR, 6);
		if (hasData && lastestDate.after(sixYears.getTime())) {
			selectCtiButton(cti_all);
			selectData_child_18y();
		} else {
			selectCtiButton(cti_1y);
			selectData_child_6y();
		}
		addReferenceLine();
		// The curves came in after the range was fitted, so the Y range is fitted again to hold them.
		startAutoZoomY();
	}

	public void clickToShare(View v) {
		shareFactory.showPop(getShareBitmap(), ShareDataUtil.ShareType.CHILDBMI_TAG);
	}

	@Override
	protected void initChartData() {
		super.initChartData();
		// Cleared each time, because onResume reloads on every return to the screen.
		bmis.clear();
		TimeSeries day = new TimeSeries("bmi");
		TimeSeries month = new TimeSeries("bmi");
		Map<String, double[]> months = new LinkedHashMap<String, double[]>();
		for (LBmiInfo bmi : LBmiInfoDao.getInstance().findByMemberId(curMember.getMemberId())) {
			try {
				Date date = dateFormat_all.parse(bmi.getCreateDate());
				day.add(date, bmi.getBmi());
				bmis.put((double) date.getTime(), bmi.getBmi());
				String key = DateUtil.getFirstDayOfMonth(bmi.getCreateDate());
				// Each month keeps {sum, count}; readings of 15.2 and 16.0 give 31.2 and 2, which
				// is plotted as 15.6.
				double[] sum = months.containsKey(key) ? months.get(key) : new double[2];
				sum[0] += bmi.getBmi();
				sum[1]++;
				months.put(key, sum);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		for (Map.Entry<String, double[]> m : months.entrySet()) {
			try {
				Date date = dateFormat_all.parse(m.getKey());
				month.add(date, m.getValue()[0] / m.getValue()[1]);
				// Put after the daily points, so a monthly point at the same instant as a daily
				// one wins the lookup.
				bmis.put((double) date.getTime(), m.getValue()[0] / m.getValue()[1]);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		addChartData(day, month, true);
		mSeries_year.add(month);
		// With no records, beginDate and lastestDate keep whatever the base class left, and
		// onResume opens the 6-year range.
		hasData = day.getItemCount() > 0;
		if (hasData) {
			beginDate = new Date((long) day.getMinX());
			lastestDate = new Date((long) day.getMaxX());
		}
		initReferenceLineDate();
		List<LinkedHashMap<Date, Double>> data = curMember.get2_18_BmiData();
		// Each curve gets one series and one renderer, added in the same order, because the chart
		// pairs series with renderers by index.
		curves = new TimeSeries[data.size()];
		for (int i = 0; i < data.size(); i++) {
			curves[i] = new TimeSeries("bmi_curve");
			for (Map.Entry<Date, Double> e : data.get(i).entrySet()) {
				curves[i].add(e.getKey(), e.getValue());
			}
			XYSeriesRenderer renderer = new XYSeriesRenderer();
			renderer.setDotLine(true);
			renderer.setColor(Color.parseColor(CURVE_COLORS[i % CURVE_COLORS.length]));
			renderer.setLineWidth(2);
			chartManager.mRenderer.addSeriesRenderer(renderer);
		}
	}

	@Override
	protected void addReferenceLine() {
		super.addReferenceLine();
		for (TimeSeries curve : curves) {
			// Removed before it is added, so a repeated call leaves each curve on the chart once,
			// drawn after the reference lines.
			chartManager.mDataset.removeSeries(curve);
			chartManager.mDataset.addSeries(curve);
		}
	}

	@Override
	protected void onPointListener(SeriesSelection seriesSelection) {
		super.onPointListener(seriesSelection);
		Double bmi = bmis.get(seriesSelection.getXValue());
		// Taps on a curve, whose times are not in bmis, leave the value and gauge as they were.
		if (bmi == null) {
			return;
		}
		tvBmi.setText(FormatUtil.decimalsFromat(2, bmi));
		halfCircleView.reset(new ChildBmiArgs(curMember.getBirthday(),
				DateUtil.date2String(new Date((long) seriesSelection.getXValue())), curMember.getSex(), bmi));
	}

	@Override
	public void back() {
		super.back();
		// After the base finish, the main page is opened rather than whatever screen was under
		// this one.
		startActivity(new Intent(this, MainPageActivity.class));
	}
}
