/*
 * Builds one card showing a member's health readings: a title, the latest value with its unit, a
 * time label, a trend line drawn by PathView and a half-circle gauge drawn by HalfCircleView. The
 * four-argument constructor records the member, captures today's midnight and the system
 * 12/24-hour setting, and loads the family's weight, blood-pressure and height units. It then
 * inflates the layout and runs initViews and updateData, in that order. initViews fixes the card's
 * look and gauge scale for its ItemType. updateData plots a list of readings and passes the first
 * one to a per-type method that fills the text and resets the gauge.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.enums.Gender;
import com.velrotro.lifesense.sdk.standards.StandardsManager;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.widget.halfcricleview.BloodPressArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildBmiArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildHightArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.ChildWeightArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.FatMassArgs;
import com.velrotro.lifesense.sdk.widget.halfcricleview.HalfCircleView;
import com.velrotro.lifesense.sdk.widget.halfcricleview.WeightArgs;

import oblavo.vitasigns.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each instance shows one ItemType, chosen at construction; type is assigned only in the
 * constructor, so the views built in initViews stay matched to later updateData calls.
 */
public class MainItemView extends RelativeLayout {
  public static final String TAG = "MainItemView";
  TextView tvTitle;
  TextView tvTime;
  TextView tvData;
  TextView tvUnit;
  RelativeLayout lyPath;
  PathView mPathView;

  RelativeLayout lyHalfRound;

  ImageView iv_home_icon_mark;

  private TextView tv_who;

  // 降半圆view
  HalfCircleView mHalfCircleView;

  /**
   * Each constant picks the look in initViews and the reading class updateData casts to:
   * childWeight and weight use LWeightInfo weight, fatmass uses LWeightInfo pbf, blood uses
   * LBloodPressureInfo, height uses LHeightInfo, and bmi uses LBmiInfo.
   */
  public enum ItemType {
    childWeight,
    fatmass,
    blood,
    weight,
    height,
    bmi
  }

  /**
   * Filled by updateUnit from the family's unit array and compared against "kg", "mmHg"/"kPa" and
   * "m"/"ft" when choosing labels and which value getter to display.
   */
  String weightUnit;
  String bloodUnit;
  String heightUnit;

  ItemType type;
  Context ctx;
  /**
   * Millisecond thresholds for bucketing a day difference in updateTime; for example, 24 * 3600 *
   * 1000 = 86,400,000 ms.
   */
  private final long tTime = 24 * 3600 * 1000;// 时间,1 day
  private final long yTime = 48 * 3600 * 1000;// 时间,2 day
  private final long byTime = 72 * 3600 * 1000;// 时间,3 day
  /**
   * Holds the system TIME_12_24 value; only the exact string "12" selects 12-hour output, and
   * anything else gives 24-hour, including the "24" fallback.
   */
  String timeFormat = "";
  SimpleDateFormat dft;
  Date curDate;
  /**
   * Midnight of the day the view was built, as epoch milliseconds; it is not refreshed, so "today"
   * in updateTime means the construction day.
   */
  long curDateL;
  LMemberInfo curMemberInfo;
    /**
     * Line colours handed to PathView: the green value for weight, child weight, fat mass and BMI,
     * and the blue value for blood pressure and height.
     */
    String fatWieghtPathColor = "#00A600";
    String bloodPathColor = "#005AB5";
    String heightUnitCm = "cm";

