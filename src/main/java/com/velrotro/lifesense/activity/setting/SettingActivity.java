/*
 * Shows the settings screen: the current family's devices in a grid, entries that open other
 * settings screens, and a logout button. Setup is deferred through the handler. onCreate only
 * queues FLAG_INIT, and init then looks up the views, reads the screen width and fills the grid.
 * The device list is reloaded on each later resume, and also whenever the event bus delivers an
 * update event of type 7 or 9, which becomes a FLAG_UPDATE_UI message. Logout runs in two stages:
 * the dialog's confirm button does the service and request side, then the handler clears stored
 * login data and closes activities.
 */
package com.velrotro.lifesense.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.activity.DeviceAdmin.BindUserActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.DeviceAdapter;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.listener.ResponseListener;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.service.NetworkService;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;
import com.velrotro.lifesense.sdk.reminder.ReminderListActivity;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;

import oblavo.vitasigns.android.R;

import java.util.List;
import java.util.Locale;

public class SettingActivity extends Activity implements View.OnClickListener, ResponseListener

{

    TextView tvBuyDevice;
    List<LDeviceInfo> devices = null;
    LDeviceInfoDao deviceDao;

    Button btnLogout, btnAddDevice;
    LinearLayout helpLayout;

    LinearLayout lyNoDevice;
    LinearLayout lyAccount;
    LinearLayout lyReminder;
    LinearLayout lyAbout;
    LinearLayout lyUnit;
    DeviceAdapter mAdapter;
    ImageView ivAddDevice;
    GridView gvDevice;
    /**
     * Screen width in pixels, read in init; it sizes the device cells through the adapter and sets
     * the grid height in initData.
     */
    int width;
    List<Button> btnsList;
    DialogUtil dialogUtil;
    TextView tvUnit;
    TextView tvAbout;
    TextView tvReminder;
    VolleyRequester requester;
    String familyId;
    SharePreUtil shareUtil;
    MyApplication mApp;
    LinearLayout lyDevices;
    private String language;
    /**
     * Handler message codes; code 1, also handled by the handler, has no named constant.
     */
    private final int MSG_LOGOUT_SUCCESS = 2;
    private final int FLAG_UPDATE_UI = 3;
    private final int FLAG_INIT = 4;

