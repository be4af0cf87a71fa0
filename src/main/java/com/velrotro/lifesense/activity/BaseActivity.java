/*
 * Base screen for the app's activities. onCreate sets up the shared request queue, the application
 * handle and the WXAPI handle. It then calls initBase, which installs a common layout with a top
 * bar and a center container and runs the subclass hooks initData, initUI and initListener in that
 * order. Subclasses fill the center through setCenterView and adjust the bar through the setTop
 * and setLeft/Right button helpers, which need initUI to have run. Data passes between screens as
 * numbered serializable DataPacket extras, written by startToNextActivity and read back by
 * initData. onResume and onPause pair bus registration and analytics calls, and onResume reapplies
 * the asset font to the content tree.
 */
package com.velrotro.lifesense.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.network.model.DataPacket;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.MD5Util;
import com.velrotro.lifesense.sdk.util.SConstants;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;

/**
 * 基类activity
 */
public class BaseActivity extends FragmentActivity implements OnClickListener {
	public VolleyRequester requester;
	protected IWXAPI api;
	protected SharePreUtil sharePreUtil = null;
	MD5Util md5Util;
	public String curWeightUnit = null;
	public String curRigWeightUnit = null;
	public String curHeightUnit = null;
	public String curRigHeightUnit = null;
	public String curBpUnit = null;
	public String curRigBpUnit = null;
	public String curFamilyId = null;
	private LFamilyInfo curFamilyInfo = null;
	public MyApplication myApplication;

	public DialogUtil mDialogUtil;

	public Button btn_left;
	public Button btn_left2;
	private LinearLayout centerLayout;

	public Button btn_right;
	private TextView tv_title;
	protected View layout_top;
	/**
	 * Prefix of the per-packet extra keys; the index is appended, so packet 0 is stored under
	 * "Intent_Data_Packet0".
	 */
	public static final String DATA_PACKET_NAME = "Intent_Data_Packet";