  /**
   * Inflation constructor: it sets no type, units, context field or child views, so updateData and
   * the update methods can only run on views built with the four-argument constructor.
   */
  public MainItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MainItemView(Context context, ItemType type, Object data, LMemberInfo memberInfo) {
    super(context);
    this.curMemberInfo = memberInfo;
    this.ctx = context;
    setDrawingCacheEnabled(true);

    // Formatting and then re-parsing with a day-only pattern drops the time of day, so curDate is
    // local midnight.
    dft = new SimpleDateFormat("yyyy-MM-dd");
    Date tmpDate = new Date();
    String curDateStr = dft.format(tmpDate);
    try {
      curDate = dft.parse(curDateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    curDateL = curDate.getTime();
    // The setting is null when the user never chose a format, hence the "24" default.
    timeFormat = Settings.System.getString(ctx.getContentResolver(), Settings.System.TIME_12_24);
    if (timeFormat == null) {
      timeFormat = "24";
    }
    // Must come after ctx is assigned, because it reads preferences through ctx, and before
    // initViews, which reads the unit fields.
    updateUnit();

    View view = LayoutInflater.from(context).inflate(R.layout.weight_layout, null);
    addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // type has to be set before initViews, whose switch depends on it.
    this.type = type;
    initViews();
    // Initial data goes through the same path as later refreshes; a null or empty list leaves the
    // placeholder values set by initViews.
    updateData(data);
  }

  /**
   * Binds the inflated child views and sets the background, icon, title, placeholder value and
   * unit label for type. It also creates the PathView in its colour and sets the gauge scale.
   */
  private void initViews() {
    tvTitle = (TextView) findViewById(R.id.weight_title_tv);
    tvTime = (TextView) findViewById(R.id.weight_time_tv);
    tvData = (TextView) findViewById(R.id.weight_kg_tv);
    tvUnit = (TextView) findViewById(R.id.weight_unit_tv);
    lyPath = (RelativeLayout) findViewById(R.id.path_layout_rlt);
    tv_who = (TextView) findViewById(R.id.tv_who);

    lyHalfRound = (RelativeLayout) findViewById(R.id.home_half_rlt);

    iv_home_icon_mark = (ImageView) findViewById(R.id.home_icon_marke_iv);

    // A new gauge is created for every type, but the blood branch calls no clean method here.
    mHalfCircleView = new HalfCircleView(ctx, true);

    switch (type) {
      case childWeight:
        setBackgroundResource(R.drawable.bluebox_bg2);
        iv_home_icon_mark.setBackgroundResource(R.drawable.lifesense_home_weight_icon);
        tvTitle.setText(R.string.edit_child_weight);
        tvData.setText("0.0");
        // Any weight unit other than "kg" is labelled "lb".
        if (weightUnit.equals("kg")) {
          tvUnit.setText("kg");
        } else {
          tvUnit.setText("lb");
        }
        mPathView = new PathView(ctx, new float[] {}, lyPath, fatWieghtPathColor);
        mHalfCircleView.cleanBychildWeight();
        break;
      case fatmass:
        setBackgroundResource(R.drawable.bluebox_bg2);
        iv_home_icon_mark.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.title_fat_mass);
        tvData.setText("0.0");
        tvUnit.setText("%");
        mPathView = new PathView(ctx, new float[] {}, lyPath, fatWieghtPathColor);
        // Chooses the gauge scale from the member's current age. For example, 30 months and 2
        // years gives the child scale via the second test, while 20 years gives the adult scale.
        if (curMemberInfo.getMonthsAge() <= 24) {
          mHalfCircleView.cleanBychildWeight();
        } else if (curMemberInfo.getAge() < 18) {
          mHalfCircleView.cleanBychildWeight();
        } else {
          mHalfCircleView.cleanByWeight();
        }
        break;
      case blood:
        setBackgroundResource(R.drawable.bluebox_bg);
        iv_home_icon_mark.setBackgroundResource(R.drawable.lifesense_home_blood_icon);
        tvTitle.setText(R.string.data_blood_pressure);
        tvData.setText("0/0");
        // If the unit is neither value, the label keeps the layout's own text.
        if (bloodUnit.equals("mmHg")) {
          tvUnit.setText("mmHg");
        } else if (bloodUnit.equals("kPa")) {
          tvUnit.setText("kPa");
        }
        mPathView = new PathView(ctx, new float[] {}, lyPath, bloodPathColor);
        break;
      case weight:
        setBackgroundResource(R.drawable.bluebox_bg2);
        iv_home_icon_mark.setBackgroundResource(R.drawable.lifesense_home_weight_icon);
        tvTitle.setText(R.string.text_weight);
        tvData.setText("0.0");
        if (weightUnit.equals("kg")) {
          tvUnit.setText("kg");
        } else {
          tvUnit.setText("lb");
        }
        mPathView = new PathView(ctx, new float[] {}, lyPath, fatWieghtPathColor);
        if (curMemberInfo.getMonthsAge() <= 24) {
          mHalfCircleView.cleanBychildWeight();
        } else if (curMemberInfo.getAge() < 18) {
          mHalfCircleView.cleanBychildWeight();
        } else {
          mHalfCircleView.cleanByWeight();
        }
        break;
      case height:
        setBackgroundResource(R.drawable.bluebox_bg);
        iv_home_icon_mark.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.edit_child_height);
        tvData.setText("0");
        // Metric height is labelled "cm", and "ft" is shown as is; any other unit leaves the label
        // untouched.
        if (heightUnit.equals("m")) {
          tvUnit.setText(heightUnitCm);
        } else if (heightUnit.equals("ft")) {
          tvUnit.setText(heightUnit);
        }
        mPathView = new PathView(ctx, new float[] {}, lyPath, bloodPathColor);

        mHalfCircleView.cleanBychildWeight();
        break;
      case bmi:
        setBackgroundResource(R.drawable.bluebox_bg2);
        iv_home_icon_mark.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.edit_child_bmi);
        // No unit is set for BMI here; updateBmiData later clears the label.
        tvData.setText("0");
        mPathView = new PathView(ctx, new float[] {}, lyPath, fatWieghtPathColor);
        mHalfCircleView.cleanBychildBmi();
        break;

      default:
        break;
    }
    // The trend line starts empty with line drawing off; points arrive in updateData.
    mPathView.setDrawLine(false);
    lyPath.addView(mPathView);