    DialogUtil mDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_devices_manager);
        requester = VolleyRequester.getInstance(getApplicationContext());

        shareUtil = new SharePreUtil(this);
        mApp = (MyApplication) getApplication();
        language = Locale.getDefault().getLanguage();
        // Queuing FLAG_INIT instead of calling init directly makes setup run after onCreate
        // returns, as a message on the handler's thread.
        Message msg = new Message();
        msg.what = FLAG_INIT;
        handler.sendMessage(msg);

    }

    /**
     * Clears the stored family id; the user name is cleared only when it starts with the fixed
     * prefix checked below, so any other name stays stored.
     */
    private void clearLoginInfo() {
        shareUtil.putFamilyId("");
        if (shareUtil.getUserName().startsWith("_baidu_")) {
            shareUtil.putUserName("");
        }
    }

    /**
     * Must complete before initData can run: initUI binds the views, and the display metrics give
     * the width that initData reads.
     */
    private void init() {
        mDialogUtil = DialogUtil.instance();
        initUI();
        this.deviceDao = LDeviceInfoDao.getInstance();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        mApp = (MyApplication) getApplication();
        initData();

        // isFirst turns false only here, so onResume reloads the device list only once the first
        // init has finished.
        isFirst = false;
        // The font pass runs last, after initUI and initData have filled the layout.
        changeFonts(getRootView(this), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // While FLAG_INIT has not been handled yet, isFirst is still true, so initData is not
        // called before the views and the DAO are set.
        if (!isFirst)
            initData();
        // Paired with the unregister in onPause, so update events reach this screen only between
        // resume and pause.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onBackPressed() {
        // Same effect as backClick: sets the main page's flag, opens it and finishes this screen.
        MainPageActivity.editFlag = true;
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, MainPageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Set false by init; read by onResume.
     */
    boolean isFirst = true;

    /**
     * Reads the devices for the stored family id and switches between the grid and the empty-state
     * layout; a null list gives size -1 and is handled like an empty one. Each call builds a new
     * adapter and a new click listener.
     */
    private void initData() {
        Log.w("", "-initData-");
        familyId = shareUtil.getFamilyId();
        Log.w("", "----setting familyId-----" + familyId);
        devices = deviceDao.findLDeviceInfoByfamilyId(familyId);
        int size = -1;
        if (devices != null) {
            size = devices.size();
        }

        if (size > 0) {
            mAdapter = new DeviceAdapter(this, devices, width);
            gvDevice.setAdapter(mAdapter);
            lyNoDevice.setVisibility(View.GONE);
            lyDevices.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gvDevice.getLayoutParams();
            // Rows are size divided by three rounded up. For example 7 devices give 2 rows plus 1
            // for the remainder, so 3 rows; with a width of 1080 the height is (int)(1080 / 3.4 *
            // 3) = 952 pixels.
            int rowCount = size / 3;//计算需要显示的行数
            int yu = size % 3;
            if (yu != 0) {
                rowCount++;
            }
            layoutParams.height = (int) (width / 3.4 * rowCount);
            gvDevice.setLayoutParams(layoutParams);

            gvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads the devices field at click time, so it sees the list from
                    // the latest initData; a position the list no longer has, or a cleared list,
                    // is caught and leaves deviceId empty.
                    String deviceId = "";
                    try {
                        deviceId = devices.get(position).getDeviceId();
                    } catch (Exception e) {
                    }
                    // The record is looked up again with the current family id, and
                    // BindUserActivity opens only when that lookup finds one.
                    LDeviceInfo item =
                            deviceDao.findLDeviceInfoByDeviceIdAndFamily(deviceId,
                                    shareUtil.getFamilyId());
                    if (item != null) {
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", deviceId);
                        intent.setClass(SettingActivity.this, BindUserActivity.class);
                        startActivity(intent);
                    }
                }
            });

        } else {
            lyDevices.setVisibility(View.GONE);
            lyNoDevice.setVisibility(View.VISIBLE);
        }

    }

    private void initUI() {
        lyNoDevice = (LinearLayout) findViewById(R.id.ly_nodevice);
        lyDevices = (LinearLayout) findViewById(R.id.ly_devices);
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        gvDevice = (GridView) findViewById(R.id.gv_devices);
        ivAddDevice = (ImageView) findViewById(R.id.iv_adddevice);
        tvBuyDevice = (TextView) findViewById(R.id.tv_buydevice);

        tvUnit = (TextView) findViewById(R.id.manage_account_tv);
        tvManageAccount = (TextView) findViewById(R.id.about_tv);
        tvReminder = (TextView) findViewById(R.id.reminder_tv);
        tvAbout = (TextView) findViewById(R.id.logout_tv);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnAddDevice = (Button) findViewById(R.id.btn_add_device);

        lyUnit = (LinearLayout) findViewById(R.id.manage_account_layout);
        lyAccount = (LinearLayout) findViewById(R.id.about_layout);
        lyReminder = (LinearLayout) findViewById(R.id.reminder_layout);
        // Login type 1 hides the entry that opens AmountActivity.
        if (shareUtil.getLoginType() == 1) {
            lyAccount.setVisibility(View.GONE);
        }
        lyAbout = (LinearLayout) findViewById(R.id.logout_layout);

        // Every listener set here is this activity, so all these clicks go through onClick,
        // dispatched on the view id.
        ivAddDevice.setOnClickListener(this);
        tvBuyDevice.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnAddDevice.setOnClickListener(this);

        lyUnit.setOnClickListener(this);
        lyAccount.setOnClickListener(this);
        lyAbout.setOnClickListener(this);
        lyReminder.setOnClickListener(this);

        helpLayout.setOnClickListener(this);
    }

    public void backClick(View view) {
        MainPageActivity.editFlag = true;
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, MainPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button and the add icon both open device selection.
            case R.id.btn_add_device:
            case R.id.iv_adddevice:
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, SelectDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.manage_account_layout:
                intent = new Intent(SettingActivity.this, UnitActivity.class);
                startActivity(intent);
                break;
            case R.id.about_layout:
                intent = new Intent(SettingActivity.this, AmountActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_layout:
                intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            // Opens the shop page with ACTION_VIEW, so the app on the device that handles web
            // links shows it.
            case R.id.tv_buydevice:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uriPKE = Uri.parse("http://www.shop.example");
                intent.setData(uriPKE);
                startActivity(intent);
                break;
            case R.id.reminder_layout:
                // The static flag on ReminderListActivity is set before that activity is started.
                ReminderListActivity.setActivitiVisible(true);
                Intent intent1 = new Intent(this, ReminderListActivity.class);
                startActivity(intent1);
                break;
            case R.id.help_layout:
                Intent intent2 = new Intent(this, SettingHelpActivity.class);
                startActivity(intent2);
                break;

            // Logout is not done here; it waits for confirmation in the dialog.
            case R.id.btn_logout:
                showExitDialog();
                break;
        }
    }

    /**
     * Any DialogUtil dialog already showing is dismissed first. In the returned list, index 0 is
     * the cancel button and index 1 the yes button, the same order as the strings passed.
     */
    public void showExitDialog() {
        DialogUtil.dismissDialog();
        List<Button> btnsList = DialogUtil.showDialogTwoBtn(this, R.string.logout_tips,
                R.string.cancel, R.string.yes);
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
                // Confirm stops the network service, sends the logout request, turns auto-login
                // off and closes the dialog, then posts MSG_LOGOUT_SUCCESS so the rest of logout
                // runs from the handler.
                getApplicationContext().stopService(
                        new Intent().setClass(SettingActivity.this, NetworkService.class));
                requester.logout();
                shareUtil.putIsAutoLogin(false);
                DialogUtil.dismissDialog();
                Message msg = new Message();
                msg.what = MSG_LOGOUT_SUCCESS;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void dataResponse(ResponseObject responseObject) {
        RLog.w("logout", "dataresponse");
        int type = responseObject.getType();
        switch (type) {
            default:

                break;
        }
    }

    @Override
    public void errorResponse(ResponseObject responseObject) {

    }

    /**
     * The handler is created with the activity, on the main thread, so every case below runs on
     * that thread whoever sent the message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Offers to add a device now, unless a DialogUtil dialog is already showing.
                // Cancel only closes the dialog; the other button closes it and opens device
                // selection.
                case 1:
                    if (!DialogUtil.getIsShowing()) {
                        List<Button> list = DialogUtil.showDialogTwoBtn(SettingActivity.this,
                                R.string.add_device_now, R.string.cancel, R.string.dialog_ok);
                        list.get(0).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.dismissDialog();
                                    }
                                });
                        list.get(1).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.dismissDialog();
                                        Intent intent = new Intent();
                                        intent.setClass(SettingActivity.this,
                                                SelectDeviceActivity.class);
                                        startActivity(intent);
                                    }
                                });
                    }
                    break;
                // Stored login data is cleared before LoginActivity starts. Then the main page is
                // finished through its static reference, followed by the activities the
                // application tracks and this screen.
                case MSG_LOGOUT_SUCCESS:
                    DialogUtil.dismissDialog();
                    clearLoginInfo();
                    MyApplication mApp = (MyApplication) SettingActivity.this.getApplication();

                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    SettingActivity.this.startActivity(intent);

                    MainPageActivity.editFlag = true;
                    MainPageActivity.mainPageActivity.finish();
                    mApp.finishActivities();
                    SettingActivity.this.finish();

                    break;
                // Sent by onUpdateUI to reload the grid on the handler's thread.
                case FLAG_UPDATE_UI:
                    initData();
                    break;
                case FLAG_INIT:
                    init();
                    break;
                default:
                    break;
            }

        }

    };


    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
    }

    /**
     * Empties and drops the button and device lists on destroy; any exception is only printed.
     */
    private void clearCache() {
        try {
            if (btnsList != null) {
                btnsList.clear();
                btnsList = null;

            }
            if (devices != null) {
                devices.clear();
                devices = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound in initUI to the view with id about_tv.
     */
    TextView tvManageAccount;


    @Subscribe
    public void onUpdateUI(UpdateUiEvent event) {
        // Only event types 7 and 9 reload the grid; going through the handler makes initData run
        // on the main thread whichever thread posted the event.
        if (event.type == 7 || event.type == 9) {
            Message msg = new Message();
            msg.what = FLAG_UPDATE_UI;
            handler.sendMessage(msg);
        }
    }

    /**
     * The content frame that holds the layout set with setContentView.
     */
    public static ViewGroup getRootView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    /**
     * Walks the view tree depth first and sets the asset font on each TextView. Button and
     * EditText extend TextView, so the first branch already matches them. The Typeface is created
     * from the asset again on each call, including each recursive call for a nested group.
     */
    public static void changeFonts(ViewGroup root, Activity act) {
        Typeface tf = Typeface.createFromAsset(act.getAssets(),
                "fonts/DroidSansFallback-roman.ttf");
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(tf);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(tf);
            } else if (v instanceof ViewGroup) {
                // Nested groups are walked with the same activity, so every level loads the font
                // file anew.
                changeFonts((ViewGroup) v, act);
            }
        }
    }
}
