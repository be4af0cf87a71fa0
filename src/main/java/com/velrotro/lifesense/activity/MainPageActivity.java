/*
 * Hosts the main screen as a sliding menu, with a family list fragment on the left and the main
 * page fragment in the center, and ties the screen's lifecycle to the app's BLE reading and the
 * network service. Other screens share the static instance reference and editFlag;
 * MainEditActivity sets editFlag so the next onCreate rebuilds the fragments. While resumed the
 * activity is registered on the event bus and BLE is in read mode; onPause unregisters it and sets
 * BLE inactive. The application's main-page flag, set by showLeft and showCenter, decides whether
 * back offers to exit or returns to the main fragment.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.fragment.LeftFamillyFragment;
import com.velrotro.lifesense.fragment.MainPageFragement;
import com.velrotro.lifesense.sdk.ble.event.BleEnableBluetoothAdapterEvent;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.network.service.NetworkService;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.NetworkUtil;
import com.velrotro.lifesense.view.SlidingMenu;
import com.velrotro.lifesense.view.SlidingView;

import oblavo.vitasigns.android.R;

import java.util.List;

public class MainPageActivity extends FragmentActivity implements MainPageFragement.SetMainisRefeshAllListener {

    /**
     * Request code for the system Bluetooth-enable screen, matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 0x0259;
    public static MainPageActivity mainPageActivity;
    // 控件
    private List<Button> btnsList;
    /**
     * Starts true so the first onCreate builds the fragments; initFragment clears it.
     */
    public static boolean editFlag = true;
    SlidingMenu mSlidingMenu;
    LeftFamillyFragment leftFamillyFragment;
    public MainPageFragement centerFragment;
    FragmentTransaction t;
    DialogUtil dialogUtil;
    MyApplication application;
    public boolean isRefeshAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        mainPageActivity = this;
        // A window feature has to be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.main_page_activity);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        // Integer division before the multiply truncates: a width of 1080 gives 216 * 4 = 864, and
        // 1081 gives the same.
        mSlidingMenu.setAlignScreenWidth(dm.widthPixels / 5 * 4);
        // The left and center layouts are inflated before initFragment, because its transaction
        // puts fragments into their frames.
        mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
        initFragment();
        dialogUtil = DialogUtil.instance();
        // 启动蓝牙服务
        application.startBleService();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化fragement
     */
    private void initFragment() {

        // Fragments are created when the flag is set or when this instance has none yet.
        if (editFlag || centerFragment == null) {
            t = getSupportFragmentManager().beginTransaction();
            leftFamillyFragment = new LeftFamillyFragment();
            t.replace(R.id.left_frame, leftFamillyFragment);
            centerFragment = new MainPageFragement();
            t.replace(R.id.center_frame, centerFragment);
            t.commit();
            editFlag = false;
        }
        // Runs whenever a center fragment exists, so the listener is in place even when no new
        // fragments were built.
        if (centerFragment != null)
            centerFragment.setMainisRefeshAllListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        MobclickAgent.onResume(this);
        // The network service is started only when NetworkUtil reports that it is not working.
        if (!NetworkUtil.isWorked(getApplicationContext())) {
            startService(new Intent(this, NetworkService.class));
        }
        application.setBleMode(MyApplication.BleMode.READ);
        application.startBleRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BusProvider.getInstance().unregister(this);
        application.setBleMode(MyApplication.BleMode.INACTIVE);
    }

    /**
     * Flag 0 marks the left view as open, so back returns to the main fragment instead of offering
     * to exit.
     */
    public void showLeft() {
        application.setMainPageFlag(0);
        mSlidingMenu.showLeftView();
        if (leftFamillyFragment != null) {
            // The 50 ms delay lets the left view start opening before its data is refreshed.
            handler.sendEmptyMessageDelayed(REFLASH_LEFT, 50);
        }
    }

    public void showRight() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Flag 1 marks the center view, where back brings up the exit dialog.
     */
    public void showCenter() {
        application.setMainPageFlag(1);
        mSlidingMenu.showCenterView();
    }

    /**
     * Sets the flag to center before asking the center fragment to refresh.
     */
    public void updateCenterData() {
        application.setMainPageFlag(1);
        if (centerFragment != null)
            centerFragment.updateBySwitchItem(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听滚动完成
     */
    public void setOnScrollOpenListener(SlidingView.OnScrollOpenListener onScrollEndListener) {
        mSlidingMenu.setOnScrollOpenListener(onScrollEndListener);
    }

    /**
     * CenterFrame滚动完毕之后
     */
    public void setOnScrollCloseListener(SlidingView.OnScrollCloseListener mOnScrollCloseListener) {
        mSlidingMenu.setOnScrollCloseListener(mOnScrollCloseListener);
    }

    /**
     * 界面的回退按钮
     */
    @Override
    public void onBackPressed() {
        // With flag 1 back offers to exit; with 0 or 2 it asks the center fragment to show its
        // main view.
        if (application.getMainPageFlag() != 0
                && application.getMainPageFlag() != 2) {
            //退出dialog
            showExitDialog();
        } else {
            centerFragment.showMainFragement();
        }

    }

    /**
     * 退出程序
     */
    public void showExitDialog() {
        // Button 0 only closes the dialog; button 1 also stops NetworkService before finishing.
        btnsList = DialogUtil.showDialogTwoBtn(MainPageActivity.this,
                R.string.exit_tips, R.string.cancel, R.string.yes);
        btnsList.get(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
        btnsList.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
                getApplicationContext().stopService(
                        new Intent().setClass(MainPageActivity.this,
                                NetworkService.class));
                finish();
            }
        });
    }

    public void makeToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the center fragment through its listener; REFLASH_LEFT clears the flag again.
     */
    @Override
    public void setRefreshAll() {
        isRefeshAll = true;
    }

    private final int START_UPDATE_TIMER = 0x00;
    private final int START_UPLOAD_TIMER = 0X01;
    private final int REFLASH_LEFT = 999;

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes the left list and clears isRefeshAll; it then falls through to
                // default, which only breaks.
                case REFLASH_LEFT:
                    leftFamillyFragment.refreshData(false);
                    isRefeshAll = false;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered only while registered on the bus, between onResume and onPause.
     */
    @Subscribe
    public void onEnableBluetoothAdapter(BleEnableBluetoothAdapterEvent event) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled Bluetooth-enable request is ignored without calling super; every other
        // result goes to super.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
