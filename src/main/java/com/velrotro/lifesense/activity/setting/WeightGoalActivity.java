/*
 * Shows the screen where a member sets a weight goal on a horizontal ruler and stores it with an
 * optional target date. onCreate loads the member record, and initUI then builds the ruler and the
 * category bands and scrolls to the stored goal. A repeating timer, started once the scroll view
 * has a width, polls the scroll offset and turns it into a value in the member's current unit.
 * Each new value is shown and passed to a handler that updates the BMI figure and the band color.
 * saveGoal writes both the kg and lb goals, marks the record for sync and closes the screen.
 */
package com.velrotro.lifesense.activity.setting;

import android.app.DatePickerDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.standards.StandardsManager;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.widget.pickers.DatePickerFragment;
import com.velrotro.lifesense.view.SlideRulerView;
import com.velrotro.lifesense.view.WeightGoalView;

import oblavo.vitasigns.android.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeightGoalActivity extends BaseActivity {
	LinearLayout blankLayout;
	ScrollView scrollView;
	boolean isTarget = false;
	RelativeLayout rlt_weight_target, llt_weight_goal,targetDateRl;
	LinearLayout llt_weight_value;
	LinearLayout linearLayout;
	ImageButton btn_weight_jia, btn_weight_jian;
	/**
	 * Width of the horizontal scroll view in pixels, read once it has been laid out; half of it,
	 * divided by 100, is the weight offset of the ruler's centre.
	 */
	int w;
	ImageView iv_weight_goal;
	private SlideRulerView slideRulerView;
	/**
	 * currentX is the selected goal in the current unit (kg or lb); tempCurrentX keeps the
	 * starting value so isChange can detect an edit.
	 */
	double currentX, tempCurrentX;
	double bmi;
	/**
	 * vernierValue is the scroll step in pixels for the plus and minus buttons; the vernierLimit
	 * pair bounds currentX. initVernierValue overwrites all three per unit.
	 */
	int vernierValue = 10;
	double vernierLimit = 300, vernierLimitStart = 30;
	/**
	 * x holds the last scroll offset; the ruler poll and the plus and minus buttons both read and
	 * write it.
	 */
	int x, loadState = 0, screenHeight = 0;
	View itemView;
	LMemberInfoDao memberInfoDao;
	List<WeightEntity> categories = new ArrayList<WeightEntity>();
	/**
	 * eachMax and eachColor run parallel to categories: the upper bound of each band in the
	 * display unit, and its color.
	 */
	List<Double> eachMax = new ArrayList<Double>();
	List<Integer> eachColor = new ArrayList<Integer>();
	boolean tempIsTarget;
	boolean isRunning;
	WeightGoalView goalView;
	TextView tv_cur_unit;
	Button btn_target;
	TextView btn_date;
	TextView tv_weight_value, tv_weight_value2, tv_weight_value3,
	tv_weight_value4, tv_weight_value5;
	LMemberInfo memberInfo;
	// 临时变量，缓存体重目标的日期
	String tempGoalDate;
	HorizontalScrollView horizontalScrollView;
	double height;
	double tempVernier = 7;
	LayoutInflater inflater;
	private PopupWindow popup;
	String curMemberId = "";
	boolean isSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Loaded before the base class runs because initUI and the handlers read memberInfo and
		// height.
		initDaoData();
		super.onCreate(savedInstanceState);
		setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void initDaoData() {
		// The member id comes from the launching intent; findLMemInfoById's result is used without
		// a null check, so the id must match a stored member.
		curMemberId = getIntent().getStringExtra("curMemberId");

		memberInfoDao = LMemberInfoDao.getInstance();
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		height = memberInfo.getHeight();
	}

	private void initWeightTargetDate() {

		// Falls back to today when the stored date is null, empty or the literal text "null". On a
		// parse failure cal keeps the current time, so today is used as well.
		String tempWeightTargetDate = memberInfo.getWeightTargetDate();
		RLog.i("tempWeightTargetDate", "tempWeightTargetDate:"
				+ tempWeightTargetDate);
		Calendar cal = Calendar.getInstance();
		if (tempWeightTargetDate != null && tempWeightTargetDate.length() != 0
				&& !tempWeightTargetDate.equals("null")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				cal.setTime(sdf.parse(tempWeightTargetDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		btn_date.setText(DateUtil.dateStrOutputer(this, cal, "MM-dd-yyyy", ""));
		// The Calendar kept in the tag is what the picker starts from and what saveGoal formats,
		// so the tag, not the shown text, is the source of truth.
		btn_date.setTag(cal);
	}

	protected void initUI() {
		super.initUI();
		super.initCurUnit();
		mDialogUtil = new DialogUtil();
		mDialogUtil.showLoadingDialog(this);
		// Runs before the layout is built so the limits and steps match curWeightUnit.
		initVernierValue();
		setCenterView(R.layout.activity_weight_goal);
		setTopText(R.string.targetWeight_lineText);
		setRightButton(R.drawable.selector_save, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveGoal();
			}
		});
		blankLayout = (LinearLayout) findViewById(R.id.blank_layout);
		scrollView = (ScrollView) findViewById(R.id.main_scrollview);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		tv_cur_unit = (TextView) findViewById(R.id.cur_goal_unit);

		btn_weight_jia = (ImageButton) findViewById(R.id.weight_goal_jia);
		btn_weight_jian = (ImageButton) findViewById(R.id.weight_goal_jian);
		rlt_weight_target = (RelativeLayout) findViewById(R.id.weight_target_rlt);
		targetDateRl = (RelativeLayout) findViewById(R.id.traget_date_rl);
		btn_date = (TextView) findViewById(R.id.weight_goal_date_btn);
		btn_target = (Button) findViewById(R.id.weight_goal_target_btn);
		linearLayout = (LinearLayout) findViewById(R.id.horizontalScrollLinearLayout);
		slideRulerView = new SlideRulerView(this);


		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
		llt_weight_goal = (RelativeLayout) findViewById(R.id.weight_goal_tv);
		iv_weight_goal = (ImageView) findViewById(R.id.weight_goal_iv);

		inflater = LayoutInflater.from(this);
		Log.i("Csv", "memberInfo.getHeight()-->" + memberInfo.getHeight());
		// The category bands come from the member's height in kg; each band's maximum is converted
		// to lb when the display unit is not kg.
		categories = StandardsManager.getinstance()
				.getWeightCategoryRanges(memberInfo.getHeight());

		for (WeightEntity weightCategory : categories) {
			if (curWeightUnit.equalsIgnoreCase("kg")) {
				eachMax.add(weightCategory.getWeightMaxRange());
			} else {
				eachMax.add(UnitConverUtil.kg2lb(weightCategory
						.getWeightMaxRange()));
			}
			eachColor.add(weightCategory.getColor());
			Log.e("color  max",
					weightCategory.getColor()
							+ "  "
							+ weightCategory.getWeightMaxRange());
		}

		// 屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int srceenW = dm.widthPixels;

		// 人物
		int sex = memberInfo.getSex();
		// A sex value of 0 picks the female figure; any other value picks the male one. The figure
		// stays hidden until the first ruler message arrives.
		if (sex == 0) {
			iv_weight_goal.setImageResource(R.drawable.weight_goal_wenam);
		} else {
			iv_weight_goal.setImageResource(R.drawable.weight_goal_man);
		}
		iv_weight_goal.setVisibility(View.INVISIBLE);

		goalView = new WeightGoalView(this, srceenW);
		// 防止白色，设置alpha值为透明
		goalView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		goalView.setZOrderOnTop(true);
		goalView.setValue("");
		llt_weight_goal.addView(goalView);
		tv_cur_unit.setText(curWeightUnit);
		if (curWeightUnit.equals("kg")) {
			// A goal of zero or less means none was set, so the current weight in the same unit is
			// used as the starting goal.
			if (memberInfo.getWeightGoal() <= 0) {
				memberInfo.setWeightGoal(memberInfo.getWeight());
			}
			currentX = memberInfo.getWeightGoal();
			iv_weight_goal.setImageLevel((int) memberInfo.getBmi());
		} else {
			if (memberInfo.getWeightGoal_pound() <= 0) {
				memberInfo.setWeightGoal_pound(memberInfo.getWeight_pound());
			}
			currentX = memberInfo.getWeightGoal_pound();
			iv_weight_goal.setImageLevel((int) memberInfo.getBmi());
		}
		tempCurrentX = currentX;
		// A stored weightTarget of 1 means the goal is switched on.
		isTarget = memberInfo.getWeightTarget() == 1;
		tempIsTarget = isTarget;
		updateTarget();
		// 初始化多指标标尺控件大小
		float maxNumber;
		// The ruler tops out at 300 kg, or 661.5 lb, the same 300 kg converted, and this matches
		// vernierLimit.
		if (curWeightUnit.equals("kg")) {
			maxNumber = 300.0F;
		} else {
			//kg2Lb
			maxNumber = 661.5F;
		}
		 
		//添加标尺控件
		linearLayout.addView(slideRulerView);
		double []sections =new double [categories.size()];
		int []sectionColors =new int [categories.size()];
		// 最后一个区间的颜色单独传入
		for(int index=0;index<categories.size()-1;index++){
			if(curWeightUnit.equalsIgnoreCase("kg"))
				sections[index]= categories.get(index).getWeightMaxRange();
			else
				sections[index]= UnitConverUtil.kg2lb(categories.get(index).getWeightMaxRange());
			sectionColors[index]=categories.get(index).getColor();
		}
		slideRulerView.initRuler(maxNumber, 20,sections,sectionColors,
				categories.get(categories.size()-1).getColor());
			 
		
		initWeightTargetDate();
		goalView.setColor(TextColor(currentX));
		horizontalScrollView.setMinimumWidth(33000);
		
		// Posted so the scroll view has been measured. The offset puts currentX at the view's
		// centre at 100 pixels per unit: with currentX 70 and w 1080, (70 - 5.4) * 100 = 6460.
		horizontalScrollView.post(new Runnable() {

			@Override
			public void run() {
				w = horizontalScrollView.getWidth();
				horizontalScrollView.scrollTo((int) Math.round((currentX - w / 200.0) * 100),
						0);
				isRunning = true;
				// The poll starts only here, so no value is read before the first scroll position
				// is set.
				startRulerTask();
			}
		});
	}

	/**
	 * kg moves 0.1 kg per button press (10 px at 100 px per unit) within 30 to 300; lb moves 0.2
	 * lb (20 px) within 66.3 to 661.5.
	 */
	public void initVernierValue() {
		if (curWeightUnit.equals("kg")) {
			vernierValue = 10;
			vernierLimit = 300;
			vernierLimitStart = 30;
			tempVernier = 5;
		}else {
			vernierValue = 20;
			vernierLimit = 661.5;
			vernierLimitStart = 66.3;
			tempVernier = 7;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Leaving by back always saves, so there is no way to discard an edit through back.
	 */
	@Override
	public void onBackPressed() {
		saveGoal();
	};

	/**
	 * isSave becomes true when the toggle, the value or the stored date differs from the starting
	 * value.
	 */
	public void isChange() {
		if (tempIsTarget == isTarget && tempCurrentX == currentX
				&& tempGoalDate.equals(memberInfo.getWeightTargetDate())) {
			isSave = false;
		} else {
			isSave = true;
		}

	}

	/**
	 * Inflates one ruler tick for each integer from num * 100 to (num + 1) * 100 inclusive, so num
	 * 0 gives the 101 ticks 0 to 100, each colored by the band that contains it.
	 */
	public void initLinearLayout(LinearLayout layout, int num) {
		int i;
		for (i = num * 100; i <= (num + 1) * 100; i++) {
			itemView = inflater.inflate(R.layout.ruler, null);
			tv_weight_value = (TextView) itemView
					.findViewById(R.id.weight_value_tv);
			llt_weight_value = (LinearLayout) itemView
					.findViewById(R.id.weight_value_color);
			// Only three- and four-band layouts are colored; any other count leaves the tick's
			// default background.
			if (categories.size() == 4) {
				if (i < eachMax.get(0)) {
					llt_weight_value.setBackgroundColor(eachColor.get(0));
				}
				if (i >= eachMax.get(0) && i < eachMax.get(1)) {
					llt_weight_value.setBackgroundColor(eachColor.get(1));
				}
				if (i >= eachMax.get(1) && i < eachMax.get(2)) {
					llt_weight_value.setBackgroundColor(eachColor.get(2));
				}
				if (i >= eachMax.get(2)) {
					llt_weight_value.setBackgroundColor(eachColor.get(3));
				}

			} else if (categories.size() == 3) {
				if (i < eachMax.get(0)) {
					llt_weight_value.setBackgroundColor(eachColor.get(0));
				}
				if (i >= eachMax.get(0) && i < eachMax.get(1)) {
					llt_weight_value.setBackgroundColor(eachColor.get(1));
				}
				if (i >= eachMax.get(1)) {
					llt_weight_value.setBackgroundColor(eachColor.get(2));
				}
			}
			tv_weight_value.setText(i + "");

			layout.addView(itemView);

		}
	}

	public void initListener() {
		
		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		btn_target.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling updates both the visible controls and memberInfo's weightTarget right
				// away.
				isTarget = !isTarget;
				updateTarget();
			}
		});

		btn_weight_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Moving the scroll offset is enough: the ruler poll sees the new offset and
				// recomputes currentX, the clamping and the display.
				x = x + vernierValue;
				horizontalScrollView.post(new Runnable() {
					@Override
					public void run() {
						horizontalScrollView.scrollTo(x, 0);
					}
				});

			}
		});
		btn_weight_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				x = x - vernierValue;
				horizontalScrollView.post(new Runnable() {
					@Override
					public void run() {
						horizontalScrollView.scrollTo(x, 0);
					}
				});
			}
		});

		// This listener replaces the empty one set above on the same view.
		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}

	/**
	 * 弹出日期选择器
	 */
	private void showDatePicker() {
		DatePickerDialog.OnDateSetListener lis = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A fresh Calendar keeps the current time of day; only the year, month and day
				// come from the picker.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				btn_date.setText(DateUtil.dateStrOutputer(
						WeightGoalActivity.this, cal, "MM-dd-yyyy", ""));
				btn_date.setTag(cal);
			}
		};
		DatePickerFragment dpf = new DatePickerFragment();
		// The initial date is read from btn_date's tag, so initWeightTargetDate must have run
		// first.
		Calendar selectedCal = (Calendar) btn_date.getTag();
		dpf.init(lis, selectedCal.get(Calendar.YEAR),
				selectedCal.get(Calendar.MONTH),
				selectedCal.get(Calendar.DAY_OF_MONTH));
		dpf.show(getSupportFragmentManager(), "");
	}

	/**
	 * 转换日期
	 * @return: Date
	 */
	public Date getCurrentSetDate(TextView birthday) {
		// Parses the view's text as yyyy-MM-dd and returns null when the text does not match that
		// pattern.
		Date date = null;
		String tempCreatDate = birthday.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(tempCreatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Picks the band color for a value using the half-open ranges of eachMax. For example, with
	 * three bands and maxima 50 and 70, a value of 65 gets the second color and 70 gets the third.
	 * Band counts other than 3 or 4 return 0.
	 */
	public int TextColor(double value) {
		int color = 0;
		if (categories.size() == 4) {
			if (value < eachMax.get(0)) {
				color = eachColor.get(0);
			}
			if (value >= eachMax.get(0) && value < eachMax.get(1)) {
				color = eachColor.get(1);
			}
			if (value >= eachMax.get(1) && value < eachMax.get(2)) {
				color = eachColor.get(2);
			}
			if (value >= eachMax.get(2)) {
				color = eachColor.get(3);
			}

		} else if (categories.size() == 3) {
			if (value < eachMax.get(0)) {
				color = eachColor.get(0);
			}
			if (value >= eachMax.get(0) && value < eachMax.get(1)) {
				color = eachColor.get(1);
			}
			if (value >= eachMax.get(1)) {
				color = eachColor.get(2);
			}
		}
		return color;
	}

	/**
	 * Keeps the on or off state in step across the target row, the date row, the button image, the
	 * goal view's drawing and memberInfo.
	 */
	public void updateTarget() {
		if (isTarget) {

			rlt_weight_target.setVisibility(View.VISIBLE);
			targetDateRl.setVisibility(View.VISIBLE);
			btn_target.setBackgroundResource(R.drawable.lifesence_weight_goal_button_on);
			goalView.setDraw(true);
			memberInfo.setWeightTarget(1);
		} else {

			rlt_weight_target.setVisibility(View.INVISIBLE);
			targetDateRl.setVisibility(View.INVISIBLE);
			btn_target.setBackgroundResource(R.drawable.lifesence_weight_goal_button_off);
			goalView.setDraw(false);
			memberInfo.setWeightTarget(0);
		}
	}

	private Handler goalHandler = new Handler() {
		// 函数功能 ： 处理消息并对界面进行修改
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The first message after start-up closes the loading dialog and shows the figure, so
			// both wait for the first ruler reading.
			if (!iv_weight_goal.isShown()) {
				DialogUtil.dismissDialog();
				iv_weight_goal.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {

			// 根据当前体重刷新BMI图像和颜色
			case 1:
				if (curWeightUnit.equals("kg")) {
					// The weight is rounded half-up to one decimal before the BMI so the figure
					// matches the shown value; in lb it is converted to kg first, because height
					// is in the member's stored units.
					BigDecimal bd = new BigDecimal(currentX);
					double tempWeihgt = bd.setScale(1, bd.ROUND_HALF_UP)
							.doubleValue();
					bmi = UnitConverUtil.countBmi(tempWeihgt, height);
					RLog.i("WeightGoalActivity", "int bmi:" + (int) (bmi * 10));
					// At 130 kg or more (286.6 lb in the lb branch) the BMI is fixed at 50.8,
					// which sets the highest image level used here.
					if (tempWeihgt >= 130) {
						bmi = 50.8;
					}
				} else {
					BigDecimal bd = new BigDecimal(currentX);
					double tempWeihgt = bd.setScale(1, bd.ROUND_HALF_UP)
							.doubleValue();
					bmi = UnitConverUtil.countBmi(
							UnitConverUtil.lb2kg(tempWeihgt), height);
					RLog.i("WeightGoalActivity", "bmi:" + bmi + ",tempWeihgt:"
							+ tempWeihgt);
					if (tempWeihgt >= 286.6) {
						bmi = 50.8;
					}
				}
				// The image level is the BMI times 10, truncated: a BMI of 22.57 gives level 225.
				iv_weight_goal.setImageLevel((int) (bmi * 10));
				goalView.setColor(TextColor(currentX));
				break;
			default:
				break;
			}
		}

	};
	private int lastScrollX = 0;
	/**
	 * The poll starts 1000 ms after scheduling and repeats every 100 ms.
	 */
	private long rulerDelay = 1000;
	private long rulerPeriod = 100;

	private RulerTimerTask rulerTimerTask;
	private Handler rulerHandler = new Handler();
	private Timer rulerTimer = null;

	/**
	 * The timer thread only posts rulerRunnable to the main thread, so all view access happens on
	 * the UI thread.
	 */
	class RulerTimerTask extends TimerTask {
		public void run() {
			rulerHandler.post(rulerRunnable);
		}
	}

	private Runnable rulerRunnable = new Runnable() {
		public void run() {

			x = horizontalScrollView.getScrollX();

			// 如果x发生变化拉，刷新ScrollView,直至x不变化
			if (lastScrollX != x) {
				lastScrollX = x;
				// Inverse of the scroll mapping: offset 6460 with w 1080 gives 64.6 + 5.4 = 70.0.
				currentX = x / 100.0 + w / 200.0;
				// Out-of-range values are clamped and the view is scrolled back; that scroll
				// changes the offset again, and the next poll reads the clamped value.
				if (currentX > vernierLimit) {
					currentX = vernierLimit;
					RLog.i("WeightGoalActivity", "大于  currentX:" + currentX
							+ ",vernierLimit:" + vernierLimit);
					Log.i("Csv", "大于  currentX:" + currentX + ",vernierLimit:"
							+ vernierLimit);
					horizontalScrollView.post(new Runnable() {
						@Override
						public void run() {
							horizontalScrollView
									.scrollTo(
											(int) Math.round((currentX - w / 200.0) * 100),
											0);
						}
					});
				}
				if (currentX < vernierLimitStart) {
					currentX = vernierLimitStart;
					horizontalScrollView.post(new Runnable() {
						@Override
						public void run() {
							horizontalScrollView
									.scrollTo(
											(int) Math.round((currentX - w / 200.0) * 100),
											0);
						}
					});
				}
				// The label always shows exactly one decimal, such as 70.0.
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(1);
				df.setMinimumFractionDigits(1);
				goalView.setValue(df.format(currentX) + "");

				// Message 1 asks goalHandler to recompute the BMI image and the band color for the
				// new currentX.
				Message message = new Message();
				message.what = 1;
				goalHandler.sendMessage(message);
			}

		}
	};

	private void startRulerTask() {
		// Cancels any earlier timer so repeated starts never leave two polls running.
		stopRulerTask();
		rulerTimerTask = new RulerTimerTask();
		rulerTimer = new Timer();
		rulerTimer.schedule(rulerTimerTask, rulerDelay, rulerPeriod);
	}

	private void stopRulerTask() {
		if (null != rulerTimer) {
			rulerTimer.cancel();
			rulerTimer = null;
		}
		if (null != rulerTimerTask) {
			rulerTimerTask.cancel();
			rulerTimerTask = null;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped and queued posts and messages are dropped before clearCache nulls
		// the fields they read.
		stopRulerTask();
		rulerHandler.removeCallbacksAndMessages(null);
		goalHandler.removeCallbacksAndMessages(null);
		isRunning = false;
		clearCache();
	}

	public void clearCache() {
		try {
			if (categories != null) {
				categories.clear();
				categories = null;
			}
			if (eachMax != null) {
				eachMax.clear();
				eachMax = null;
			}
			if (eachColor != null) {
				eachColor.clear();
				eachColor = null;
			}
			memberInfo = null;
			slideRulerView = null;
			goalView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存目标体重
	 */
	public void saveGoal() {
		// Both units are stored. The converted value is capped at the ruler's maximum in that
		// unit, 661.5 lb or 300 kg.
		if (curWeightUnit.equals("kg")) {
			memberInfo.setWeightGoal(currentX);
			double weightGoalPound = UnitConverUtil.kg2lb(currentX);
			if(weightGoalPound> 661.5){
				weightGoalPound = 661.5;
			}
			memberInfo.setWeightGoal_pound(weightGoalPound);

		} else {
			double weightGoalKg = UnitConverUtil.lb2kg(currentX);
			if(weightGoalKg> 300){
				weightGoalKg = 300;
			}
			memberInfo.setWeightGoal(weightGoalKg);
			memberInfo.setWeightGoal_pound(currentX);
		}

		if (isTarget) {
			memberInfo.setWeightTarget(1);
		} else {
			memberInfo.setWeightTarget(0);
		}
		// 更新时间
		memberInfo.setUpdateTime(System.currentTimeMillis() + "");
		memberInfo.setWeightTargetDate(DateUtil.dateStrOutputer(this,
				(Calendar) btn_date.getTag(), "yyyy-MM-dd", ""));

		// 设置成待同步状态
		memberInfo.setPendingSync(1);

		memberInfoDao.update(memberInfo);
		// The record is written before the screen closes, so the caller sees the new goal when it
		// resumes.
		finish();

	}

}
