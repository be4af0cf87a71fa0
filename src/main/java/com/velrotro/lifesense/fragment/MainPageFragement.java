/*
 * Shows the main health page for the member chosen in shared preferences: a weight and fat pager,
 * blood pressure, pedometer and child weight, height and BMI cards, a rotating health advice line,
 * an unknown-data badge, and buttons for share, edit, settings and adding data. update() starts a
 * worker thread that reloads the member, units and unknown-record count, then posts message codes
 * to handler so view work runs on handler's looper thread. There, updateView() rebuilds the card
 * list through initSquence() and handleViews(). The bus is registered from onResume() to onPause()
 * and delivers refresh, member-removal, device-conflict and server-response events. Advice
 * rotation is a chain of MSG_SHOW_ADVICE messages, each posting the next.
 */
package com.velrotro.lifesense.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.DeviceDialogActivity;
import com.velrotro.lifesense.activity.MainEditActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.ModifyPswDialogActivity;
import com.velrotro.lifesense.activity.datadetail.AddDataActivity;
import com.velrotro.lifesense.activity.datadetail.BloodPressureActivity;
import com.velrotro.lifesense.activity.datadetail.ChildBmiActivity;
import com.velrotro.lifesense.activity.datadetail.HealthAdvicesListActivity;
import com.velrotro.lifesense.activity.datadetail.HeightActivity;
import com.velrotro.lifesense.activity.datadetail.NewestActivity;
import com.velrotro.lifesense.activity.datadetail.SportActivity;
import com.velrotro.lifesense.activity.datadetail.WeightActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.activity.share.ShareMainActivity;
import com.velrotro.lifesense.control.LeftFragRespond;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.event.DeviceConflictEvent;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.HealthAdviceHolder;
import com.velrotro.lifesense.sdk.util.ImageCacheUtil;
import com.velrotro.lifesense.sdk.util.NLog;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.widget.pulltorefresh.PullToRefreshBase;
import com.velrotro.lifesense.sdk.widget.pulltorefresh.PullToRefreshScrollView;
import com.velrotro.lifesense.utils.ItemInfoUtil;
import com.velrotro.lifesense.utils.ItemViewFactory;
import com.velrotro.lifesense.view.CirclePageIndicator;
import com.velrotro.lifesense.view.HealthAttrViewPager;
import com.velrotro.lifesense.view.MainItemView;
import com.velrotro.lifesense.view.PathView;
import com.velrotro.lifesense.view.PedometerItemView;
import com.velrotro.lifesense.view.SlidingView;

import oblavo.vitasigns.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Slide open and close only toggle station_m. The pull-to-refresh score callback turns the weight
 * and fat pager to a page.
 */
