/*
 * Lets the user reorder and hide the main page's items for the current family member, then saves
 * the result. onCreate looks up the member through the preferences and the DAO, copies its general
 * and kit orders (without "F") and its show map, and hands them to a drag-sort list adapter. Drops
 * and removals change the adapter and set the static isEdit flag. Back and the left button both go
 * through the handler: with no edits the screen returns to MainPageActivity, otherwise a dialog
 * offers to discard or to save the member record and send it through requester before returning.
 */
package com.velrotro.lifesense.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.velrotro.lifesense.adapter.MainPageEditAdapter;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.utils.ItemInfoUtil;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainEditActivity extends BaseActivity {
    SharedPreferences.Editor editor;
    /**
     * Static so it survives across instances. Drops and removals set it, and onCreate clears it.
     * The back/left button shows the save prompt only while it is true.
     */
    public static boolean isEdit = false;
    boolean isChildMode = false;
    private View.OnClickListener onClickListener;
    private Button leftBtn, rightBtn, doneBtn;// 左右两个按钮
    private TextView titleTv;// 顶部标题
    SharePreUtil sharePreUtil;
    LMemberInfoDao memberInfoDao;//数据库
    /**
     * Member id stored in preferences for the current family id; re-read in onResume along with
     * lMemberInfo.
     */
    private String curMemberId = "";
    LMemberInfo lMemberInfo;
    RadioGroup rgFilter;

    // 滑动listview用
    private DragSortController mController;
    private DragSortListView dragSortListView;
    private ArrayList<String> arrayList;
    /**
     * Read only once, when buildController creates the controller, so changing these fields
     * afterwards does not change the existing controller.
     */
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    public int dragStartMode = 0;
    private MainPageEditAdapter adapter;
    ItemInfoUtil mItenInfoUtil;
    /**
     * Item key to visible flag, taken from ItemInfoUtil for lMemberInfo; the save path reads the
     * adapter's map back rather than this field.
     */
    HashMap<String, Boolean> showMap;
    /**
     * Working copies of the member's general and kit item orders, with "F" taken out by
     * initShareData.
     */
    ArrayList<String> gList, kList;

    /**
     * Reads the member from the DAO twice and logs its name and BMI flag; lMemberInfo must be
     * non-null or this throws.
     */
    public void clickTest(View view) {
        Log.w("", "-why-click-enBMI:" + memberInfoDao.findLMemInfoById(lMemberInfo.getMemberId()).getName() + memberInfoDao.findLMemInfoById(lMemberInfo.getMemberId()).getEnableBmiItem());
    }

    private final int MSG_IS_EDIT = 0x01;
    private final int MSG_LEFT_BTN = 0x02;
    private final int MSG_TO_MAIN = 0x03;

    /**
     * Runs on the thread that created the activity, so the back key, the left button and the
     * delayed post-save return all leave the screen through the same code.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Without edits this opens the main page and finishes this screen, like
                // MSG_TO_MAIN.
                case MSG_LEFT_BTN:
                    if (isEdit)
                        showSaveDialog();
                    else {
                        Intent intent = new Intent();
                        intent.setClass(MainEditActivity.this, MainPageActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    break;
                // Sent 500 ms after a save; closes the save dialog before opening the main page.
                case MSG_TO_MAIN:
                    DialogUtil.dismissDialog();
                    Intent intent = new Intent();
                    intent.setClass(MainEditActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * The adapter keeps the lists and map it was built with; only the member id and lMemberInfo
     * are refreshed, and lMemberInfo is the record the save path writes.
     */
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
        lMemberInfo = memberInfoDao.findLMemInfoById(curMemberId);

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initShareData needs lMemberInfo, and initDragListView needs the lists from initShareData, so
     * the lookups must come first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main_edit);
        // Makes MainPageActivity.initFragment build fresh fragments the next time it runs, so the
        // main page shows the saved order.
        MainPageActivity.editFlag = true;
        // Cleared once per screen, so the save prompt reflects all changes made on this screen.
        isEdit = false;
        sharePreUtil = new SharePreUtil(this);
        curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
        initView();
        setListener();
        memberInfoDao = LMemberInfoDao.getInstance();
        lMemberInfo = memberInfoDao.findLMemInfoById(curMemberId);

        initShareData();
        initDragListView(isChildMode);
        // If this changes the selection, the listener calls adapter.setChild(false), so it has to
        // run after initDragListView has created the adapter.
        rgFilter.check(R.id.rb_normal);
    }

    /**
     * addAll copies the element lists into new ArrayLists, so removing "F" here leaves the lists
     * returned by ItemInfoUtil as they were.
     */
    private void initShareData() {
        mItenInfoUtil = ItemInfoUtil.getInstance(getApplicationContext());
        showMap = mItenInfoUtil.getShowMap(lMemberInfo);
        gList = new ArrayList<String>();
        gList.addAll(mItenInfoUtil.getGeneralOrder(lMemberInfo));
        kList = new ArrayList<String>();
        kList.addAll(mItenInfoUtil.getKitOrder(lMemberInfo));
        // remove(Object) drops only the first "F" and does nothing when there is none; for example
        // [W, F, P] becomes [W, P].
        gList.remove("F");
        kList.remove("F");
    }

    /**
     * The controller serves as both float view manager and touch listener, so drags started on the
     * handle view go through its settings.
     */
    private void initDragListView(boolean isChild) {
        dragSortListView = (DragSortListView) findViewById(R.id.drag_list_view);
        adapter = new MainPageEditAdapter(this, R.layout.edit_list_layout, R.id.edit_tv,
                arrayList, showMap, gList, kList, dragSortListView);
        dragSortListView.requestFocus();
        // Multiple-choice mode lets the list hold a checked state for each row at once.
        dragSortListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mController = this.buildController(dragSortListView);
        dragSortListView.setFloatViewManager(mController);
        dragSortListView.setOnTouchListener(mController);

        dragSortListView.setAdapter(adapter);

        dragSortListView.setDragEnabled(dragEnabled);
        dragSortListView.setDropListener(onDrop);
        dragSortListView.setRemoveListener(onRemove);

    }

    /**
     * The handle and click-remove view ids come from the sdk resources, so the row layout must
     * contain views with those ids.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(com.velrotro.lifesense.sdk.R.id.drag_handle);
        controller.setClickRemoveId(com.velrotro.lifesense.sdk.R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        controller.setBackgroundColor(Color.TRANSPARENT);
        return controller;
    }

    /**
     * Moves an item by taking it out and reinserting it at the target index; for example, dropping
     * 0 onto 2 in [W, P, B] gives [P, B] and then [P, B, W]. A drop onto its own position is not
     * counted as an edit.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        String item = adapter.getItem(from);
                        adapter.remove(item);
                        adapter.insert(item, to);
                        adapter.notifyDataSetChanged();
                        isEdit = true;
                    }
                }
            };

    /**
     * Removes the item shown at position which and marks the screen as edited so leaving prompts
     * to save.
     */
    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    String item = adapter.getItem(which);
                    adapter.remove(item);
                    isEdit = true;
                }
            };

    /**
     * The right button and the filter group are hidden, so the only header action is the left
     * button.
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_center);
        leftBtn = (Button) findViewById(R.id.bt_left);
        rightBtn = (Button) findViewById(R.id.bt_right);
        rightBtn.setVisibility(View.GONE);
        titleTv.setText(getString(R.string.main_edit));
        doneBtn = (Button) findViewById(R.id.edit_done_btn);
        rgFilter = (RadioGroup) findViewById(R.id.rg_filter);
        rgFilter.setVisibility(View.GONE);
    }


    /**
     * super is not called, so back never closes the screen directly; it goes through the same
     * MSG_LEFT_BTN path as the left button.
     */
    @Override
    public void onBackPressed() {
        Message msg = new Message();
        msg.what = MSG_LEFT_BTN;
        handler.sendMessage(msg);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Any open dialog is dismissed first so only one prompt is shown; button 0 discards the
     * changes and button 1 saves them.
     */
    private void showSaveDialog() {
        DialogUtil.dismissDialog();
        List<Button> btns = DialogUtil.showDialogTwoBtn(this, R.string.save_change, R.string.no, R.string.yes);
        btns.get(0).setOnClickListener(new View.OnClickListener() {//不保存用户的改变，直接回到主页
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
                Intent intent = new Intent();
                intent.setClass(MainEditActivity.this, MainPageActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btns.get(1).setOnClickListener(new View.OnClickListener() {//保存用户改变
            @Override
            public void onClick(View v) {
                mItenInfoUtil.saveOrder(lMemberInfo, adapter.getgList(),
                        adapter.getkList());
                mItenInfoUtil.saveOrder(lMemberInfo, adapter.getgList(),
                        adapter.getkList());
                // get on a missing key returns null and unboxing it throws, so the adapter's map
                // must hold all of W, F, P, B, CB, CW and CH.
                HashMap<String, Boolean> tmpMap = adapter.getShowMap();
                lMemberInfo.setEnableWeight(tmpMap.get("W") ? 1 : 0);
                lMemberInfo.setEnableFat(tmpMap.get("F") ? 1 : 0);
                lMemberInfo.setEnableActivity(tmpMap.get("P") ? 1 : 0);
                lMemberInfo.setEnableBlood(tmpMap.get("B") ? 1 : 0);
                lMemberInfo.setEnableBmiItem(tmpMap.get("CB") ? 1 : 0);
                lMemberInfo.setEnableChildWeight(tmpMap.get("CW") ? 1 : 0);
                lMemberInfo.setEnableHeight(tmpMap.get("CH") ? 1 : 0);
                // Marks the record as waiting to sync and stamps it with the current time in
                // milliseconds as a string.
                lMemberInfo.setPendingSync(1);
                lMemberInfo.setUpdateTime(System.currentTimeMillis() + "");
                memberInfoDao.update(lMemberInfo);
                requester.saveMember(MainEditActivity.this, lMemberInfo, false);//联网

                // The 500 ms delay leaves the dialog up briefly before MSG_TO_MAIN closes it and
                // opens the main page.
                Message msg = handler.obtainMessage(MSG_TO_MAIN);
                handler.sendMessageDelayed(msg, 500);
            }
        });

    }


    // 关于页面的所有事件回调方法
    private void setListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == leftBtn) {
                    Message msg = new Message();
                    msg.what = MSG_LEFT_BTN;
                    handler.sendMessage(msg);
                }
            }
        };
        leftBtn.setOnClickListener(onClickListener);
        // Switches the adapter between its child and normal modes; onCreate selects rb_normal, and
        // the group stays hidden.
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_child:
                        adapter.setChild(true);
                        break;
                    case R.id.rb_normal:
                        adapter.setChild(false);
                        break;
                }
            }
        });
    }

}