    /**
     * 半圆相对布局
     */
    mHalfCircleView.setId(1);
    LayoutParams lp = new LayoutParams(dip2px(ctx, 120), dip2px(ctx, 120));
    lyHalfRound.addView(mHalfCircleView, lp);

    LayoutParams lp1 = new LayoutParams(dip2px(ctx, 25), dip2px(ctx, 12));
    lp1.addRule(RelativeLayout.ALIGN_LEFT, 1);
    lp1.addRule(RelativeLayout.BELOW, 1);
    lp1.setMargins(0, 0 - dip2px(ctx, 6), 0, 0);

  }

  /**
   * Rounds to the nearest pixel. For example, 120 dp at density 2.0 gives 240 + 0.5, which
   * truncates to 240, and 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
   */
  public int dip2px(Context context, float dipValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5f);
  }

  /**
   * Refreshes units, plots every reading and shows the first reading's value and time. A null or
   * empty list only turns the line off and redraws, keeping the previous texts.
   */
  public void updateData(Object data) {
    updateUnit();
    // Unchecked cast: data must be a List whose elements are the reading class for type, or the
    // casts below throw ClassCastException.
    @SuppressWarnings("unchecked")
    List<Object> dataList = (List<Object>) data;
    String createDate = "";
    if (dataList == null || dataList.size() == 0) {
      mPathView.setDrawLine(false);
      mPathView.invalidate();
      invalidate();
      return;
    }
    int cnt_data = dataList.size();
    // Values are stored in reverse, so list [A, B, C] becomes points [C, B, A]. Element 0, which
    // also supplies the headline value and timestamp, is plotted last.
    float dataFloats[] = new float[cnt_data];
    switch (type) {
      case childWeight:
        for (int i = 0; i < dataList.size(); i++) {
          LWeightInfo tmpWeight = (LWeightInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpWeight.getWeight();
        }
        LWeightInfo tmpWeight = (LWeightInfo) dataList.get(0);
        createDate = tmpWeight.getCreateDate();
        updateWeightData(tmpWeight);
        break;
      case fatmass:
        for (int i = 0; i < dataList.size(); i++) {
          LWeightInfo tmpWeight2 = (LWeightInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpWeight2.getPbf();
        }
        // Reuses tmpWeight, declared in the childWeight case; all cases share one switch scope, so
        // renaming or moving that declaration breaks this branch.
        tmpWeight = (LWeightInfo) dataList.get(0);
        createDate = tmpWeight.getCreateDate();
        updateFatmassData(tmpWeight);
        break;
      case blood:
        for (int i = 0; i < dataList.size(); i++) {
          LBloodPressureInfo tmpBlood = (LBloodPressureInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpBlood.getSystolicPressure();
        }
        LBloodPressureInfo tmpBlood = (LBloodPressureInfo) dataList.get(0);
        createDate = tmpBlood.getCreateDate();
        updateBloodData(tmpBlood);
        break;
      case weight:
        for (int i = 0; i < dataList.size(); i++) {
          LWeightInfo tmpWeight2 = (LWeightInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpWeight2.getWeight();
        }
        LWeightInfo tmpWeight3 = (LWeightInfo) dataList.get(0);
        createDate = tmpWeight3.getCreateDate();
        updateWeightData(tmpWeight3);
        break;
      case height:
        for (int i = 0; i < dataList.size(); i++) {
          LHeightInfo tmpHeight = (LHeightInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpHeight.getHeight();
        }
        LHeightInfo tmpHeight = (LHeightInfo) dataList.get(0);
        createDate = tmpHeight.getCreateDate();
        updateHeightData(tmpHeight);
        break;
      case bmi:
        for (int i = 0; i < dataList.size(); i++) {
          LBmiInfo tmpBmi = (LBmiInfo) dataList.get(cnt_data - 1 - i);
          dataFloats[i] = (float) tmpBmi.getBmi();
        }
        LBmiInfo tmpBmi = (LBmiInfo) dataList.get(0);
        createDate = tmpBmi.getCreateDate();
        updateBmiData(tmpBmi);
        break;
      default:
        break;
    }
    mPathView.setPoint(dataFloats);
    mPathView.invalidate();
    // The timeFormat field selects the output format here.
    tvTime.setText(adjustDateStringFixSystem(createDate, timeFormat));
    invalidate();
  }

  private String adjustDateStringFixSystem(String dateString, String timeFormat) {
    // The parse only checks that the string starts like a date-time and its result is discarded;
    // on failure the raw string is shown unchanged.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    try {
      sdf.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
      return dateString;
    }
    // Uses 24-hour output unless the format is exactly "12".
    if (timeFormat == null || !timeFormat.equals("12")) { // 24小时
      dateString = DateUtil.dateStrOutputerV2(ctx, "yyyy-MM-dd HH:mm", dateString, "", "HH:mm");
    } else {
      // Splits the formatted result on spaces and needs at least two parts: the first is kept and
      // the second is converted to 12-hour with localized am/pm strings.
      String[] time = DateUtil.dateStrOutputerV2(ctx, "yyyy-MM-dd HH:mm", dateString, "", "HH:mm").split(" ");
      dateString =
          time[0] + " "
              + UnitConverUtil.coverTime12Hour(time[1], getResources().getString(R.string.text_am),
                  getResources().getString(R.string.text_pm));
    }
    return dateString;
  }

  /**
   * Builds a relative time label. Readings within three days of the construction midnight get a
   * today, yesterday or day-before label plus the time; older readings get the date with '/'
   * separators.
   */
  private void updateTime(String time, String dateStr, String createDate) {
    Date date = null;
    long tmpTime = 0;
    try {
      // A malformed dateStr leaves date null, which falls through to the full-date branch.
      date = dft.parse(dateStr);
      tmpTime = curDateL - date.getTime();
    } catch (ParseException e2) {
      e2.printStackTrace();
    }
    // The difference is measured from midnight to midnight. For example, yesterday gives
    // 86,400,000 ms, which is not below tTime but is below yTime, so it is "yesterday". Two days
    // back equals yTime and gets the day-before label. A future date is negative and counts as
    // today.
    if (date != null && tmpTime < byTime) {
      String tmpDate;
      if (tmpTime < tTime) {
        tmpDate = ctx.getString(R.string.date_today);
      } else if (tmpTime < yTime) {
        tmpDate = ctx.getString(R.string.date_yesterday);
      } else {
        tmpDate = ctx.getString(R.string.date_before_yesterday);
      }
      if (timeFormat.equals("12")) { // 12小时
        if (ctx != null) {
          time =
              tmpDate
                  + UnitConverUtil.coverTime12Hour(time, ctx.getResources().getString(R.string.text_am), ctx
                      .getResources().getString(R.string.text_pm));
        }
      } else { // 24小时
        time = tmpDate + DateUtil.progressTimeFormat(time);
      }
    } else {
      // Date part comes from DateUtil.subDateTime with '-' replaced by '/', for example
      // "2015-03-04" style text becoming "2015/03/04".
      try {
        if (timeFormat.equals("12")) { // 12小时
          if (ctx != null) {
            time =
                DateUtil.subDateTime(createDate).replace("-", "/")
                    + UnitConverUtil.coverTime12Hour(time, ctx.getResources().getString(R.string.text_am), ctx
                        .getResources().getString(R.string.text_pm));
          }
        } else { // 24小时
          time = DateUtil.subDateTime(createDate).replace("-", "/") + DateUtil.progressTimeFormat(time);
        }
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    tvTime.setText(time);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  public LMemberInfo getCurMemberInfo() {
    return curMemberInfo;
  }

  public void setCurMemberInfo(LMemberInfo curMemberInfo) {
    this.curMemberInfo = curMemberInfo;
  }

  /**
   * The family unit array is read by position: index 0 is weight, 1 is blood pressure, 2 is
   * height. Called again on each updateData so labels follow setting changes.
   */
  public void updateUnit() {
    String curUnit[] = LFamilyInfoDao.getInstance().getFamilyUnit((new SharePreUtil(ctx)).getFamilyId());
    weightUnit = curUnit[0];
    bloodUnit = curUnit[1];
    heightUnit = curUnit[2];
  }

  /**
   * Shows weight in kg or pounds to one decimal, then resets the gauge for childWeight or weight;
   * other types only get the text.
   */
  private void updateWeightData(LWeightInfo weightInfo) {
    double weightAngle;
    if (weightUnit.equals("kg")) {
      weightAngle = weightInfo.getWeight();
      tvData.setText(FormatUtil.decimalsFromat(1, weightAngle) + "");
      tvUnit.setText("kg");
    } else {
      weightAngle = weightInfo.getWeight_pound();
      tvData.setText(FormatUtil.decimalsFromat(1, weightAngle) + "");
      tvUnit.setText("lb");
    }

    switch (type) {
      case childWeight:
        // The gauge always receives the kilogram value, whatever unit is displayed.
        ChildWeightArgs childWeightArgs =
            new ChildWeightArgs(curMemberInfo.getBirthday(), weightInfo.getCreateDate(), curMemberInfo.getSex(),
                weightInfo.getWeight());
        mHalfCircleView.reset(childWeightArgs);
        break;

      case weight:
        WeightEntity weightCategory;
        // Parses the reading's timestamp; if parsing fails, dataDate stays at the current time, so
        // the age check uses today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dataDate = new Date();
        try {
          dataDate = sdf.parse(weightInfo.getCreateDate());
        } catch (ParseException e) {
          e.printStackTrace();
        }
        // Chooses the standard by age at the reading's date, not current age as initViews does:
        // infant at 24 months or less, juvenile under 18 years, adult otherwise. Sex 1 maps to
        // Male and any other value to Female.
        if (curMemberInfo.getMonthsAgeByData(dataDate) <= 24) {
          weightCategory =
              StandardsManager.getinstance().getWeightLevel4Infant(
                  curMemberInfo.getSex() == 1 ? Gender.Male : Gender.Female, weightInfo.getWeight(),
                  curMemberInfo.getHeight(), curMemberInfo.getMonthsAgeByData(dataDate));

          weightCategory.getAngles();
          mHalfCircleView.cleanBychildWeight();
          mHalfCircleView.postInvalidate();

        } else if (curMemberInfo.getAgeByData(dataDate) < 18) {
          weightCategory =
              StandardsManager.getinstance().getWeightLevel4Juvenile(
                  curMemberInfo.getSex() == 1 ? Gender.Male : Gender.Female, weightInfo.getWeight(),
                  curMemberInfo.getHeight(), curMemberInfo.getAgeByData(dataDate));

          weightCategory.getAngles();
          mHalfCircleView.cleanBychildWeight();
          mHalfCircleView.postInvalidate();
        } else {
          StandardsManager.getinstance().getWeightLevel(weightInfo.getBmi());
          weightCategory =
              StandardsManager.getinstance().getWeightLevel(curMemberInfo, weightInfo.getWeight());

          mHalfCircleView.cleanByWeight();
          mHalfCircleView.postInvalidate();
        }
        // Whichever branch ran, the gauge is reset from the weight category it produced.
        WeightArgs weightArgs = new WeightArgs(weightCategory);
        mHalfCircleView.reset(weightArgs);
        break;

      default:
        break;
    }
  }

  /**
   * Shows BMI to two decimals with no unit and always uses the child BMI gauge args, whatever the
   * member's age.
   */
  private void updateBmiData(LBmiInfo bmiInfo) {
    double weightAngle = bmiInfo.getBmi();
    tvData.setText(FormatUtil.decimalsFromat(2, weightAngle) + "");
    tvUnit.setText("");
    ChildBmiArgs childBmiArgs =
        new ChildBmiArgs(curMemberInfo.getBirthday(), bmiInfo.getCreateDate(), curMemberInfo.getSex(),
            bmiInfo.getBmi());
    mHalfCircleView.reset(childBmiArgs);
  }

  private void updateHeightData(LHeightInfo heightInfo) {
    if (heightUnit.equals("m")) {
      tvUnit.setText(heightUnitCm);
      tvData.setText(FormatUtil.decimalsFromat(2, heightInfo.getHeight()) + "");
    } else if (heightUnit.equals("ft")) {
      tvUnit.setText(heightUnit);
      tvData.setText(FormatUtil.decimalsFromat(2, heightInfo.getHeight_ft()) + "");
    }
    // The gauge gets the metric height even when feet are displayed.
    ChildHightArgs childHightArgs =
        new ChildHightArgs(curMemberInfo.getBirthday(), heightInfo.getCreateDate(), curMemberInfo.getSex(),
            heightInfo.getHeight());
    mHalfCircleView.reset(childHightArgs);
  }

  /**
   * Clamps body-fat percentage to 0–80 and shows it. It then picks the child or adult gauge scale
   * by age at the reading, and finally resets the gauge with sex and the clamped percentage.
   */
  private void updateFatmassData(LWeightInfo weightInfo) {
    double weightAngle = weightInfo.getPbf();
    // For example, 85.3 becomes 80 and -2 becomes 0; 80 is shown as "80.0" because the double is
    // concatenated directly.
    if (weightAngle > 80) {
      weightAngle = 80;
    }
    if (weightAngle < 0) {
      weightAngle = 0;
    }
    // Writes the clamped value back into the caller's object, so the list held by the caller sees
    // the changed pbf.
    weightInfo.setPbf(weightAngle);
    tvData.setText(weightAngle + "");
    tvUnit.setText("%");
    double weight = weightInfo.getWeight();
    WeightEntity weightCategory;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dataDate = new Date();
    try {
      dataDate = sdf.parse(weightInfo.getCreateDate());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (curMemberInfo.getMonthsAgeByData(dataDate) <= 24) {
      weightCategory =
          StandardsManager.getinstance().getWeightLevel4Infant(
              curMemberInfo.getSex() == 1 ? Gender.Male : Gender.Female, weight, curMemberInfo.getHeight(),
              curMemberInfo.getMonthsAgeByData(dataDate));

      weightCategory.getAngles();
      mHalfCircleView.cleanBychildWeight();
      mHalfCircleView.postInvalidate();

      Log.e("重新计算半圆角度", "1  1  " + weightCategory.getHalfroundAngle() + "  " + weight);
    } else if (curMemberInfo.getAgeByData(dataDate) < 18) {
      weightCategory =
          StandardsManager.getinstance().getWeightLevel4Juvenile(
              curMemberInfo.getSex() == 1 ? Gender.Male : Gender.Female, weight, curMemberInfo.getHeight(),
              curMemberInfo.getAgeByData(dataDate));

      weightCategory.getAngles();
      mHalfCircleView.cleanBychildWeight();
      mHalfCircleView.postInvalidate();
      Log.e("重新计算半圆角度", "2  2  " + weightCategory.getHalfroundAngle()  + "  " + weight);

    } else {
      // Adults are categorised from the reading's BMI, while infants and juveniles use weight,
      // height and age.
      weightCategory = StandardsManager.getinstance().getWeightLevel(weightInfo.getBmi());

      mHalfCircleView.cleanByWeight();
      mHalfCircleView.postInvalidate();
      Log.e("重新计算半圆角度", "3  3  " + weightCategory.getHalfroundAngle()  + "  " + weightInfo.getBmi());

    }
    FatMassArgs fatMassArgs = new FatMassArgs(curMemberInfo.getSex(), weightInfo.getPbf());
    mHalfCircleView.reset(fatMassArgs);
  }

  private void updateBloodData(LBloodPressureInfo bloodInfo) {
    if (bloodUnit.equals("mmHg")) {
      // mmHg values are truncated, not rounded: 120.7 shows as "120".
      tvData.setText((int) bloodInfo.getSystolicPressure() + "/" + (int) bloodInfo.getDiastolicPressure());
      tvUnit.setText("mmHg");

    } else if (bloodUnit.equals("kPa")) {
      tvData.setText(FormatUtil.decimalsFromat(1, bloodInfo.getSystolicPressure_kpa()) + "/"
          + FormatUtil.decimalsFromat(1, bloodInfo.getDiastolicPressure_kpa()));
      tvUnit.setText("kPa");
    }
    BloodPressArgs bloodPressure;
    // The gauge always works in mmHg: values are passed directly, or kPa values are converted. Any
    // unit other than "mmHg" takes the conversion path even though the text was left unchanged.
    if (bloodUnit.equals("mmHg")) {
      bloodPressure = new BloodPressArgs(bloodInfo.getSystolicPressure(), bloodInfo.getDiastolicPressure());
    } else {
      bloodPressure =
          new BloodPressArgs(UnitConverUtil.kPa2mmHg(bloodInfo.getSystolicPressure_kpa()),
              UnitConverUtil.kPa2mmHg(bloodInfo.getDiastolicPressure_kpa()));
    }
    mHalfCircleView.reset(bloodPressure);
  }

  /**
   * Returns a zero-length rotation from angle to the same angle. fillAfter keeps the view at that
   * angle, pivoting at half the parent's width and half the view's own height.
   */
  private RotateAnimation setNeedleAnimation(float angle) {
    RotateAnimation animation =
        new RotateAnimation(angle, angle, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setDuration(0);
    animation.setFillAfter(true);
    return animation;
  }
}