	/**
	 * Extra key for the packet count; initData reads a missing value as -1 and then reads no
	 * packets.
	 */
	public static final String DATA_PACKET_SIZE = "DATA_PACKET_SIZE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requester = VolleyRequester.getInstance(getApplicationContext());
		myApplication = (MyApplication) getApplication();

		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(SConstants.WECHAT_APP_ID);
		// Runs last so that requester, myApplication and api are already set when the subclass
		// hooks inside initBase run.
		initBase();
	}

	protected void initBase() {
		// The no-title feature has to be requested before setContentView adds content; if these
		// two calls are swapped, the window rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_layout);
		// Runs after setContentView because initUI looks up views in base_layout; mDialogUtil and
		// md5Util below are still null while these hooks run.
		initProcess();
		mDialogUtil = DialogUtil.instance();
		md5Util = new MD5Util();
	}

	protected void initUI() {
		layout_top = findViewById(R.id.title_layout);
		centerLayout = (LinearLayout) findViewById(R.id.centerlayout);
		tv_title = (TextView) layout_top.findViewById(R.id.tv_center);
		btn_left = (Button) layout_top.findViewById(R.id.bt_left);
		btn_left2 = (Button) layout_top.findViewById(com.velrotro.lifesense.sdk.R.id.bt_left2);
		btn_right = (Button) layout_top.findViewById(R.id.bt_right);
		// The default left action is back navigation; the setLeftButton variants that take a
		// listener replace it.
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseActivity.this.onBackPressed();
				
			}
		});
		// Placeholder listener that does nothing; setRightButton with a listener replaces it.
		btn_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 初始化数据库DAO连接
	 */
	protected void initDao() {
	}

	protected void addCursorVisable() {
	}

	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Example: a count of 2 reads the keys "Intent_Data_Packet0" and
			// "Intent_Data_Packet1"; a missing or non-positive count skips the loop.
			int dataPacketSize = intent.getIntExtra(DATA_PACKET_SIZE, -1);
			if (dataPacketSize > 0) {
				ArrayList<DataPacket> dataLists = new ArrayList<DataPacket>();
				String tag;
				for (int i = 0; i < dataPacketSize; i++) {
					tag = DATA_PACKET_NAME + i;
					DataPacket tempData = (DataPacket) intent
							.getSerializableExtra(tag);
					// Missing or null extras are dropped, so the list can be shorter than the
					// count and later packets shift to lower indices.
					if (tempData != null) {
						dataLists.add(tempData);
					}
				}
				if (dataLists.size() > 0) {

					// Subclasses are notified only when at least one packet survived.
					receiveDataFromPrevious(dataLists);
				}
			}
		}
	}

	/***
	 * 获取前一个activity传过来的数据
	 */
	protected void receiveDataFromPrevious(ArrayList<DataPacket> date) {
	};

	protected void initListener() {
	};

	/*
	 * 设置topBar可视效果
	 */
	protected void setTopVisable(int visable) {
		// Only this setter tolerates being called before initUI; the other bar setters use their
		// views without a null check.
		if (layout_top != null) {
			layout_top.setVisibility(visable);
		}
	}

	/***
	 * hide top bar
	 */
	protected void hideTop() {
		setTopVisable(View.GONE);
	}

	/***
	 * show top bar
	 */
	protected void showTop() {
		setTopVisable(View.VISIBLE);
	}

	/***
	 * @param ResourceId
	 */
	protected void setTopBg(int ResourceId) {
		layout_top.setBackgroundResource(ResourceId);
	}

	protected void setLeftButton(int bgresourceId, int visibility,
			OnClickListener listener) {
		btn_left.setBackgroundResource(bgresourceId);
		btn_left.setVisibility(visibility);
		btn_left.setOnClickListener(listener);
	}

	protected void setLeftButtonListener(OnClickListener listener) {
		btn_left.setOnClickListener(listener);
	};

	protected void setLeftButton(int bgresourceId) {
		btn_left.setBackgroundResource(bgresourceId);
	}

	protected void setLeftButton2(int bgresourceId, int visibility,
			OnClickListener listener) {
		btn_left2.setBackgroundResource(bgresourceId);
		btn_left2.setVisibility(visibility);
		btn_left2.setOnClickListener(listener);
	}

	protected void setLeftButton2(int bgresourceId) {
		btn_left2.setBackgroundResource(bgresourceId);
	}

	protected void setLeft2Visi(int visiable) {
		btn_left2.setVisibility(visiable);
	}

	protected void setLeftButton(int bgresourceId, int visibility,
			OnClickListener listener, int stringId) {
		setLeftButton(bgresourceId, visibility, listener);
		btn_left.setText(stringId);
	}

	protected void setRightButton(int visibility) {
		btn_right.setVisibility(visibility);
	}

	protected void setRightButton(String text) {
		btn_right.setText(text);
	}

	protected void setRightButton(int bgresourceId, int visibility,
			OnClickListener listener) {
		// 右导航按钮
		btn_right.setBackgroundResource(bgresourceId);
		btn_right.setVisibility(visibility);
		btn_right.setOnClickListener(listener);
	}

	protected void setRightButton(int bgresourceId, int visibility,
			OnClickListener listener, int stringId) {
		setRightButton(bgresourceId, visibility, listener);
		btn_right.setText(stringId);
	}

	/***
	 * 设置top中间的字符串
	 * 
	 * @param ResourceId
	 */
	protected void setTopText(int ResourceId) {
		tv_title.setText(ResourceId);
	}

	protected void setTopText(CharSequence TopCharse) {
		tv_title.setText(TopCharse);
	}

	protected String getTopText() {
		return tv_title.getText().toString();
	}

	protected void setTopTextBackground(int ResourceId) {
		tv_title.setBackgroundResource(ResourceId);
	}

	protected void setTopTextSize(int textSizeUnit, float size) {
		tv_title.setTextSize(textSizeUnit, size);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void hideSoftInput(View view) {
		// 设置触摸屏幕的监听器
		if (!(view instanceof EditText)) {
			// Any touch listener already set on a non-EditText view is replaced by this one.
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so the view's normal handling
					// still runs.
					return false;
				}
			});
		}

		// 如果获取的View是ViewGroup的实例，递归调用此函数，找到所有子View的EditText
		if (view instanceof ViewGroup) {
			// Recurses into every child, so the whole subtree gets the listener, not just the
			// direct children.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				hideSoftInput(innerView);
			}
		}
	}

	/***
	 * 隐藏虚拟键盘
	 */

	private void hideSoftKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// With nothing focused there is no window token to pass, so the keyboard is left as it is.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registering here pairs with unregister in onPause, so bus events reach this activity
		// only while it is resumed.
		BusProvider.getInstance().register(this);
		// Walks the whole content tree on every resume, so views added after the first pass also
		// get the font.
		changeFonts(getRootView(BaseActivity.this),BaseActivity.this);
	}

	/**
	 * Loads the display units for the family id stored in preferences and falls back to lb, ft and
	 * mmHg when no family record is found; the Rig fields hold the secondary unit derived below.
	 */
	public void initCurUnit() {
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		curFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(
				curFamilyId);
		if (curFamilyInfo == null) {
			curWeightUnit = "lb";
			curHeightUnit = "ft";
			curBpUnit = "mmHg";
		} else {
			curWeightUnit = curFamilyInfo.getWeightUnit();
			curHeightUnit = curFamilyInfo.getHeightUnit();
			curBpUnit = curFamilyInfo.getBpUnit();
		}

		// Only kg gets a secondary unit (g); any other weight unit, such as lb, leaves it empty.
		if (curWeightUnit.equals("kg")) {
			curRigWeightUnit = "g";
		} else {
			curRigWeightUnit = "";
		}

		// Example: "ft" pairs with "in"; any other height unit, such as "cm", pairs with "cm".
		if (curHeightUnit.equals("ft")) {
			curRigHeightUnit = "in";
		} else {
			curRigHeightUnit = "cm";
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismisses the dialog DialogUtil is showing so that it does not outlive the paused
		// screen.
		DialogUtil.dismissDialog();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * 自定义弹出Toast
	 * 
	 * @param toastString
	 * @param context
	 */
	public void toastPlay(String toastString, Context context) {
		Toast toast = Toast.makeText(context, toastString, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void setCenterView(int resourceId) {
		// Replaces the previous center content rather than appending to it.
		centerLayout.removeAllViews();

		View addView = getLayoutInflater().inflate(resourceId, null);
		// The touch listeners are attached before the view is added, so tapping anywhere outside
		// an EditText in the new content hides the keyboard.
		hideSoftInput(addView);
		centerLayout.addView(addView,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}

	public void setCenterView(View view) {
		centerLayout.removeAllViews();
		hideSoftInput(view);
		centerLayout.addView(view);
	}

	/**
	 * Overridable order of the setup hooks; initData runs before initUI, so
	 * receiveDataFromPrevious cannot rely on views that initUI looks up.
	 */
	protected void initProcess() {
		initData();
		initUI();
		initListener();
	}

	public void startToNextActivity(Class<?> next,
			DataPacket... dataPacketArray) {
		Intent intent = new Intent(this, next);
		// Writes DATA_PACKET_SIZE plus one extra per index, matching what initData reads; with no
		// packets, neither is written.
		if (dataPacketArray != null && dataPacketArray.length > 0) {
			intent.putExtra(DATA_PACKET_SIZE, dataPacketArray.length);
			String tag;
			for (int i = 0; i < dataPacketArray.length; i++) {
				tag = DATA_PACKET_NAME + i;
				intent.putExtra(tag, dataPacketArray[i]);
			}
		}
		startActivity(intent);
	}

	public void startToNextActivity(Class<?> next) {
		// Passing null as the varargs argument yields a null array, which the null check in the
		// overload above skips.
		startToNextActivity(next, null);

	}

	
	@Override
	public void onClick(View v) {
	}

	public void makeToast(int resourceId) {
		Toast.makeText(this, this.getResources().getString(resourceId),
				Toast.LENGTH_SHORT).show();
	}

	public void makeLog(String string) {
		Log.w("", string);
	}

	public static void hideSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * 获取顶层View
	 * @param context
	 * @return
	 */
	public static ViewGroup getRootView(Activity context)
	{
	    // android.R.id.content is the frame that holds the view set by setContentView, here
	    // base_layout.
	    return (ViewGroup)context.findViewById(android.R.id.content);
	}
	/**
	 * 修改字体
	 * @param root
	 * @param activity
	 */
	public  static void changeFonts(ViewGroup root,Activity activity) {
		// The typeface is loaded from assets on each call, including each recursive call.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), 
				"fonts/DroidSansFallback-roman.ttf");
		// Text views get the typeface directly, and only other ViewGroups are descended into.
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			} else if (v instanceof Button) {
				((Button) v).setTypeface(tf);
			} else if (v instanceof EditText) {
				((EditText) v).setTypeface(tf);
			} else if (v instanceof ViewGroup) {
				changeFonts((ViewGroup) v,activity);
			}
		}
	}
}
