/*
 * Shows and edits one family member's profile: name, sex, body style, birthday, height, weight and
 * waistline, with links to the weight goal, activity goal, health graph, photo and delete screens.
 * Each resume reloads the member named by the "memberId" extra through LMemberInfoDao, splits the
 * stored values into whole and fractional int pairs for the current units, and renders the labels.
 * Picker callbacks (DatePickerFragment, AttrPickerFragment into onAttrSet) write both the metric
 * and imperial fields of the shared lMemberInfo and persist each change at once. The name is
 * written only on back: onBackPressed posts SAVE_MENBER to the handler, which runs saveMenber and
 * leaves the screen on success. Server results arrive through the Otto-subscribed onResponse,
 * which clears the pending-sync flag.
 */
package com.velrotro.lifesense.activity.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.SoftInputUtil;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.Util;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog.AttrType;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog.OnAttrSetListener;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;
import com.velrotro.lifesense.sdk.widget.pickers.DatePickerFragment;

import oblavo.vitasigns.android.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnTouchListener only to observe touches on the scroll view and waistline row without
 * consuming them.
 */
public class UserSettingActivity extends BaseActivity implements OnTouchListener {

    private RelativeLayout birthdayDateRl;
    private RelativeLayout heightRl;
    private RelativeLayout weightRl;
    private RelativeLayout waistLineRl;
    private EditText userNameTv;
    private TextView birthdayTv;
    private TextView heightTv;
    private TextView weightTv;
    private TextView waistlineTv;

    private TextView userGenderTv;
    private TextView userBodyTv;
    private ImageView ivphoto;
    private RelativeLayout wheelViewRL;

    /**
     * Height as a whole part and a fractional part: metres and centimetres in metric, feet and
     * inches in imperial. The same pair seeds the height picker and receives its result.
     */
    private int mInt;
    private int cmInt;
    /**
     * Weight as a whole part and a single tenths digit, in whichever weight unit is current.
     */
    private int kgInt;
    private int gInt;
    /**
     * Birthday fields, with monthInt kept 1-based (1 to 12) unlike Calendar and the date picker.
     */
    private int yearInt;
    private int monthInt;
    private int dayInt;

    /**
     * The member being edited, shared by every handler below; every field change is written
     * through lMemberInfoDao.update right away.
     */
    private LMemberInfo lMemberInfo;
    private LMemberInfoDao lMemberInfoDao;
    private ScrollView scrollView;
    private RelativeLayout weightGoal;
    private TextView goalValueTv;
    private TextView goalUnitTv;

    String picAddress;

    private String curMemberId;
    private SharePreUtil sharePreUtil;

    private PopupWindow popup;

    /**
     * Result codes returned by saveMenber. They are matched only in the inner switch of the
     * handler, so NAME_EXIST sharing the value 3 with SAVE_MENBER does not collide.
     */
    private final int SAVE_SUCCESS = 1;
    private final int NAME_EMPTY = 2;
    private final int NAME_EXIST = 3;

    boolean flag_save = false;
    String photoPath = "";

    private Button deleteBtn;
    /**
     * Selected index in the gender dialog: 0 for male (sex 1), 1 for female (sex 0).
     */
    int chooseWhich = 0;

    private LinearLayout blank_layout;
    private RelativeLayout activityGoal;