public class MainPageFragement extends Fragment implements
		SlidingView.OnScrollOpenListener, SlidingView.OnScrollCloseListener,
		PullToRefreshBase.OnScoreListener {
	public static final String TAG = "MainPageFragement";
	/**
	 * The handler switch relies on every message code being distinct: 898, 57, 555, 107, 998, 997,
	 * 9, 0, 111, 12 and 999 never collide.
	 */
	protected static final int Update_View_Msg = 898;
	DialogUtil dialogUtil;
	LFamilyInfoDao lFamilyInfoDao;
	LBloodPressureInfoDao lBloodPressureInfoDao;
	LWeightInfoDao lWeightInfoDao;
	LSportInfoDao lSportInfoDao;
	LDeviceInfoDao lDeviceInfoDao;
	LDeviceUserInfoDao lDeviceUserInfoDao;
	LHealthAdviceDao lHealthAdviceDao;
	VolleyRequester requester;
	private ImageView titleIv;
	Button famillyLeftBtn;
	Button menusRightBtn;
	Button btnShare;
	Button btnEdit;
	// 用户名
	private TextView userNameTv;
	// 用户头像
	private ImageView headPicIv;
	// 添加数据图标
	private ImageView addUserIv;
	// 健康建议
	TextView tv_health_advice;
	ImageView imageView;
	private Button station_m;
	/**
	 * Advices for the current member, in the order held by holder. showAdvice() walks it by
	 * showPosition.
	 */
	List<LHealthAdvices> showList;
	List<LHealthAdvices> updateList;
	Timer showTimer;
	TimerTask showTimerTask;
	private final int MSG_SHOW_DEFAULT = 57;
	private final int MSG_UPDATE = 555;
	/**
	 * dft, curDate and curDateL are set once in onCreateView and describe the start of the day the
	 * view was created.
	 */
	SimpleDateFormat dft;
	Date curDate;
	long curDateL;
	MyApplication mApp;
	/**
	 * Family key read from shared preferences. Member ids are stored per family under it.
	 */
	String curFamilyId = "";
	LFamilyInfo family;
	LFamilyInfoDao familyInfoDao;
	TextView tv_weightkg, tv_weightunit, tv_time, tv_weightTile, tv_bloodValue;
	PathView weightPath, fatPath, bloodPath;
	LMemberInfoDao lMemberInfoDao;
	LBloodPressureInfoDao bpInfoDao;
	LWeightInfoDao weightInfoDao;
	String weightUnit, bloodUnit, heightUnit;
	/**
	 * Id of the member being shown. Worker threads, bus callbacks and the handler all read and
	 * replace it.
	 */
	String curMemberId;
	int walkingTarget;
	Handler asynHandler;
	int w, h;
	ViewPager viewPager;
	ArrayList<View> viewList;
	ViewGroup group;
	View layout;
	ImageView[] imageViews;
	View red, blue, green;
	View cwView, cbView;
	View chView;
	List<Button> heathSourceTip;
	LMemberInfo lMemberInfo;
	private LinearLayout mainFragLayout;
	private Button unknowDataIv;
	private HealthAttrViewPager vp_attr;
	private CirclePageIndicator wattr_indicator;
	private HealthAttrPagerAdapter wattr_adapter;
	private RelativeLayout item_health_attr;
	/**
	 * Assigned by the pager adapter when it creates the weight page, not by handleViews.
	 */
	MainItemView weightView = null;
	MainItemView fatView = null;
	MainItemView bloodView = null;
	MainItemView childWeightView = null;
	MainItemView childHeightView = null;
	MainItemView childBmiView = null;
	PedometerItemView pedometerView = null;
	View fatLayout;
	List<LWeightInfo> weightList;
	List<LWeightInfo> fatWeightList;
	List<LBloodPressureInfo> bloodList;
	List<LHeightInfo> childHeights = new ArrayList<LHeightInfo>();
	List<LBmiInfo> childBmis = new ArrayList<LBmiInfo>();
	PathView childWeightPath, childHeightPath, childBmiPath;
	LayoutInflater inflater;
	ScrollView mScrollView;
	PullToRefreshScrollView mPullRefreshScrollView;
	ItemInfoUtil mItenInfoUtil;
	/**
	 * Written by onDeviceConflict and read when MSG_DEVICE_FLAG is handled, so it holds the most
	 * recent conflict's type.
	 */
	int deleteDeviceType;
	RelativeLayout rlt_pathLayout;
	boolean child;
	View mView;
	int selectpage;
	RelativeLayout menusRightLayout;
	/**
	 * Count of weight records with no owner in the family. It is written on the update thread and
	 * read by showUnknowData() and the badge click.
	 */
	int num;
	Bitmap bpWeight;
	Bitmap bpFat;
	Bitmap bpBlood;
	Bitmap bpChildWeight;
	Bitmap bpChildHeight;
	Bitmap bpChildBmi;
	Bitmap bpPedometer;
	float preX;
	/**
	 * Supplies each member's sorted advice list to startAdviceTask().
	 */
	private HealthAdviceHolder holder;
	LinearLayout lyMain;
	ScrollView scrollView;
	private final int MSG_SHOW_ADVICE = 107;
	private final int MSG_5_MIN_SWITHC = 998;
	private final int SHOW_CENTER = 997;
	private final int MSG_DEVICE_FLAG = 9;
	private final int SAVE_MEMBER_SUCCESS = 0;
	private final int MSG_SHARE = 111;
	private final int FLAG_SHOW_UNKNOW = 12;
	private final int UPDATE_NAME = 999;
	private SharePreUtil sharePreUtil;
	private Bitmap headPicBp;
	/**
	 * Milliseconds between advices. startAdviceTask() sets it to 5000 before the first
	 * MSG_SHOW_ADVICE.
	 */
	private int showTime;
	/**
	 * Index in showList of the advice showAdvice() will show next.
	 */
	private int showPosition;
	/**
	 * One-shot flag: updateView() clears it and posts SHOW_CENTER when it was set.
	 */
	boolean isUpdateShowCenter;
	/**
	 * When true, tv_health_advice is not looked up in initView() and no default advice is posted.
	 */
	boolean BEFORE_EDIT = false;
	int healthPoint;
	/**
	 * Created with the fragment, so handleMessage runs on the looper of the thread that built it.
	 * Worker threads and bus callbacks post codes here instead of touching views themselves.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DEFAULT:
				// Falls back to the newest stored advice. INVISIBLE rather than GONE keeps the
				// line's space, so the layout does not jump.
				String advice = LHealthAdviceDao.getInstance()
						.getLatestAdviceStrByMemId(curMemberId);
				tv_health_advice.setText(advice);
				tv_health_advice.setVisibility(advice.isEmpty() ? View.INVISIBLE : View.VISIBLE);
				break;

			case MSG_UPDATE:
				update();
				break;

			case Update_View_Msg:
				updateView();
				break;
			case MSG_SHOW_ADVICE:
				showAdvice();
				break;
			case SHOW_CENTER:
				showMainFragement();
				break;
			case MSG_DEVICE_FLAG:
				showDeviceDialog(deleteDeviceType);
				break;
			// Reached after the server confirms a member save (type 10, code 200). Clearing the
			// pending-sync flag stops the record from being sent again.
			case SAVE_MEMBER_SUCCESS:
				lMemberInfo.setPendingSync(0);
				lMemberInfoDao.update(lMemberInfo);
				break;
			// Posted 500 ms after the loading dialog appears. The delay lets the dialog show
			// before the cards are snapshotted.
			case MSG_SHARE:
				DialogUtil.dismissDialog();
				shareProcess();
				break;
			case FLAG_SHOW_UNKNOW:
				showUnknowData();
				break;
			// Posted by updateData() from the worker thread so the name is set on the handler
			// thread.
			case UPDATE_NAME:
				userNameTv.setText(lMemberInfo.getName());
				break;
			}
		}
	};

	boolean isLeft = false;

	/**
	 * Order matters here. DAOs and preferences come first, then the member id is resolved, then
	 * units and lists. initView() needs lMemberInfo for the pager adapter, and initListener()
	 * needs the views. update() runs last and fills everything in asynchronously.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		requester = VolleyRequester.getInstance(getActivity());
		// Formatting then parsing drops the time of day. For example, 14:30 today becomes 00:00
		// today in the local zone, and curDateL holds that instant in milliseconds.
		dft = new SimpleDateFormat("yyyy-MM-dd");
		Date tmpDate = new Date();
		String curDateStr = dft.format(tmpDate);
		try {
			curDate = dft.parse(curDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		curDateL = curDate.getTime();
		mApp = (MyApplication) getActivity().getApplication();
		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		lWeightInfoDao = LWeightInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		lHealthAdviceDao = LHealthAdviceDao.getInstance();
		lHeightInfoDao = LHeightInfoDao.getInstance();
		lBmiInfoDao = LBmiInfoDao.getInstance();
		holder = HealthAdviceHolder.getInstance();
		this.inflater = inflater;
		asynHandler = new Handler();
		sharePreUtil = new SharePreUtil(getActivity());
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		dialogUtil = DialogUtil.instance();

		lMemberInfoDao = LMemberInfoDao.getInstance();
		bpInfoDao = LBloodPressureInfoDao.getInstance();
		weightInfoDao = LWeightInfoDao.getInstance();
		// When no member is stored for the family, the first member is used and persisted. A
		// family with no members closes the host and returns no view.
		if (curMemberId.equals("")) {
			List<LMemberInfo> members = lMemberInfoDao
					.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
			if (members.size() == 0) {
				this.getActivity().finish();
				return null;
			} else {
				curMemberId = members.get(0).getMemberId();
				sharePreUtil.putMemberId(curFamilyId, curMemberId);
			}

		}

		updateUnit();
		weightList = new ArrayList<LWeightInfo>();
		fatWeightList = new ArrayList<LWeightInfo>();
		bloodList = new ArrayList<LBloodPressureInfo>();
		// Read again from preferences. After the fallback above it equals the id just stored.
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		mView = initView(inflater);
		// Empty text makes updateView() load the newest advice on the first pass.
		tv_health_advice.setText("");
		initListener();
		update();
		return mView;
	}

	/**
	 * Inflates the page and looks up its views, some with ids from the SDK resources. It wires
	 * pull-to-refresh: a pull from the start syncs and runs GetDataTask, and a pull from the end
	 * finishes at once. The weight and fat pager block is built here but is added to
	 * mainFragLayout later, by handleViews().
	 */
	private View initView(LayoutInflater inflater) {
		ViewGroup mView = (ViewGroup) inflater.inflate(
				R.layout.main_page_fragment, null);
		lyMain = (LinearLayout) mView.findViewById(R.id.ly_main);
		btnShare = (Button) mView.findViewById(R.id.btn_share);
		btnEdit = (Button) mView.findViewById(R.id.btn_edit);
		titleIv = (ImageView) mView
				.findViewById(com.velrotro.lifesense.sdk.R.id.iv_center);
		scrollView = (ScrollView) mView
				.findViewById(com.velrotro.lifesense.sdk.R.id.scrollView1);
		famillyLeftBtn = (Button) mView.findViewById(R.id.bt_left);
		menusRightBtn = (Button) mView.findViewById(R.id.bt_right);
		userNameTv = (TextView) mView.findViewById(R.id.user_name);
		headPicIv = (ImageView) mView.findViewById(R.id.user_pic_iv);
		addUserIv = (ImageView) mView.findViewById(R.id.add_flag);
		// tv_health_advice is used unconditionally at the end of this method, so it must be found
		// here.
		if (!BEFORE_EDIT) {
			tv_health_advice = (TextView) mView
					.findViewById(R.id.tv_health_advice);
		}
		station_m = (Button) mView.findViewById(R.id.station_m);
		famillyLeftBtn.setBackgroundResource(R.drawable.selector_btn_main_member);
		menusRightBtn.setBackgroundResource(R.drawable.selector_main_setting);
		titleIv.setBackgroundResource(R.drawable.ifesense_logo);
		unknowDataIv = (Button) mView
				.findViewById(com.velrotro.lifesense.sdk.R.id.unknow_data);
		mainFragLayout = (LinearLayout) mView
				.findViewById(R.id.main_fragment_linear_layout);
		tv_health_advice.setVisibility(View.INVISIBLE);

		mPullRefreshScrollView = (PullToRefreshScrollView) mView
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						PullToRefreshBase.Mode currentMode = refreshView.getCurrentMode();

						switch (currentMode) {
						case PULL_FROM_START:
							// Do work to refresh the list here.
							NetworkUtil.getInstance(getActivity()).sync();
							new GetDataTask().execute();
							break;
						// Falls through to default, which only breaks.
						case PULL_FROM_END:
							mPullRefreshScrollView.onRefreshComplete();
						default:
							break;
						}
					}
				});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnScoreListener(this);
		// Inflated once and re-added on every rebuild. initSquence() removes all children first,
		// so adding it again does not fail because the view already has a parent.
		item_health_attr = (RelativeLayout) inflater.inflate(
				R.layout.item_health_attr, null);
		vp_attr = (HealthAttrViewPager) item_health_attr
				.findViewById(R.id.vp_attr);
		wattr_adapter = new HealthAttrPagerAdapter(lMemberInfo);
		vp_attr.setAdapter(wattr_adapter);
		// Alias that scorePage() uses to turn the weight and fat pager.
		viewPager = vp_attr;
		wattr_indicator = (CirclePageIndicator) item_health_attr
				.findViewById(R.id.indicator);
		wattr_indicator.setFillColor(Color.WHITE);
		wattr_indicator.setViewPager(vp_attr);
		return mView;
	}

	/**
	 * Rebuilds the card list from scratch. It reloads the member, takes the kit order first for
	 * members under 18 and the general order first otherwise (age 17 puts kit first, age 18 puts
	 * general first), and clears the layout and pager pages. Each key in either order list needs
	 * an entry in showMap, because the Boolean is unboxed into isShow.
	 */
	public void initSquence(LayoutInflater inflater, View mView) {
		lMemberInfo = lMemberInfoDao.findLMemInfoById(lMemberInfo.getMemberId());
		mItenInfoUtil = ItemInfoUtil.getInstance(mView.getContext());
		HashMap<String, Boolean> showMap = mItenInfoUtil.getShowMap(lMemberInfo);
		List<String> resultList = new ArrayList<String>();
		List<String> gList = mItenInfoUtil.getGeneralOrder(lMemberInfo);
		List<String> kList = mItenInfoUtil.getKitOrder(lMemberInfo);
		if (lMemberInfo.getAge()<18){
			resultList.addAll(kList);
			resultList.addAll(gList);	
		}else{
			resultList.addAll(gList);
			resultList.addAll(kList);
		}
		mainFragLayout.removeAllViews();
		wattr_adapter.clear();
		for (String str : resultList) {
			boolean isShow = showMap.get(str);
			handleViews(str, isShow);
		}
	}

	/**
	 * Maps one key to a card: W, B, P, CW, CH or CB. For a child, W is handled as CW. A hidden key
	 * or any other key adds nothing. Each card is created fresh, loaded with its latest five
	 * records and tagged with its key for shareProcess().
	 */
	private void handleViews(String str, Boolean showFlag) {
		if (lMemberInfo == null)
			return;
		child = lMemberInfo.getIsChild();
		if (str.equals("W") && !child) {
			if (showFlag) {
				mainFragLayout.addView(item_health_attr);
				wattr_adapter.addAttr("W");
				// The fat page is added only for members aged 18 or over who have at least one fat
				// record among their latest five.
				if (lMemberInfo.getAge()>=18) {
					List<LWeightInfo> fats = weightInfoDao
							.getLatest5FatMass((lMemberInfo.getMemberId()));
					if (fats.size()>0) {
						wattr_adapter.addAttr("F");
					}
				}
			}
		} else if (str.equals("B")) {
			if (showFlag) {
				bloodView = ItemViewFactory.getView("B",
						mView.getContext(), lMemberInfo);
				bloodView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								BloodPressureActivity.class);
						startActivity(intent);
					}
				});
				bloodView.updateData(bpInfoDao
						.getLatest5Bp(sharePreUtil.getMemberId(curFamilyId)));
				marJl(bloodView);
				mainFragLayout.addView(bloodView);
				bloodView.setTag("B");
			}
		} else if (str.equals("P")) {
			if (showFlag) {
				pedometerView = ItemViewFactory
						.getPedometerItemView(mView.getContext());
				pedometerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SportActivity.class);
						startActivity(intent);
					}

				});
				pedometerView.updateData();
				marJl(pedometerView);
				mainFragLayout.addView(pedometerView);
				pedometerView.setTag("P");
			}
		} else if (str.equals("CW")
				|| (str.equals("W") && child)) {
			if (showFlag) {
				// A child's order holds both CW and W: the card shown for the first one moves here.
				mainFragLayout.removeView(childWeightView);
				childWeightView = ItemViewFactory.getView("CW",
						mView.getContext(), lMemberInfo);
				childWeightView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),
								WeightActivity.class);
						intent.putExtra("isWeightData", true);
						startActivity(intent);
					}

				});
				childWeightView
						.updateData(weightInfoDao.getLatest5Weight(sharePreUtil
								.getMemberId(curFamilyId)));
				if (weightView != null) {
					weightView = null;
					mainFragLayout.removeView(weightView);
				}
				// Whatever branch ran above, weightView is null here, so the child weight card is
				// detached and appended at the end of the layout.
				if (weightView == null) {
					mainFragLayout.removeView(childWeightView);
					mainFragLayout.addView(childWeightView);
				}
				childWeightView.setTag("CW");
			}
		} else if (str.equals("CH")) {
			if (showFlag) {
				childHeightView = ItemViewFactory.getView("CH",
						mView.getContext(), lMemberInfo);
				childHeightView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("isChild", true);
						intent.setClass(getActivity(), HeightActivity.class);
						startActivity(intent);
					}
				});
				childHeightView.updateData(lHeightInfoDao
						.getLatest5Heights(sharePreUtil.getMemberId(curFamilyId)));
				marJl(childHeightView);
				mainFragLayout.addView(childHeightView);
				childHeightView.setTag("CH");
			}
		} else if (str.equals("CB")) {
			if (showFlag) {
				childBmiView = ItemViewFactory.getView("CB", mView
						.getContext(), lMemberInfo);
				childBmiView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ChildBmiActivity.class);
						intent.putExtra("isChild", true);
						startActivity(intent);
					}
				});
				childBmiView.updateData(LBmiInfoDao.getInstance()
						.getLatest5Bmis(sharePreUtil.getMemberId(curFamilyId)));
				marJl(childBmiView);
				mainFragLayout.addView(childBmiView);
				childBmiView.setTag("CB");
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Pull-to-refresh work. It reloads the member on the background thread, falls back to the
	 * family's first member when the stored one is gone, and starts update(), which runs on its
	 * own thread. It then notifies the refresh listener and sleeps one second so the indicator
	 * stays visible. onPostExecute ends the refresh on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
			if (lMemberInfo == null) {
				List<LMemberInfo> members = lMemberInfoDao
						.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
				curMemberId = members.get(0).getMemberId();
				lMemberInfo = members.get(0);
				sharePreUtil.putMemberId(curFamilyId, curMemberId);
			}
			update();
			if(mainisRefeshAllListener != null)
				mainisRefeshAllListener.setRefreshAll();

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Pairs with the registration in onResume(), so bus events arrive only while the fragment is
	 * resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		DialogUtil.dismissDialog();
		BusProvider.getInstance().unregister(this);
	}

	String timeFormat = "";
	int flag = 1;

	@Override
	public void onResume() {
		super.onResume();
		// The system 12/24-hour setting can be unset. A null value is treated as "24".
		timeFormat = Settings.System.getString(getActivity()
				.getContentResolver(), Settings.System.TIME_12_24);
		if (timeFormat == null) {
			timeFormat = "24";
		}
		update();
		BusProvider.getInstance().register(this);
		BaseActivity.changeFonts(BaseActivity.getRootView(getActivity()), getActivity());
	}

	/**
	 * Removes pending advice messages so the rotation chain stops, and frees the head bitmap.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAdviceTask();

		// 释放headPicBp图片资源
		if (headPicBp != null) {
			headPicBp.recycle();
			headPicBp = null;
		}
	}

	/**
	 * Casts the host to MainPageActivity, so the fragment must be attached to that activity.
	 */
	private void initListener() {
		((MainPageActivity) getActivity()).setOnScrollOpenListener(this);
		((MainPageActivity) getActivity()).setOnScrollCloseListener(this);

		/** 左边的按钮------****************************** */
		famillyLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLeftFragement();
			}
		});
		/** 右边的按钮------****************************** */
		menusRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.from_right,
						R.anim.do_nothing);
			}
		});
		station_m.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMainFragement();
			}
		});
		/** 添加用户数据 **/
		addUserIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AddDataActivity.class);
				intent.putExtra("IsChild", false);
				startActivity(intent);
			}
		});

		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainEditActivity.class);
				startActivity(intent);
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share work is deferred through MSG_SHARE, and the handler dismisses this
				// dialog before calling shareProcess().
				dialogUtil.showLoadingDialog(getActivity());
				Message msg = new Message();
				msg.what = MSG_SHARE;
				handler.sendMessageDelayed(msg, 500);
			}
		});

		tv_health_advice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HealthAdvicesListActivity.class);
				startActivity(intent);
			}
		});

		unknowDataIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewestActivity.class);
				// The extra is sent only when unknown records exist. With a count of zero the
				// plain newest-data screen opens.
				if (num > 0) {
					intent.putExtra("unknow_data", true);
				}
				startActivity(intent);

			}
		});
	}

	/**
	 * Snapshots the current pager page and every card in mainFragLayout into ImageCacheUtil, keyed
	 * by each view's tag (W, B, P, CW, CH, CB), then opens the share screen. Any exception while
	 * snapshotting is caught, so the share screen still opens, possibly with fewer images.
	 */
	private void shareProcess() {
		try {
			View vpView = vp_attr.getChildAt(vp_attr.getCurrentItem());
			Bitmap vpBitmap = Bitmap.createBitmap(vpView.getDrawingCache());
			ImageCacheUtil.put(vpView.getTag().toString(), vpBitmap);
			for (int count = 0; count < mainFragLayout.getChildCount(); count++) {
				View view = mainFragLayout.getChildAt(count);
				if (view instanceof MainItemView
						|| view instanceof PedometerItemView) {
					Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
					ImageCacheUtil.put(view.getTag().toString(), bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), ShareMainActivity.class);
		startActivity(intent);
	}

	/**
	 * station_m is visible only while a side panel is open. Tapping it slides back to the center.
	 */
	@Override
	public void onScrollOpen(SlidingView slidingView) {
		station_m.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollClose(SlidingView slidingView) {
		station_m.setVisibility(View.GONE);
	}

	public void showLeftFragement() {
		((MainPageActivity) getActivity()).showLeft();
		station_m.setVisibility(View.VISIBLE);
	}

	public void showRightFragement() {
		((MainPageActivity) getActivity()).showRight();
		station_m.setVisibility(View.GONE);
	}

	public void showMainFragement() {
		((MainPageActivity) getActivity()).showCenter();
	}

	/**
	 * Loads the newest advice only if the line is still empty, so a rotating advice is not
	 * overwritten. It then rebuilds all cards and, when requested, posts SHOW_CENTER after 50 ms
	 * so the slide happens after the rebuild.
	 */
	private void updateView() {
		String tvStr = tv_health_advice.getText().toString();
		if (tvStr == null || tvStr.equals("")) {
			String advice = LHealthAdviceDao.getInstance()
					.getLatestAdviceStrByMemId(curMemberId);
			tv_health_advice.setText(advice);
			tv_health_advice.setVisibility(advice.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		}
		initSquence(inflater, mView);
		if (isUpdateShowCenter) {
			isUpdateShowCenter = false;
			handler.sendEmptyMessageDelayed(SHOW_CENTER, 50);
		}
	}

	/**
	 * Runs on the update thread. It only reads preferences and the database, and hands the name
	 * and head image to the handlers.
	 */
	private void updateData() {
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		// 在子线程中，发送消息，获取用户姓名。
		handler.sendEmptyMessage(UPDATE_NAME);
		
		// 获取最新用户的头像
		imgHandler.post(imgRunnable);
	}

	/**
	 * Each call starts a new thread, so calls from onCreateView and onResume can overlap and each
	 * posts its own messages. The count of unknown records is taken after the view message is
	 * queued, and FLAG_SHOW_UNKNOW follows 10 ms after the count.
	 */
	public void update() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				updateData();
				updateUnit();
				handler.sendEmptyMessageDelayed(Update_View_Msg, 50);
				num = weightInfoDao.countUnknowNumber(sharePreUtil
						.getFamilyId());
				handler.sendEmptyMessageDelayed(FLAG_SHOW_UNKNOW, 10);
			}
		}.start();
	}

	/**
	 * Called when a member is picked. A changed id restarts the advice rotation, clears the line
	 * and reloads. The same id only slides back to the center. The stored flag makes updateView()
	 * slide back once the rebuild is done.
	 */
	public void updateBySwitchItem(boolean isShowCenter) {
		this.isUpdateShowCenter = isShowCenter;
		preMemberId = curMemberId;
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		if (!preMemberId.equals(curMemberId)) {
			startAdviceTask();
			preMemberId = curMemberId;
			tv_health_advice.setText("");
			update();
		} else {
			showMainFragement();
		}
	}

	/**
	 * The family unit array is read by position: 0 is weight, 1 is blood pressure, 2 is height.
	 */
	public void updateUnit() {
		String[] familyUnit = lFamilyInfoDao.getFamilyUnit(sharePreUtil
				.getFamilyId());
		weightUnit = familyUnit[0];
		bloodUnit = familyUnit[1];
		heightUnit = familyUnit[2];
	}

	/**
	 * Two-button dialog. The first button only closes it. The second opens the newest-data screen
	 * filtered to unknown records.
	 */
	private void showUnknowTip() {
		DialogUtil.dismissDialog();

		List<Button> btnsList = DialogUtil.showDialogTwoBtn(getActivity(),
				R.string.unknow_tip, R.string.cancel, R.string.dialog_ok);

		Button btn0 = btnsList.get(0);
		Button btn1 = btnsList.get(1);

		btn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();

				Intent intent = new Intent();
				intent.putExtra("unknow_data", true);
				intent.setClass(getActivity(), NewestActivity.class);
				getActivity().startActivity(intent);

			}
		});
	}

	/**
	 * Shows the count badge, or the plain newest-data button when the count is zero. On the very
	 * first call the count is only stored as a baseline. After that, the tip appears only when the
	 * count has risen: with 2 stored, a count of 3 shows the tip, while 1 shows none and becomes
	 * the new baseline, so a later 2 shows it again.
	 */
	private void showUnknowData() {
		if (num > 0) {
			unknowDataIv
					.setBackgroundResource(com.velrotro.lifesense.sdk.R.drawable.lifesense_blood_icon_digital);
			unknowDataIv.setVisibility(View.VISIBLE);
			unknowDataIv.setText(num + "");
		} else {
			unknowDataIv.setText("");
			unknowDataIv
					.setBackgroundResource(R.drawable.lifesense_latest_data_button);
			unknowDataIv.setPadding(0, 0, 0, 0);
			unknowDataIv.setVisibility(View.VISIBLE);
		}
		boolean unknowFlag = sharePreUtil.getFirstUnknow();
		if (unknowFlag) {
			sharePreUtil.putIsFirstUnknow(false);
			sharePreUtil.putUnknowNumber(num);
		} else {
			int preNum = sharePreUtil.getUnknowNumber();
			if (num > preNum) {
				// show tip
				showUnknowTip();
			}
			sharePreUtil.putUnknowNumber(num);
		}
	}

	/**
	 * Blocks whichever thread calls it for 150 ms.
	 */
	public void threadSleep() {
		try {
			Thread.sleep(150);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on the bus's posting thread. The product type code must be a decimal integer, or
	 * parseInt throws. The dialog itself is opened from the handler.
	 */
	@Subscribe
	public void onDeviceConflict(DeviceConflictEvent event) {
		String deviceId = event.getDeviceId();
		Log.d(TAG, "onDeviceConflict "+deviceId);
		deleteDeviceType = Integer.parseInt(event.getProductTypeCode());
		handler.sendEmptyMessage(MSG_DEVICE_FLAG);
	}

	/** 刷新主界面数据的接口 **/
	SetMainisRefeshAllListener mainisRefeshAllListener;

	public SetMainisRefeshAllListener getMainisRefeshAllListener() {
		return mainisRefeshAllListener;
	}

	public void setMainisRefeshAllListener(
			SetMainisRefeshAllListener mainisRefeshAllListener) {
		this.mainisRefeshAllListener = mainisRefeshAllListener;
	}

	/**
	 * Smooth-scrolls the weight and fat pager to the given page index.
	 */
	@Override
	public void scorePage(int page) {
		viewPager.setCurrentItem(page, true);
	}

	/**
	 * Types are handled as follows. 3 reloads everything. 4 restarts the advice rotation. 5
	 * switches to the family's first member when the removed member is the one shown. 6 rereads
	 * the member on the UI thread and falls back to the first member if it is gone, otherwise it
	 * refreshes the name. Type 6 then tells the left panel to refresh. Other types are ignored.
	 */
	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		NLog.net("main fragment update");
		switch (event.type) {
		case 3:
			NLog.net("main fragment update1");
			update();
			break;
		case 4:
			startAdviceTask();
			break;
		case 5:
			if (curMemberId.equals(event.param)) {
				List<LMemberInfo> list = lMemberInfoDao
						.findLMemberInfosByFamilyId(sharePreUtil
								.getFamilyId());
				curMemberId = list.get(0).getMemberId();
				lMemberInfo = list.get(0);
				sharePreUtil.putMemberId(curFamilyId, curMemberId);
				update();
			}
			break;
		case 6:
			lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
			// 更新UI
			this.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (lMemberInfo == null) {
						List<LMemberInfo> list = lMemberInfoDao
								.findLMemberInfosByFamilyId(sharePreUtil
										.getFamilyId());
						curMemberId = list.get(0).getMemberId();
						lMemberInfo = list.get(0);
						sharePreUtil.putMemberId(curFamilyId, curMemberId);
						update();
					} else {
						userNameTv.setText(lMemberInfo.getName());
					}
					LeftFragRespond.getInstance().callback();
				}

			});

			break;
		}
	}

	String fatWieghtPathColor = "#005AB5";
	String bloodPathColor = "#00A600";
	/**
	 * weightAngles and weightcolors both have six entries, so they pair up index by index.
	 */
	float weightpoint[] = new float[] {}, fatpoint[] = new float[] {},
			bloodpoint[] = new float[] {}, heightpoint[] = new float[] {},
			bmipoint[] = new float[] {}, weightAngles[] = {
					30, 30, 30, 30, 30, 30 };
	int weightcolors[] = { Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW,
			Color.BLACK, Color.LTGRAY };
	float lastWeightAngle = 0.0f, lastFatAngle = 0.0f, lastBloodAngle = 0.0f;
	LHeightInfoDao lHeightInfoDao;
	LBmiInfoDao lBmiInfoDao;

	/**
	 * Stops any running chain first so only one rotation posts at a time, and restarts from the
	 * first advice. An empty list shows the default advice instead. Otherwise the first advice
	 * appears at once and the rest follow every five seconds.
	 */
	private void startAdviceTask() {
		stopAdviceTask();
		Log.w("--show-advice--size--", "task");
		showPosition = 0;
		showList = holder.getSortedList(curMemberId);
		
		Log.w("--show-advice--size--", "task-isNull+" + (showList == null));
		try {
			Log.w("--show-advice--size--", "get size:" + showList.size());
		} catch (Exception e) {
		}

		if (showList == null || showList.size() <= 0) {
			Log.w("--show-advice--size--", "null");
			if (!BEFORE_EDIT) {
				Message msg = new Message();
				msg.what = MSG_SHOW_DEFAULT;
				handler.sendMessage(msg);
			}
		} else {
			Log.w("--show-advice--size--", "task-size+" + showList.size());
			showTime = 5 * 1000;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Removes only queued messages. Advice shown after this comes from a message already being
	 * handled.
	 */
	private void stopAdviceTask() {
		handler.removeMessages(MSG_SHOW_ADVICE);
		handler.removeMessages(MSG_SHOW_DEFAULT);
	}

	String preMemberId = "";

	/**
	 * Measures the view at its natural size, lays it out at the origin and builds its drawing
	 * cache. The returned bitmap is that cache, owned by the view.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Shows the advice at showPosition and keeps the previous text when the entry is blank. It
	 * then advances and reposts after showTime. Past the end it resets to 0 and reposts at once.
	 * With three advices: 0 at t=0, 1 at 5 s, 2 at 10 s, then at 15 s the wrap shows 0 again.
	 * showList must be non-empty, which startAdviceTask() checks before starting.
	 */
	private void showAdvice() {
		if (showPosition < showList.size()) {
			String adviceStr = showList.get(showPosition).getHealthAdvice();
			if (adviceStr != null && !"".equals(adviceStr)) {
				tv_health_advice.setText(adviceStr);
				tv_health_advice.setVisibility(View.VISIBLE);
			}
			showPosition++;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessageDelayed(msg, showTime);
		} else {
			showPosition = 0;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessage(msg);
		}
		return;
	}

	/**
	 * NEW_TASK is set on the intent before starting the device dialog activity.
	 */
	private void showDeviceDialog(int typeCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DeviceDialogActivity.class);
		intent.putExtra("typeCode", typeCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	/** 接收响应 **/
	@Subscribe
	public void onResponse(ResponseObject resp) {
		if (resp.getResponseCode() == 401) {

			String userName = sharePreUtil.getUserName();
			String psw = sharePreUtil.getPsw();
			requester.login(userName, psw,
					sharePreUtil.getMobildId(userName));
		}

		// A re-login refused for its password (402) means the password was changed elsewhere.
		if (resp.getType() == 4 && resp.getResponseCode() == 402) {
			startActivity(new Intent(getActivity(), ModifyPswDialogActivity.class));
		}
		if (resp.getType() == 10
				&& resp.getResponseCode() == 200) {
			handler.sendEmptyMessage(SAVE_MEMBER_SUCCESS);
		} else if (resp.getType() == 28) {
			resp.getResponseCode();
		}
	}

	/**
	 * Weight 1 with wrap-content sizes. The margins of 5 and 10 are in pixels, not dp.
	 */
	public void marJl(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(5, 10, 5, 10);
		view.setLayoutParams(lp);
	}

	/**
	 * Holds the ordered, distinct page keys W and F. The indicator is shown once there is more
	 * than one page and hidden by clear(). POSITION_NONE makes the pager recreate every page on
	 * each notifyDataSetChanged(), so a rebuild always shows fresh data.
	 */
	public class HealthAttrPagerAdapter extends PagerAdapter {
		private ArrayList<String> attr = new ArrayList<String>();
		private LMemberInfo member;

		public HealthAttrPagerAdapter(LMemberInfo member) {
			this.member = member;
		}

		/**
		 * A repeated key is ignored. Adding W then F gives a count of 2 and shows the indicator.
		 */
		public void addAttr(String attr_type) {
			if (!attr.contains(attr_type)) {
				attr.add(attr_type);
				this.notifyDataSetChanged();
			}
			if (attr.size() > 1) {
				wattr_indicator.setVisibility(View.VISIBLE);
			}
		}

		public void clear() {
			// Takes the current member so pages created after a member switch belong to the new
			// member.
			member = lMemberInfo;
			attr.clear();
			this.notifyDataSetChanged();
			wattr_indicator.setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			return attr.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * The created card is both added to the container and returned as the page key, which
		 * isViewFromObject compares with the view. Any key other than W or F adds nothing and
		 * returns null.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			if (attr.get(position).equals("W")) {
				weightView = ItemViewFactory.getView(
						"W", getActivity()
								.getApplicationContext(), member);
				weightView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										WeightActivity.class);
								intent.putExtra("isWeightData", true);
								startActivity(intent);
							}

						});
				weightView.updateData(weightInfoDao
						.getLatest5Weight(sharePreUtil
								.getMemberId(curFamilyId)));
				container.addView(weightView);
				weightView.setTag("W");
				return weightView;
			} else if (attr.get(position).equals("F")) {
				fatView = ItemViewFactory.getView("F",
						getActivity().getApplicationContext(), member);
				fatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),
								WeightActivity.class);
						intent.putExtra("isWeightData", false);
						startActivity(intent);
					}
				});
				fatView.updateData(weightInfoDao.getLatest5FatMass(sharePreUtil
						.getMemberId(curFamilyId)));
				container.addView(fatView);
				fatView.setTag("W");
				return fatView;
			} else {
				return null;
			}

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Set by the host. GetDataTask calls it from its background thread after starting a reload.
	 */
	public interface SetMainisRefeshAllListener {
		void setRefreshAll();
	};
	/**
	 * Created with the fragment, like handler. updateData() posts the head-image load here so it
	 * leaves the worker thread.
	 */
	private Handler imgHandler = new Handler();
	private Runnable imgRunnable = new Runnable() {
		@Override
		public void run() {
			HeadIconUtil.loadHeadImage(getActivity(), headPicIv,lMemberInfo);
		}
	};
}