    private RelativeLayout healthGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.initCurUnit();
        updateData();
        initWheelData();
        displayWeightGoal();
        updateView();
        SoftInputUtil.hideSoftInput(userNameTv, this);
    }

    private int languageFlag = 1; //1 简体中文 0 英文
    private Button userGenderBtn;
    private Button userBodyBtn;

    /**
     * Controls two rows: the waistline row is hidden in every branch, and the weight goal row is
     * shown only when languageFlag is 1 and the member is at least 18 (age 17 hides it, 18 shows
     * it).
     */
    public void displayWeightGoal(){
        if(languageFlag == 1){
            int age = lMemberInfo.getAge();
            if(age<18){
                weightGoal.setVisibility(View.GONE);
                waistLineRl.setVisibility(View.GONE);
            }else{
                waistLineRl.setVisibility(View.GONE);
                weightGoal.setVisibility(View.VISIBLE);
            }
        }else{
            weightGoal.setVisibility(View.GONE);
            waistLineRl.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // The loading dialog shown here is dismissed by the handler in each of the three outcomes
        // saveMenber can return.
        hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
        mDialogUtil.showLoadingDialog(UserSettingActivity.this);
        Message msg = new Message();
        // Pressing back runs the save path after 200 ms instead of calling super; the screen only
        // leaves through a successful save.
        msg.what = SAVE_MENBER;
        handler.sendMessageDelayed(msg, 200);

    }

    /**
     * Shows a one-button notice. OK closes it and puts focus back on the name field so the user
     * can correct the name.
     */
    private void showNameTipDialog(int content) {

        Button btn = mDialogUtil.showDialogSingleBtn(UserSettingActivity.this, content, R.string.dialog_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismissDialog();
                userNameTv.requestFocus();
            }
        });
    }

    /**
     * Returns 1 (saved), 2 (empty name) or 3 (name already used in this family). The check passes
     * the member's own id along with the family id. Only the name and update time are written
     * here, because the pickers have already stored every other field. The update time is the
     * current epoch milliseconds as a string.
     */
    public int saveMenber() {
        int result = 1;
        String tmpName = userNameTv.getText().toString();
        // The text is not trimmed, so a name of only spaces counts as non-empty.
        if (tmpName == null || "".equals(tmpName)) {
            result = 2;
        } else {
            if (!lMemberInfoDao.CheckNameExist(tmpName, sharePreUtil.getFamilyId(), lMemberInfo.getMemberId())) {
                lMemberInfo.setName(tmpName);

                lMemberInfo.setUpdateTime(System.currentTimeMillis() + "");
                lMemberInfoDao.update(lMemberInfo);

                List<LMemberInfo> list = new ArrayList<LMemberInfo>();
                list.add(lMemberInfo);
                // Sends the member to the server. Its pending-sync flag is cleared later in
                // onResponse once a 200 reply arrives.
                requester.saveMember(this, lMemberInfo, false);

            } else {
                result = 3;
            }

        }
        return result;
    }


    /**
     * Created on the UI thread with the default constructor, so messages run there and may touch
     * views and start activities.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_USER_SUCCESS:
                    // A successful server delete clears the pending-sync flag on the in-memory
                    // member and writes it back.
                    lMemberInfo.setPendingSync(0);
                    lMemberInfoDao.update(lMemberInfo);
                    break;
                case SAVE_MENBER:
                    int result = saveMenber();
                    switch (result) {
                        case SAVE_SUCCESS:
                            DialogUtil.dismissDialog();
                            // On success, returns to the main page and closes this screen.
                            Intent intent = new Intent();
                            intent.setClass(UserSettingActivity.this, MainPageActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case NAME_EMPTY:
                            DialogUtil.dismissDialog();
                            showNameTipDialog(R.string.username_not_empty);
                            break;
                        case NAME_EXIST:
                            DialogUtil.dismissDialog();
                            showNameTipDialog(R.string.user_is_exist);
                            break;
                    }

            }
        }
    };

    /**
     * Only the two exact locales change the flag. Any other locale keeps the field's current
     * value, 1 by default.
     */
    public void initLanguage(){
        if(Locale.getDefault()==Locale.ENGLISH){
            languageFlag =0;
        }else if(Locale.getDefault()==Locale.SIMPLIFIED_CHINESE){
            languageFlag =1;
        }
    }


    /**
     * Renders the stored member into the views. The weight goal is rounded half-up to one decimal
     * in the current unit, so 62.25 shows as 62.3. When the target flag is not 1 the goal stays
     * INVISIBLE, which keeps its layout space. Sex 1 maps to male and anything else to female, and
     * body style 1 to athlete and anything else to normal.
     */
    public void updateView() {
        if(curWeightUnit.equals("kg")){
            BigDecimal bd = new BigDecimal(lMemberInfo.getWeightGoal());
            double tempWeightGoal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            goalValueTv.setText(tempWeightGoal + "");
            goalUnitTv.setText(" kg");
        }else{
            BigDecimal bd = new BigDecimal(lMemberInfo.getWeightGoal_pound());
            double tempWeightGoal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            goalValueTv.setText(tempWeightGoal + "");
            goalUnitTv.setText(" lb");
        }

        int weightTarget = lMemberInfo.getWeightTarget();
        if (weightTarget == 1) {
            goalValueTv.setVisibility(View.VISIBLE);
            goalUnitTv.setVisibility(View.VISIBLE);

        } else {
            goalValueTv.setVisibility(View.INVISIBLE);
            goalUnitTv.setVisibility(View.INVISIBLE);
        }
        userNameTv.setText(lMemberInfo.getName());
        // The cursor stays hidden until the name field is tapped; the shared click listener turns
        // it back on.
        userNameTv.setCursorVisible(false);
        int sex = lMemberInfo.getSex();
        if (sex == 1) {
            chooseWhich = 0;
            userGenderTv.setText(getResources().getString(R.string.signup_male));
        } else {
            chooseWhich = 1;
            userGenderTv.setText(getResources().getString(R.string.signup_female));
        }
        chooseBodyWhich = lMemberInfo.getBodyStyle();
        userBodyTv.setText(getResources().getString(chooseBodyWhich == 1 ? R.string.signup_body_althlete : R.string.signup_body_normal));
        picAddress = lMemberInfo.getFacePicture();
        HeadIconUtil.loadHeadImage(this, ivphoto, lMemberInfo);
    }


    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.activity_user_settings);
        setTopText(R.string.title_edit_user);
        setLeftButton(R.drawable.selector_back);
        setRightButton(View.GONE);
        // Sets languageFlag before any resume, so displayWeightGoal sees the locale result.
        initLanguage();

        blank_layout = (LinearLayout) findViewById(R.id.blank_layout);
        birthdayDateRl = (RelativeLayout) findViewById(R.id.user_date_bir_ly);
        heightRl = (RelativeLayout) findViewById(R.id.user_height_ly);
        weightRl = (RelativeLayout) findViewById(R.id.user_weight_ly);
        waistLineRl = (RelativeLayout) findViewById(R.id.user_waistlint_ly);


        userNameTv = (EditText) findViewById(R.id.user_name);
        birthdayTv = (TextView) findViewById(R.id.user_bri_right_tv);
        heightTv = (TextView) findViewById(R.id.user_height_right_tv);
        weightTv = (TextView) findViewById(R.id.user_weight_right_tv);
        waistlineTv = (TextView) findViewById(R.id.user_waistlint_right_tv);
        goalValueTv = (TextView) findViewById(R.id.user_weight_goal_value_tv);
        goalUnitTv = (TextView) findViewById(R.id.user_weight_goal_unit_tv);
        scrollView = (ScrollView) findViewById(R.id.user_set_scro);
        deleteBtn = (Button) findViewById(R.id.delete_user);

        userGenderBtn = (Button) findViewById(R.id.user_gender_btn);
        userBodyBtn = (Button) findViewById(R.id.user_body_style_cb);

        userGenderTv= (TextView) findViewById(R.id.tv_view_sex);
        userBodyTv= (TextView) findViewById(R.id.tv_view_body);

        ivphoto = (ImageView) findViewById(R.id.user_pic_iv);
        weightGoal = (RelativeLayout) findViewById(R.id.user_weight_goal_ly);
        activityGoal = (RelativeLayout) findViewById(R.id.user_activity_goal_ly);
        healthGraph = (RelativeLayout) findViewById(R.id.user_health_graph_ly);

        // Opens the photo picker for this member and finishes. This route skips onBackPressed, so
        // a name typed but not yet saved is not written; the other fields are already stored.
        ivphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("setting_memberId", lMemberInfo.getMemberId());
                intent.setClass(UserSettingActivity.this, PickPhotoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The top back button takes the same save path as the hardware back key.
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on every resume, so changes made by the goal or photo screens are picked up. The
     * pending-sync flag is raised in memory and reaches the database with the next update call.
     */
    private void updateData() {
        sharePreUtil = new SharePreUtil(this);
        curMemberId = getIntent().getStringExtra("memberId");
        lMemberInfoDao = LMemberInfoDao.getInstance();
        lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
        lMemberInfo.setPendingSync(1);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();


    }

    /**
     * Rebuilds all four value pairs and their labels from the freshly loaded member.
     */
    private void initWheelData() {

        initHeightWheelData();


        initBirthdayWheel();

        initWeightWheel();

        initWaistWheel();
    }


    public void initWaistWheel() {
        // In metric the cast binds to the waist value before dividing. For 85.6 cm the cast gives
        // 85, so mIntWaist is 0, cmIntWaist is 85, and the label reads "85 cm".
        if (curHeightUnit.equals("m")) {
             mIntWaist = (int) lMemberInfo.getWaist() / 100;
             cmIntWaist = (int) lMemberInfo.getWaist() % 100;
            waistlineTv.setText(new StringBuilder().append(mIntWaist * 100 + cmIntWaist).append(" cm"));
        } else {
             // For 32.57 inch, 325.7/10 truncates to 32 and 325.7 % 10 truncates to 5, so the
             // label reads "32.5 inch"; digits past the tenths are dropped.
             mIntWaistinch = (int) (lMemberInfo.getWaist_inch() * 10 / 10);
             cmIntWaistinch = (int) (lMemberInfo.getWaist_inch() * 10 % 10);
            waistlineTv.setText(new StringBuilder().append(mIntWaistinch).append(".").append(cmIntWaistinch).append(" inch"));
        }
        Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
    }

    public void initWeightWheel() {
        if (curWeightUnit.equals("kg")) {
             // The value is scaled by ten before truncating. For 70.46 the product 704.6 becomes
             // 704, giving kgInt 70 and gInt 4, shown as "70.4".
             kgInt = (int) (lMemberInfo.getWeight() * 10) / 10;
             gInt = (int) (lMemberInfo.getWeight() * 10) % 10;
            weightTv.setText(new StringBuilder().append(kgInt).append(".").append(gInt).append(" kg"));
        } else {
             kgInt = (int) (lMemberInfo.getWeight_pound() * 10) / 10;
             gInt = (int) (lMemberInfo.getWeight_pound() * 10) % 10;
            weightTv.setText(new StringBuilder().append(kgInt).append(".").append(gInt).append(" lb"));
        }
        Util.setColorStringInTextView(weightTv, getResources().getColor(R.color.tv_gray1), Util.Units);

    }


    @Override
    protected void onPause() {
        hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideSystemKeyBoard(UserSettingActivity.this, userNameTv);
        super.onDestroy();
    }

    /**
     * Expects the stored birthday as yyyy-MM-dd. If parsing fails the calendar keeps the current
     * time, so today's date is shown and used as the picker's starting value.
     */
    public void initBirthdayWheel() {
        String birDateStr = lMemberInfo.getBirthday();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(birDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        yearInt = cal.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 keeps monthInt in 1 to 12.
        monthInt = cal.get(Calendar.MONTH) + 1;
        dayInt = cal.get(Calendar.DAY_OF_MONTH);
        birthdayTv.setText(DateUtil.dateStrOutputer(this, cal, "MM-dd-yyyy", ""));

    }


    public void initHeightWheelData() {

        if (curHeightUnit.equals("m")) {
            // For 1.75 m, (int)17.5 / 10 gives mInt 1 and (int)175.0 % 100 gives cmInt 75; the
            // label then shows (100 + 75) / 100.0 = 1.75.
            mInt = (int) (lMemberInfo.getHeight() * 10) / 10;
            cmInt = (int) (lMemberInfo.getHeight() * 100) % 100;

            heightTv.setText(new StringBuilder().append((mInt * 100 + cmInt) / 100.0).append(" m"));
        } else {
            // Stored feet are converted to whole inches first. 5.5 ft is 66 in, giving mInt 5 and
            // cmInt 6, shown as "5 ft6 in".
            mInt = (int) (lMemberInfo.getHeight_ft() * 12) / 12;
            cmInt = (int) (lMemberInfo.getHeight_ft() * 12) % 12;
            saveHeight = new StringBuilder().append(mInt).append("ft").append(cmInt).append("in").toString();
            heightTv.setText(new StringBuilder().append(mInt).append(" ft").append(cmInt).append(" in"));
        }
        Util.setColorStringInTextView(heightTv, getResources().getColor(R.color.tv_gray1), Util.Units);
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Each target screen reads the member id under its own key: "curMemberId" here, "memberId"
        // for the activity goal, and "memberid" for the health graph. A key must match what the
        // receiving screen reads.
        weightGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("curMemberId", curMemberId);
                intent.setClass(UserSettingActivity.this, WeightGoalActivity.class);
                startActivity(intent);
            }
        });

        activityGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("memberId", curMemberId);
                intent.setClass(UserSettingActivity.this, SportGoalActivity.class);
                startActivity(intent);
            }
        });

        healthGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberid= lMemberInfo.getMemberId();
                Bundle bundle=new Bundle();
                bundle.putString("memberid",memberid);
                Log.i("bona","memberid=="+lMemberInfo.getMemberId());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(UserSettingActivity.this, HealthGraphActivity.class);
                startActivity(intent);
            }
        });

        userGenderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.instance().showChooseSingleDialog(UserSettingActivity.this, getResources().getString(R.string.signup_choose_gender), new String[]{getResources().getString(R.string.signup_male), getResources().getString(R.string.signup_female)}, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog index 0 stores sex 1 and index 1 stores sex 0, the reverse of
                        // updateView's mapping from sex to index. The head image is reloaded from
                        // the changed member and the change is saved immediately.
                        if (which == 0) {
                            chooseWhich = 0;
                            userGenderTv.setText(getResources().getString(R.string.signup_male));
                            lMemberInfo.setSex(1);
                        } else {
                            chooseWhich = 1;
                            userGenderTv.setText(getResources().getString(R.string.signup_female));
                            lMemberInfo.setSex(0);
                        }
                        switchPic();
                        lMemberInfoDao.update(lMemberInfo);
                        dialog.dismiss();
                    }
                }, chooseWhich);
            }
        });

        // One listener serves several rows and dispatches on the clicked view's id, so a new row
        // needs both a case here and a registration below.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_name:
                        SoftInputUtil.popSoftInput(userNameTv, UserSettingActivity.this);
                        userNameTv.setCursorVisible(true);
                        break;
                    case R.id.user_date_bir_ly:
                        setBirthday();
                        break;
                    case R.id.user_height_ly:
                        setHeight();
                        break;
                    case R.id.user_weight_ly:
                        weightTv.requestFocus();
                        setWeight();
                        break;
                    case R.id.user_waistlint_ly:
                        setWaistline();
                        break;
                    case R.id.delete_user:
                        List<LMemberInfo> list = lMemberInfoDao.findLMemberInfosByFamilyId(curFamilyId);
                        // Deletion is offered only when the family has more than one member. This
                        // check keeps the replacement lookup below from running on a family with a
                        // single member.
                        if (list.size() > 1) {
                            List<Button> btnList = DialogUtil.showDialogTwoBtn(UserSettingActivity.this, R.string.delete_member, com.velrotro.lifesense.sdk.R.string.share_cancle, R.string.delete_member_btn);
                            // The first button cancels and the second confirms the delete.
                            btnList.get(0).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogUtil.dismissDialog();
                                }
                            });
                            btnList.get(1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The member is updated with the pending flag and then removed
                                    // locally; the server delete is requested separately, and its
                                    // 200 reply comes back through onResponse as type 11.
                                    lMemberInfo.setPendingSync(1);

                                    lMemberInfoDao.update(lMemberInfo);
                                    lMemberInfoDao.delete(lMemberInfo);
                                    requester.deleteMember(lMemberInfo.getMemberId());
                                    // If the deleted member was the family's stored current
                                    // member, the first member left in the family becomes the
                                    // current one.
                                    if (lMemberInfo.getMemberId().equals(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()))) {
                                        String curMemberId = lMemberInfoDao.findLMemberInfosByFamilyId(curFamilyId).get(0).getMemberId();
                                        sharePreUtil.putMemberId(sharePreUtil.getFamilyId(), curMemberId);
                                    }

                                    DialogUtil.dismissDialog();
                                    Intent intent = new Intent();
                                    intent.setClass(UserSettingActivity.this, MainPageActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            Button btn = mDialogUtil.showDialogSingleBtn(UserSettingActivity.this, R.string.not_delete_only_member, R.string.dialog_ok);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissDialog();
                                }
                            });

                        }
                        break;
                }
            }
        };
        userNameTv.setOnClickListener(onClickListener);
        deleteBtn.setOnClickListener(onClickListener);
        birthdayDateRl.setOnClickListener(onClickListener);
        heightRl.setOnClickListener(onClickListener);
        weightRl.setOnClickListener(onClickListener);
        waistLineRl.setOnClickListener(onClickListener);
        // Both registrations use onTouch, which returns false, so taps and scrolling still reach
        // the views' normal handling.
        waistLineRl.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);


        userBodyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.instance().showChooseSingleDialog(UserSettingActivity.this, getResources().getString(R.string.signup_choose_body), new String[]{getResources().getString(R.string.signup_body_normal), getResources().getString(R.string.signup_body_althlete)}, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is normal and 1 is athlete. The index is stored directly as the
                        // body style, which updateView reads back with the same meaning.
                        if (which == 0) {
                            chooseBodyWhich = 0;
                            userBodyTv.setText(getResources().getString(R.string.signup_body_normal));
                        } else {
                            chooseBodyWhich = 1;
                            userBodyTv.setText(getResources().getString(R.string.signup_body_althlete));
                        }
                        lMemberInfo.setBodyStyle(chooseBodyWhich);
                        lMemberInfoDao.update(lMemberInfo);
                        dialog.dismiss();
                    }
                }, chooseBodyWhich);
            }
        });
    }

    /**
     * Selected body style index, seeded from the member in updateView so the dialog opens on the
     * stored choice.
     */
    int chooseBodyWhich = 0;

    /**
     * Posts the scroll so it runs after pending layout, when measured heights are set. The offset
     * is the inner height minus the visible height, floored at 0: inner 1200 and scroll 800 give
     * 400, and inner 600 gives 0.
     */
    public void scrollToButtom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * The picker takes a 0-based month, hence monthInt - 1. The callback converts back with +1 and
     * hands the date to progressYMH for checking and saving.
     */
    private void setBirthday() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.init(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                yearInt = year;
                monthInt = monthOfYear + 1;
                dayInt = dayOfMonth;

                progressYMH();
            }
        }, yearInt, monthInt - 1, dayInt);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The same int pair is passed in both units; the picker type tells the picker whether it means
     * metres/centimetres or feet/inches.
     */
    private void setHeight() {
        if (curHeightUnit.equals("m")) {
            setAttr(AttrType.HeightMeter, mInt, cmInt);
        } else {
            setAttr(AttrType.HeightFT, mInt, cmInt);
        }
    }

    /**
     * Opens the shared attribute picker. Its result comes back through onAttrSet, which branches
     * on the same type.
     */
    private void setAttr(AttrType type, int integer, int decimal) {
        AttrPickerFragment attrPicker = new AttrPickerFragment();
        attrPicker.init(type, onAttrSet, integer, decimal);
        attrPicker.show(getSupportFragmentManager(), "attrPicker");
    }

    private OnAttrSetListener onAttrSet = new OnAttrSetListener() {
        @Override
        public void onAttrSet(AttrType type, int integer, int decimal, String head, String foot) {
            // Height results set a provisional label (1 and 5 give "1.05m"), then progreMCM
            // range-checks, re-renders and persists them.
            if (type == AttrType.HeightMeter || type == AttrType.HeightFT) {
                mInt = integer;
                cmInt = decimal;
                if (type == AttrType.HeightMeter) {
                    heightTv.setText(new StringBuilder().append(mInt).append(".").append(String.format("%02d", cmInt)).append("m"));
                } else if (type == AttrType.HeightFT) {
                    heightTv.setText(new StringBuilder().append(mInt).append("ft").append(cmInt).append("in"));
                }

                Util.setColorStringInTextView(heightTv, Color.BLACK, Util.Units);
                progreMCM();
            } else if (type == AttrType.WeightKG || type == AttrType.WeightLB) {
                kgInt = integer;
                gInt = decimal;
                // Kilogram values above 300 lose their tenths, so 300.5 becomes 300.0. Pound
                // values above 661.5 get their tenths forced to 5, so 661.8 becomes 661.5.
                if (type == AttrType.WeightKG) {
                    double doubleNum = Double.valueOf(new StringBuilder().append(kgInt).append(".").append(gInt).toString());
                    if (doubleNum > 300) {
                        gInt = 0;
                    }
                } else if (type == AttrType.WeightLB) {
                    double doubleNum = Double.valueOf(new StringBuilder().append(kgInt).append(".").append(gInt).toString());
                    if (doubleNum > 661.5) {
                        gInt = 5;
                    }
                }
                saveWeight();
            } else if (type == AttrType.WaistlineMeter) {
                mIntWaist = integer;
                cmIntWaist = decimal;
                progressWaistlineByCM();
            } else if (type == AttrType.WaistlineINCH) {
                mIntWaistinch = integer;
                cmIntWaistinch = decimal;
                progreWaistlineByinch();
            }

        }
    };

    /**
     * Last weight written, as "whole.tenths" in the current unit, e.g. "70.4".
     */
    String saveWeight = "";

    String saveHeight = "";
    String saveBirthday = "";

    /**
     * Only one popup is kept: an open one is closed before the new full-width popup is shown at
     * the bottom of the content. A background drawable is set with setOutsideTouchable so touches
     * outside close it.
     */
    public PopupWindow showPopupWindow(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);

        popup.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        // A 300 px blank spacer is shown and the view is scrolled to the bottom so the last rows
        // stay visible above the popup. The dismiss listener hides the spacer again.
        if (isScroll) {
            blank_layout.setVisibility(View.VISIBLE);
            scrollView.requestFocus();

            ViewGroup.LayoutParams layoutParams = blank_layout.getLayoutParams();
            layoutParams.height = 300;
            blank_layout.setLayoutParams(layoutParams);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    blank_layout.setVisibility(View.GONE);
                }
            });
        }
        return popup;
    }

    int screenHeight = 0;
    boolean isScroll = true;

    /**
     * Builds yyyy-MM-dd with zero padding (1990, 3, 7 gives "1990-03-07") and shows it as
     * MM-dd-yyyy. The label must come out in MM-dd-yyyy because getCurrentSetDate parses it back
     * with that pattern, and a null result would fail at compareTo.
     */
    public void progressYMH() {

        String saveDateStr = (new StringBuilder().append(yearInt).append("-")
                .append(String.format("%02d", monthInt)).append("-")
                .append(String.format("%02d", dayInt))).toString();

        birthdayTv.setText(DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd", saveDateStr, "MM-dd-yyyy", ""));
        Date saveDate = getCurrentSetDate(birthdayTv);

        Date now = new Date();
        int result = saveDate.compareTo(now);
        // A birthday later than now is replaced by 1980-01-01, and the string and label are
        // rebuilt from the reset fields.
        if (result > 0) {
            reSetDate();
            saveDateStr = (new StringBuilder().append(yearInt).append("-")
                    .append(String.format("%02d", monthInt)).append("-")
                    .append(String.format("%02d", dayInt))).toString();
            birthdayTv.setText(DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd", saveDateStr, "MM-dd-yyyy", ""));
        }


        // Saves the checked date, reloads the head image, and rechecks the weight goal row, which
        // depends on the member's age.
        lMemberInfo.setBirthday(saveDateStr);
        switchPic();
        displayWeightGoal();
        lMemberInfoDao.update(lMemberInfo);
    }


    /**
     * Fallback birthday used by progressYMH when the chosen date lies in the future.
     */
    public void reSetDate() {
        yearInt = 1980;
        monthInt = 1;
        dayInt = 1;
    }


    /**
     * Parses the label with MM-dd-yyyy and returns null if parsing fails.
     */
    public Date getCurrentSetDate(TextView birthday) {
        Date date = null;
        String tempCreatDate = birthday.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
            date = sdf.parse(tempCreatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The pair is first read as a decimal "whole.cc" number for range checking. In imperial, 5 ft
     * 11 in reads as 5.11, so the check effectively tests the feet.
     */
    public void progreMCM() {
        String heightStr = (new StringBuilder().append(mInt).append(".").append(String.format("%02d", cmInt))).toString();
        heightDouble = Double.parseDouble(heightStr);
        // resetHeight may replace the pair, so the metric branch below rebuilds the string from
        // the possibly reset fields.
        resetHeight(heightDouble);
        if (curHeightUnit.equals("m")) {
            heightStr = (new StringBuilder().append(mInt).append(".").append(String.format("%02d", cmInt))).toString();
            heightTv.setText(new StringBuilder().append(heightStr).append(" m"));
            heightDouble = Double.parseDouble(heightStr);
            // Both unit fields are stored, metres directly and feet converted, so either unit
            // setting reads a consistent value.
            lMemberInfo.setHeight(heightDouble);
            lMemberInfo.setHeight_ft(UnitConverUtil.m2ft(heightDouble));
        } else {
            heightTv.setText(new StringBuilder().append(mInt).append(" ft").append(cmInt).append(" in"));
            // Feet plus inches over 12: 5 ft 6 in becomes 5.5 ft, which is stored and converted to
            // metres.
            double sumft = Double.valueOf(mInt) + Double.valueOf(cmInt) / 12;
            lMemberInfo.setHeight_ft(sumft);
            lMemberInfo.setHeight(UnitConverUtil.ft2m(sumft));
        }
        Util.setColorStringInTextView(heightTv, getResources().getColor(R.color.tv_gray1), Util.Units);
        lMemberInfoDao.update(lMemberInfo);

    }

    /**
     * Metric heights outside 0.3 to 3 m fall back to 1 m 60 cm. Imperial values outside 1 to 10
     * fall back to 5 ft 2 in. In range, the pair is left unchanged.
     */
    public void resetHeight(double tempHeight) {
        if (curHeightUnit.equals("m")) {
            if (tempHeight < 0.3 || tempHeight > 3) {
                mInt = 1;
                cmInt = 60;
            }
        } else {
            if (tempHeight < 1 || tempHeight > 10) {
                mInt = 5;
                cmInt = 2;
            }
        }
    }


    /**
     * Last parsed height in "whole.cc" form, set by progreMCM.
     */
    private double heightDouble;

    public void saveHeight() {
        saveHeight = new StringBuilder().append(mInt).append(".").append(cmInt).toString();
        if (curHeightUnit.equals("m")) {
            heightTv.setText(new StringBuilder().append(saveHeight).append(" m"));
        } else {
            heightTv.setText(new StringBuilder().append(mInt).append(" ").append(getString(R.string.ft_unit)).append(cmInt).append(" ").append(getString(R.string.in_unit)).toString());
        }
        lMemberInfo.setHeight(Double.valueOf(saveHeight));

        lMemberInfo.setHeight_ft(Double.valueOf(saveHeight));
        lMemberInfoDao.update(lMemberInfo);
    }


    /**
     * Stores the entered unit directly and the other by conversion: 70.4 kg sets weight 70.4 and
     * weight_pound to kg2lb(70.4); pounds go the other way through lb2kg.
     */
    public void saveWeight() {
        saveWeight = new StringBuilder().append(kgInt).append(".").append(gInt).toString();
        if (curWeightUnit.equals("kg")) {
            weightTv.setText(new StringBuilder().append(saveWeight).append(" kg"));
            lMemberInfo.setWeight(Double.valueOf(saveWeight));
            lMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(Double.valueOf(saveWeight)));
            lMemberInfoDao.update(lMemberInfo);
        } else {
            weightTv.setText(new StringBuilder().append(saveWeight).append(" lb"));
            lMemberInfo.setWeight(UnitConverUtil.lb2kg(Double.valueOf(saveWeight)));
            lMemberInfo.setWeight_pound(Double.valueOf(saveWeight));
            lMemberInfoDao.update(lMemberInfo);
        }
        Util.setColorStringInTextView(weightTv, getResources().getColor(R.color.tv_gray1), Util.Units);

    }

    private void setWeight() {
        if (curWeightUnit.equals("kg")) {
            setAttr(AttrType.WeightKG, kgInt, gInt);
        } else {
            setAttr(AttrPickerDialog.AttrType.WeightLB, kgInt, gInt);
        }
    }


    /**
     * Waist pairs: centimetres split into hundreds and a remainder for metric, and whole inches
     * with a tenths digit for imperial.
     */
    private int mIntWaist;
    private int cmIntWaist;
    private int mIntWaistinch;
    private int cmIntWaistinch;
    private double waistlineDouble;

    /**
     * Concatenates the metric pair without a dot, so 0 and 85 gives "085", read as 85 cm, and 1
     * and 5 gives "105" cm. The range check reads the same pair as metres (0.85), so the accepted
     * span is 0.4 to 2 m, that is 40 to 200 cm; anything else falls back to 40 cm.
     */
    public void progressWaistlineByCM() {
        String waistStr = new StringBuilder().append(mIntWaist).append(String.format("%02d", cmIntWaist)).toString();
        waistlineDouble = Double.parseDouble(new StringBuilder().append(mIntWaist).append(".").append(String.format("%02d", cmIntWaist)).toString());
        if (waistlineDouble < 0.4 || waistlineDouble > 2) {
            mIntWaist = 0;
            cmIntWaist = 40;
            waistStr = new StringBuilder().append(mIntWaist).append(String.format("%02d", cmIntWaist)).toString();
            waistlineTv.setText(new StringBuilder().append(waistStr).append(" cm"));
        }
        // With no hundreds digit, the string is cut to the two-digit centimetres so the label
        // reads "85 cm" rather than "085 cm".
        if (mIntWaist == 0) {
            waistStr = String.format("%02d", cmIntWaist);
        }
        waistlineTv.setText(new StringBuilder().append(waistStr).append(" cm"));
        lMemberInfo.setWaist(Double.valueOf(waistStr));
        // Both the centimetre and inch fields are saved, the inch value through cm2in.
        lMemberInfo.setWaist_inch(UnitConverUtil.cm2in(Double.valueOf(waistStr)));
        lMemberInfoDao.update(lMemberInfo);
        Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
    }

    /**
     * Suffix for each tenths digit, indexed by cmIntWaistinch, which must stay within 0 to 9.
     */
    public String[] waistItem = new String[]{".0", ".1", ".2", ".3",
            ".4", ".5", ".6", ".7",
            ".8", ".9"};

    /**
     * 32 and 5 give "32.5" inch. Values outside 15.8 to 78.7 inch are reset to the lower bound and
     * re-parsed. Both the inch and the converted centimetre fields are saved.
     */
    public void progreWaistlineByinch() {
        String waistStr = (new StringBuilder().append(mIntWaistinch).append(waistItem[cmIntWaistinch])).toString();
        waistlineDouble = Double.parseDouble(waistStr);
        if (waistlineDouble < 15.8 || waistlineDouble > 78.7) {
            resetWaistline();
            waistlineDouble = Double.parseDouble(new StringBuilder().append(mIntWaistinch).append(waistItem[cmIntWaistinch]).toString());
            waistlineTv.setText(new StringBuilder().append(waistlineDouble).append(" inch"));
        }
        waistlineTv.setText(new StringBuilder().append(waistlineDouble).append(" inch"));
        lMemberInfo.setWaist_inch(waistlineDouble);
        lMemberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
        lMemberInfoDao.update(lMemberInfo);
        Util.setColorStringInTextView(waistlineTv, Color.BLACK, Util.Units);
    }


    // Resets the inch waistline to its lower bound of 15.8 inch
    public void resetWaistline() {
        mIntWaistinch = 15;
        cmIntWaistinch = 8;
    }

    /**
     * The waistline unit follows the height unit setting, not the weight unit.
     */
    protected void setWaistline() {
        if (curHeightUnit.equals("m")) {
            setAttr(AttrPickerDialog.AttrType.WaistlineMeter, mIntWaist, cmIntWaist);
        } else {
            setAttr(AttrPickerDialog.AttrType.WaistlineINCH, mIntWaistinch, cmIntWaistinch);
        }
    }

    /**
     * Message codes for the handler: 0 marks a confirmed delete and 3 triggers the save path.
     */
    private final int DELETE_USER_SUCCESS = 0;
    private final int SAVE_MENBER = 3;


    /**
     * Reloads the head image from the current member, used after changes to sex or birthday.
     */
    public void switchPic() {
        HeadIconUtil.loadHeadImage(this, ivphoto, lMemberInfo);
    }

    /**
     * Sets a face picture code from sex and age bands of under 15, 15 to 59, and 60 or more: sex 0
     * gets "4", "5" or "6", and any other sex gets "1", "2" or "3". A 30-year-old with sex 1 gets
     * "2".
     */
    public void countAge(LMemberInfo lm, int userAge) {
        int sex = lm.getSex();
        if (sex == 0) {//女人
            if (userAge < 15) {
                lm.setFacePicture("4");
            } else if (userAge >= 15 && userAge < 60) {
                lm.setFacePicture("5");
            } else if (userAge >= 60) {
                lm.setFacePicture("6");
            }
        } else {
            if (userAge < 15) {
                lm.setFacePicture("1");
            } else if (userAge >= 15 && userAge < 60) {
                lm.setFacePicture("2");
            } else if (userAge >= 60) {
                lm.setFacePicture("3");
            }

        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the event is not consumed and clicks and scrolling proceed normally.
        return false;
    }


    /**
     * Event bus subscriber for server replies. Only code 200 is acted on: type 11 routes through
     * the handler as a confirmed delete, and types 29 and 10 clear the pending-sync flag directly.
     * Any other code leaves the flag at 1.
     */
    @Subscribe
    public void onResponse(ResponseObject responseObject) {
        if (responseObject.getType() == 11) {
            switch (responseObject.getResponseCode()) {
                case 200:
                    Message msg = new Message();
                    msg.what = DELETE_USER_SUCCESS;
                    handler.sendMessage(msg);
                    break;
            }
        } else if (responseObject.getType() == 29) {
            switch (responseObject.getResponseCode()) {
                case 200:
                    lMemberInfo.setPendingSync(0);
                    lMemberInfoDao.update(lMemberInfo);
                    break;
            }

        } else if (responseObject.getType() == 10) {
            switch (responseObject.getResponseCode()) {
                case 200:
                    lMemberInfo.setPendingSync(0);
                    lMemberInfoDao.update(lMemberInfo);
                    break;
            }
        }
    }

}
