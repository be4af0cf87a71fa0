/*
 * Walks the user through a five-step wizard that creates a family member: name and gender, then
 * birthday, then height, weight and waist, then photo, then a summary. Every step reads and writes
 * one shared static LMemberInfo. Inherited integer fields (mInt, cmInt, kgInt, gInt, mIntWaist,
 * cmIntWaist) hold picker values, and helper methods turn them into metric and imperial values on
 * memberInfo. The static stepID and stepIDed track the current screen and how many screens have
 * been built; both survive recreation through the saved bundle. Finishing stores the member
 * locally and asks requester to save it. The bus response or a five-second timeout then reaches a
 * Handler, which chooses device pairing, a bind prompt or a name-in-use dialog.
 */
package com.velrotro.lifesense.activity.setting;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.AddActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.PairBlueDeviceActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.SMember;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.util.DateUtil;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.PxUtil;
import com.velrotro.lifesense.sdk.util.RLog;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.UUIDGenerator;
import com.velrotro.lifesense.sdk.util.UnitConverUtil;
import com.velrotro.lifesense.sdk.util.Util;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerDialog;
import com.velrotro.lifesense.sdk.widget.pickers.AttrPickerFragment;
import com.velrotro.lifesense.sdk.widget.pickers.DatePickerFragment;

import oblavo.vitasigns.android.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加成员
 */
public class AddMemberActivity extends AddActivity {

    // 成员姓名
    EditText etName;
    // 成员身高
    TextView tvHeight;
    // 成员身高单位
    TextView tvHeightUnit;
    // 成员体重
    TextView tvWeight;
    // 成员体重单位
    TextView tvWeightUnit;
    // 成员生日
    TextView tvBirth;
    // 成员性别
    TextView tvGender;
    // 成员性别选择
    TextView tvSex;
    // 图片
    ImageView ivPhoto;

    /**
     * Avatar on the step 5 summary layout, kept apart from ivPhoto, which belongs to the step 4
     * layout.
     */
    ImageView ivPhoto5;

    ImageView ivCamera;
    ImageView ivGallery;
    ImageView ivDelete;
    RelativeLayout rlHeight;
    RelativeLayout rlWeight;
    RelativeLayout rlBirth;
    /**
     * Sex code that checkStep1 writes to memberInfo: 1 when the first dialog option (male) is
     * chosen, 0 otherwise.
     */
    int gender;
    String name;
    String birth;
    /**
     * Index of the selected option in the gender dialog: 0 is male and 1 is female. It is seeded
     * from the stored sex in initStep1 and mapped to a sex code in checkStep1.
     */
    int chooseWhich = 0;
    /**
     * Decimal text built from the wheel integers, for example kgInt 60 and gInt 5 give "60.5".
     */
    String height;
    String weight;
    String heightUnit;
    String weightUnit;
    /**
     * Last height value parsed in progreMCM from mInt and cmInt.
     */
    private double heightDouble;
    /**
     * Last waist value parsed by progressWaistlineByCM (read as metres) or progreWaistline (read
     * as inches).
     */
    private double waistlineDouble;
     
    /**
     * Released and cleared in onDestroy when it is set.
     */
    private Bitmap bitmap;
    MyApplication mApplication;
    /**
     * Family id read from preferences by getFamilyId. A new member gets it on creation and again
     * on finish, and it selects the family's devices and the scope of the name check.
     */
    String curFamilyId;
    private DialogUtil dialogUtil;
    Button heightBtn;
    Button weightBtn;
    Button nameBtn;

    /**
     * 为 true 时第3步不回显对应的值
     */
    private boolean isShownHeight = false;
    /**
     * Weight and waistline counterparts of isShownHeight; initStep3 reads isShownWeight and
     * isShownWaistline to decide between showing a value and showing only its unit.
     */
    private boolean isShownWeight = false;
    private boolean isShownWaistLine = false;
    private boolean isShownWaistline = false;

    TextView tvWaistline;
    private Button btnPrevious, btnNext, btnGender;
    private Button btnOK;

    LMemberInfoDao memberInfoDao;
    /**
     * Member being built. Because it is static it is shared by every instance of this activity,
     * but onCreate always reassigns it through initMemberInfo.
     */
    static LMemberInfo memberInfo;
    ImageView ivStep;

    TextView tvCreate;
    TextView tvName;
    TextView tvRl;

    /**
     * Number of the step on screen, from 1 to 5, set by each initStepN; 0 means no step has been
     * built yet. Because it is static it outlives the instance until onCreate resets it for a
     * fresh entry.
     */
    private static int stepID = 0;
    /**
     * Incremented every time any step screen is built, including when going back. It therefore
     * exceeds stepID once a step is revisited. Example: steps 1, 2, 3 give 3 and 3; Back gives 2
     * and 4; Next gives 3 and 5.
     */
    private static int stepIDed = 0;
    /**
     * Waist default in centimetres that follows gender: 80 for male and 70 for female.
     * progressWaistlineByCM also uses it as the fallback for an out-of-range entry.
     */
    private int defaultWaist = 80;
    /**
     * The summary fills the waistline row only when this is 1 and the member is 18 or older.
     */
    private int languageFlag = 1; // 0:英语 1：中文

    // 页面图片存放位置
    private final static String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";

    private Uri imageUri;

    /**
     * Request codes 4, 0 and 1 must stay distinct, because onActivityResult dispatches on them to
     * crop, gallery and camera handling.
     */
    private static final int CROP_SMALL_PICTURE = 4;
    // 启动本地图库
    private static final int ACTIVITY_PICKLOCAL = 0;
    // 启动照相机
    private static final int ACTIVITY_PICKCAMERA = 1;
    private SharePreUtil sharePreUtil;
    boolean fromMain = false;
    Bundle saveBundle;
    /**
     * Parcelable snapshot of memberInfo. onCreate restores it from the saved bundle, and
     * onSaveInstanceState rebuilds it.
     */
    SMember smember = null;
    /**
     * Handler message codes: ADD_MEMBER_SUCCESS follows a 200 response, ADD_MEMBER_LOCAL is the
     * five-second timeout, and FLAG_NAME_USED reports a duplicate name.
     */
    private final int ADD_MEMBER_SUCCESS = 0;

    private final int ADD_MEMBER_LOCAL = 1;
    private final int FLAG_NAME_USED = 6;

    /**
     * Set by whichever of the success or timeout message is handled first, so the navigation after
     * finishing runs only once.
     */
    private boolean add_flag = false;

    /**
     * Decides between a fresh start and a resume. A fresh entry flagged in preferences clears the
     * member and both counters. Otherwise a non-null saved bundle supplies the member snapshot and
     * the counters, and the matching step is rebuilt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreUtil = new SharePreUtil(this);
        // The flag is cleared right after it is read, so a later recreation of this activity
        // counts as a resume, not as a fresh entry.
        boolean fromMain = sharePreUtil.getAddMenber();
        sharePreUtil.putAddMenber(false);
        saveBundle = savedInstanceState;
        mApplication = (MyApplication) getApplication();
        Log.e("add生命周期", "-fromMain-:" + fromMain);
        // 首先判断获取到的数据来源
        if (!fromMain) {
            // 如果是横竖屏切换，则可能存在已经保存的member
            if (savedInstanceState != null) {
                // Keys "member", "stepid" and "stepIded" must match those written in
                // onSaveInstanceState.
                smember = savedInstanceState.getParcelable("member");
                stepID = savedInstanceState.getInt("stepid");
                stepIDed = savedInstanceState.getInt("stepIded");
            } else {
                Log.e("add生命周期", "onCreate:");
            }
        } else {
            smember = null;
            stepID = 0;
            stepIDed = 0;
        }

        if (Locale.getDefault() == Locale.ENGLISH) {
            languageFlag = 0;
        } else if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE) {
            languageFlag = 1;
        }

        dialogUtil = DialogUtil.instance();
        // The order matters: initMemberInfo gives a new member the curFamilyId that getFamilyId
        // has just loaded.
        initDao();
        getFamilyId();
        initMemberInfo();
        // Each initStepN increments both counters, so they are decremented first and re-entering
        // the step restores the saved values. Example: saved 3 and 5 become 2 and 4 here, and
        // initStep3 sets them back to 3 and 5.
        if (stepID != 0) {
            stepID--;
        }
        if (stepIDed != 0) {
            stepIDed--;
        }
        // After the decrement stepID is zero-based: 0 rebuilds step 1 and 4 rebuilds the summary.
        switch (stepID) {
        case 0:
            initStep1();
            break;
        case 1:
            initStep2();
            break;
        case 2:
            initStep3();
            break;
        case 3:
            initStep4();
            break;
        case 4:
            initStep5();
            break;
        default:
            break;
        }
        imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    }

    /**
     * Runs after the finish timeout. If the family has at least one device, it asks whether to
     * bind it to the new member: the first button opens the main page and the second opens
     * settings. With no device it opens Bluetooth pairing directly. Every choice finishes this
     * activity.
     */
    private void checkDevice() {
        List<LDeviceInfo> lDeviceInfos = LDeviceInfoDao.getInstance()
                .findLDeviceInfoByfamilyId(curFamilyId);
        if (lDeviceInfos != null && lDeviceInfos.size() > 0) {
            DialogUtil.dismissDialog();
            String content = getString(R.string.bind_user) + "'"
                    + memberInfo.getName() + "'?";
            List<Button> buttons = DialogUtil.showDialogTwoBtn(
                    AddMemberActivity.this, content, R.string.dialog_fou,
                    R.string.dialog_shi);
            buttons.get(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(AddMemberActivity.this,
                            MainPageActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            });
            buttons.get(1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(AddMemberActivity.this,
                            SettingActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            });
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(this, PairBlueDeviceActivity.class);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Refreshes the current units in the base class before initWheelData, which branches on
     * curHeightUnit and curWeightUnit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.initCurUnit();
        initWheelData();
    }

    /**
     * Recycles the bitmap field to free its pixel memory and drops the saved bundle reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        saveBundle = null;
    }

    /**
     * Closes any open wheel before stepping back, so the hardware Back key behaves like the
     * on-screen previous button.
     */
    @Override
    public void onBackPressed() {
        dissmissWheel();
        backEvent();
    }

    /**
     * The title bar's next and back buttons share the listeners used by the in-layout buttons, so
     * both paths run the same step checks.
     */
    @Override
    protected void initUI() {
        super.initUI();
        setTopText(R.string.add_member);
        setRightButton(R.drawable.selector_btn_next, 0, nextListener);
        setLeftButton(R.drawable.selector_back, 0, backListener);
    }

    private void getFamilyId() {
        sharePreUtil = new SharePreUtil(this);
        curFamilyId = sharePreUtil.getFamilyId();
    }

    /**
     * A restored snapshot takes priority. Otherwise a new member gets the defaults: born
     * 1980-01-01, male, 1.6 m, 60 kg, 80 cm waist, no weight goal, the "Default_Image" photo
     * marker and a weekly walking goal of 42000. The converted imperial values are derived from
     * the metric defaults.
     */
    public void initMemberInfo() {
        if (smember != null) {
            memberInfo = tran2Lmember(smember);
        } else {
            memberInfo = new LMemberInfo();
            memberInfo.setFamilyId(curFamilyId);
            memberInfo.setBirthday("1980-01-01");
            memberInfo.setSex(1);
            memberInfo.setHeight(1.6);
            memberInfo.setHeight_ft(UnitConverUtil.m2ft(1.6));
            memberInfo.setWeight(60.0);
            memberInfo.setWeight_pound(UnitConverUtil.kg2lb(60));
            memberInfo.setWeightGoal(0.0);
            memberInfo.setWeightGoal_pound(0.0);
            memberInfo.setFacePicture("Default_Image");
            memberInfo.setWaist(80.0);
            memberInfo.setWaist_inch(UnitConverUtil.cm2in(80));
            memberInfo.setWeeklyWalkingGoal(42000);
        }
        memberInfoDao = LMemberInfoDao.getInstance();
    }

    /**
     * Splits the stored height and weight into the wheel's whole and fractional parts for the
     * current unit. Metric 1.6 m gives mInt 1 and cmInt 60. Imperial 5.5 ft is 66 inches, which
     * gives mInt 5 and cmInt 6. A weight of 60.0 kg gives kgInt 60 and gInt 0, where gInt is a
     * single tenth digit.
     */
    public void initWheelData() {
        if (curHeightUnit.equals("m")) {
            mInt = (int) (memberInfo.getHeight() * 10) / 10;
            cmInt = (int) (memberInfo.getHeight() * 100) % 100;
        } else {
            mInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
            cmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
        }

        if (curWeightUnit.equals("kg")) {
            kgInt = (int) (memberInfo.getWeight() * 10) / 10;
            gInt = (int) (memberInfo.getWeight() * 10) % 10;
        } else {
            kgInt = (int) (memberInfo.getWeight_pound() * 10) / 10;
            gInt = (int) (memberInfo.getWeight_pound() * 10) % 10;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Finishing gives the member a fresh UUID, stamps the update time in milliseconds and
        // marks it pending sync. It then stores the member locally and hands it to requester for
        // saving. A loading dialog shows until the bus response or the timeout arrives.
        case R.id.btn_finish:
            memberInfo.setFamilyId(curFamilyId);
            memberInfo.setMemberId(UUIDGenerator.getUUID());
            memberInfo.setUpdateTime("" + System.currentTimeMillis());
            memberInfo.setPendingSync(1);
            // The lookup by the newly generated id stops add from inserting a row whose id is
            // already stored.
            if (memberInfoDao
                    .findLMemInfoById(memberInfo.getMemberId()) == null) {
                memberInfoDao.add(memberInfo);
            }
            requester.saveMember(getApplicationContext(),
                    memberInfo, true);
            new com.velrotro.lifesense.sdk.util.DialogUtil()
            .showLoadingDialog(this);
            /** 添加超时处理 */
            Message msg = new Message();
            msg.what = ADD_MEMBER_LOCAL;
            // Fallback: if no success or name-in-use response arrives within 5 seconds, the
            // handler runs checkDevice instead. A 422 response removes this pending message.
            handler.sendMessageDelayed(msg, 5 * 1000);
            break;
        case R.id.rl_birthday:
            setBirthday();
            break;
        case R.id.rl_height:
            setHeight();
            break;
        case R.id.rl_weight:
            setWeight();
            break;
        case R.id.rl_waistline:
            setWaistline();
            break;
        case R.id.iv_camera:
            Log.w("", "takephoto1");
            Log.w("", "takephoto");
            // Asks a camera app to write the full-size photo to imageUri. The ACTIVITY_PICKCAMERA
            // result then starts a crop of that file.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, ACTIVITY_PICKCAMERA);
            break;
        case R.id.iv_gallary:
            // Requests any image with crop extras: a square, a 200 x 200 output, JPEG, and the
            // bitmap returned inline. onActivityResult reads that bitmap from the "data" extra.
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            i.putExtra("crop", "true");
            i.putExtra("aspectX", 2);
            i.putExtra("aspectY", 2);
            i.putExtra("outputX", 200);
            i.putExtra("outputY", 200);
            i.putExtra("scale", true);
            i.putExtra("return-data", true);
            i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            i.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(i, ACTIVITY_PICKLOCAL);
            break;
        }
    }

    /**
     * 进入第1步选择界面
     */
    private void initStep1() {
        // Every step first sets stepID to its own number and increments stepIDed before swapping
        // the centre layout. nextListener and backEvent rely on these values to know where the
        // user is.
        stepID = 1;
        stepIDed++;
        setCenterView(R.layout.activity_signup1);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        btnGender = (Button) findViewById(R.id.btn_gender);
        btnGender.setVisibility(View.VISIBLE);
        tvSex = (TextView) findViewById(R.id.tv_view_sex);
        tvSex.setVisibility(View.VISIBLE);
        etName = (EditText) findViewById(com.velrotro.lifesense.sdk.R.id.et_name);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_confirm);
        tvCreate = (TextView) findViewById(R.id.tv_create1);
        tvCreate.setVisibility(View.GONE);
        ivStep.setImageResource(R.drawable.lifesense_register_newuser_bigdot_bg1);
        btnPrevious.setOnClickListener(backListener);
        btnNext.setOnClickListener(nextListener);

        // Restores a name typed on an earlier visit when the user comes back to this step.
        String tempName = memberInfo.getName();
        if (!tempName.equals("")) {
            etName.setText(tempName);
        }
        // Seeds the gender choice from the stored sex (0 is female, anything else is male). On
        // every visit it also resets the waist to that gender's default.
        int tempSex = memberInfo.getSex();
        if (tempSex == 0) {
            chooseWhich = 1;
            defaultWaist = 70;
            memberInfo.setWaist(defaultWaist);
            tvSex.setText(getResources().getString(R.string.signup_female));
        } else {
            chooseWhich = 0;
            defaultWaist = 80;
            memberInfo.setWaist(defaultWaist);
            tvSex.setText(getResources().getString(R.string.signup_male));
        }

        // The dialog changes only chooseWhich and the label. Sex and waist reach memberInfo only
        // when checkStep1 runs on Next.
        btnGender.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogUtil
                        .instance()
                        .showChooseSingleDialog(
                                AddMemberActivity.this,
                                getResources().getString(
                                        R.string.signup_choose_gender),
                                new String[] {
                                        getResources().getString(
                                                R.string.signup_male),
                                        getResources().getString(
                                                R.string.signup_female) },
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        chooseWhich = which;
                                        if (chooseWhich == 0) {
                                            tvSex.setText(getResources()
                                                    .getString(
                                                            R.string.signup_male));
                                        } else {
                                            tvSex.setText(getResources()
                                                    .getString(
                                                            R.string.signup_female));
                                        }
                                        dialog.dismiss();
                                    }
                                }, chooseWhich);
            }
        });
    }

    /**
     * 进入第2步选择界面
     */
    private void initStep2() {
        stepID = 2;
        stepIDed++;
        setCenterView(R.layout.activity_signup2);
        rlBirth = (RelativeLayout) findViewById(R.id.rl_birthday);
        // 上面的步骤指示条
        ivStep = (ImageView) findViewById(R.id.iv_step);
        tvBirth = (TextView) findViewById(R.id.tv_birthday);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_confirm);
        tvCreate = (TextView) findViewById(R.id.tv_create1);
        tvCreate.setVisibility(View.GONE);
        ivStep.setImageResource(R.drawable.lifesense_register_newuser_bigdot_bg2);
        btnPrevious.setOnClickListener(backListener);
        btnNext.setOnClickListener(nextListener);
        rlBirth.setOnClickListener(this);
        String birStr = memberInfo.getBirthday();
        // If the stored birthday cannot be parsed, the Calendar keeps the current date and the
        // picker starts there.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(sdf.parse(birStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar months are 0-based, so 1 is added to keep monthInt 1-based. setBirthday and
        // progressYMH rely on that.
        yearInt = cal.get(Calendar.YEAR);
        monthInt = cal.get(Calendar.MONTH) + 1;
        dayInt = cal.get(Calendar.DAY_OF_MONTH);
        tvBirth.setText(DateUtil.dateStrOutputer(this, cal, "MM-dd-yyyy", ""));
    }

    /**
     * 进入第3步选择界面
     */
    private void initStep3() {
        // Builds the body-measurement step. It shows stored values only on a revisit and leaves
        // height and weight blank on the first visit, so the user must pick both before checkStep3
        // lets them continue.
        stepID = 3;
        stepIDed++;
        setCenterView(R.layout.activity_signup3);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        rlHeight = (RelativeLayout) findViewById(R.id.rl_height);
        rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvWaistline = (TextView) findViewById(R.id.tv_waistline);
        tvHeightUnit = (TextView) findViewById(R.id.tv_height_unit);
        tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_confirm);
        tvCreate = (TextView) findViewById(R.id.tv_create1);
        tvCreate.setVisibility(View.GONE);
        ivStep.setImageResource(R.drawable.lifesense_register_newuser_bigdot_bg3);
        btnPrevious.setOnClickListener(backListener);
        btnNext.setOnClickListener(nextListener);
        rlHeight.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        getAge();

        // stepIDed exceeds stepID only after the user has gone back past this step and forward
        // again. On the first visit both are 3.
        if (stepIDed > stepID) {
            // 身高显示
            if (curHeightUnit.equals("m")) {
                if (!isShownHeight) {
                    tvHeight.setText("" +
                            String.format("%.2f", memberInfo.getHeight()));
                    tvHeightUnit.setText(" m");
                } else {
                    tvHeight.setText("");
                    tvHeightUnit.setText(" m");
                }
            } else { // 单位为 ft
                // Feet and inches from decimal feet: 5.5 ft is 66 inches, giving "5 ft6" with "
                // in" in the unit label.
                mInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
                cmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
                if (!isShownHeight) {
                    tvHeight.setText(mInt + " ft" + cmInt);
                    Log.i("Csv", "memberInfo.getHeight_ft()=" + memberInfo.getHeight_ft());
                    Log.i("Csv", "mInt=" + mInt);
                    Log.i("Csv", "cmInt=" + cmInt);
                    tvHeightUnit.setText(" in");
                } else {
                    tvHeight.setText("");
                    tvHeightUnit.setText(" ft");
                }
                Util.setColorStringInTextView(tvHeight,
                        getResources().getColor(R.color.tv_light_gray),
                        Util.Units);
            }

            // 体重显示
            if (curWeightUnit.equals("kg")) {
                if (!isShownWeight) {
                    tvWeight.setText("" + memberInfo.getWeight());
                    tvWeightUnit.setText(" kg");
                } else {
                    tvWeight.setText("");
                    tvWeightUnit.setText(" kg");
                }
            } else {
                if (!isShownWeight) {
                    tvWeight.setText(memberInfo.getWeight_pound() + "");
                    tvWeightUnit.setText(" lb");
                } else {
                    tvWeight.setText("");
                    tvWeightUnit.setText(" lb");
                }
            }

            // 腰围显示
            if (!isShownWaistline) {
                if (curHeightUnit.equals("m")) {
                    tvWaistline.setText(memberInfo.getWaist() + " cm");
                } else {
                    tvWaistline.setText(memberInfo.getWaist_inch() + " inch");
                }
            } else {
                if (curHeightUnit.equals("m")) {
                    tvWaistline.setText(" cm");
                } else {
                    tvWaistline.setText(" inch");
                }
            }
            Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
        } else {
            if (curHeightUnit.equals("m")) {
                tvHeight.setText("");
                tvHeightUnit.setText("m");
            } else {
                tvHeight.setText("");
                tvHeightUnit.setText("ft");
            }

            // 体重显示
            if (curWeightUnit.equals("kg")) {
                tvWeight.setText("");
                tvWeightUnit.setText("kg");
            } else {
                tvWeight.setText("");
                tvWeightUnit.setText("lb");
            }

            // 腰围显示
            if (curHeightUnit.equals("m")) {
                tvWaistline.setText("cm");
            } else {
                tvWaistline.setText(" inch");
            }
            Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
        }
    }

    /**
     * 进入第4步选择界面
     */
    @SuppressLint("DefaultLocale")
    private void initStep4() {
        // Photo step. The camera and gallery images feed onActivityResult, and the delete icon
        // reverts the photo to the default marker.
        stepID = 4;
        stepIDed++;
        setCenterView(R.layout.activity_signup4);
        setRightButton(0);
        tvRl = (TextView) findViewById(R.id.tv_rl);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivGallery = (ImageView) findViewById(R.id.iv_gallary);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_confirm);
        tvCreate = (TextView) findViewById(R.id.tv_create1);
        tvCreate.setVisibility(View.GONE);
        ivStep.setImageResource(R.drawable.lifesense_register_newuser_bigdot_bg4);
        ivCamera.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
        btnPrevious.setOnClickListener(backListener);
        btnNext.setOnClickListener(nextListener);

        // The two counters are both 4 only on the first arrival here, so the photo is reset to the
        // default marker then. On a revisit stepIDed is larger and the chosen picture is kept.
        if (stepID >= stepIDed) {
            memberInfo.setFacePicture("Default_Image");
        }

        // "Default_Image" is the marker for no custom photo; a placeholder resource chosen from
        // the member is shown behind the image view.
        if (memberInfo.getFacePicture().equals("Default_Image")) {
            int resId = HeadIconUtil.getDefaultRes(memberInfo);
            ivPhoto.setBackgroundResource(resId);
        }

        HeadIconUtil.loadHeadImage(this, ivPhoto, memberInfo);
        // A custom photo clears the placeholder, shows the delete icon and adds the frame
        // background. The default case empties the image so that only the placeholder shows.
        if (!memberInfo.getFacePicture().equals("Default_Image")) {
            ivPhoto.setBackgroundDrawable(null);
            ivDelete.setVisibility(View.VISIBLE);
            tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
        } else {
            ivDelete.setVisibility(View.GONE);
            tvRl.setBackgroundDrawable(null);
            ivPhoto.setImageDrawable(null);
            ivPhoto.setImageBitmap(null);
        }
        // Deleting resets both the face picture marker and its URL, then restores the placeholder
        // and removes the frame.
        ivDelete.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ivPhoto.setImageDrawable(null);
                ivDelete.setVisibility(View.GONE);
                memberInfo.setFacePicture("Default_Image");
                memberInfo.setFacePictureUrl("");
                int resId = HeadIconUtil.getDefaultRes(memberInfo);
                ivPhoto.setBackgroundResource(resId);
                tvRl.setBackgroundDrawable(null);
            }
        });
    }

    /**
     * 配置摘要信息
     */
    private void initStep5() {
        // Summary step. It renders memberInfo in the current units, and its finish button is
        // handled by btn_finish in onClick.
        stepID = 5;
        stepIDed++;
        setCenterView(R.layout.activity_signup_summary);
        setRightButton(View.GONE);
        ivPhoto5 = (ImageView) findViewById(R.id.iv_gender);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvWaistline = (TextView) findViewById(R.id.tv_waistline);
        btnOK = (Button) findViewById(R.id.btn_finish);
        rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);

        tvName.setText(memberInfo.getName());
        // Birthdays are stored as yyyy-MM-dd and displayed as MM-dd-yyyy.
        tvBirth.setText(DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd",
                memberInfo.getBirthday(), "MM-dd-yyyy", ""));
        // Sex 1 shows male and 0 shows female; any other value leaves the layout's text.
        int gender = memberInfo.getSex();
        if (gender == 1) {
            tvGender.setText(R.string.signup_male);
        } else if (gender == 0) {
            tvGender.setText(R.string.signup_female);
        }
        if (curWeightUnit.equals("kg")) {
            tvWeight.setText(memberInfo.getWeight() + " " + curWeightUnit);
        } else {
            tvWeight.setText(memberInfo.getWeight_pound() + " "
                    + curWeightUnit);
        }

        if (curHeightUnit.equals("m")) {
            tvHeight.setText(String.format("%.2f", memberInfo.getHeight())
                    + " " + curHeightUnit);
        } else {
            // Same split as initStep3: 5.5 ft shows as 5, the height unit, 6 and the right-hand
            // unit.
            mInt = (int) (memberInfo.getHeight_ft() * 12) / 12;
            cmInt = (int) (memberInfo.getHeight_ft() * 12) % 12;
            tvHeight.setText(mInt + " " + curHeightUnit + cmInt + " "
                    + curRigHeightUnit);
        }

        tvWeight.setTextColor(Color.rgb(85, 85, 85));
        tvHeight.setTextColor(Color.rgb(85, 85, 85));
        Util.setColorStringInTextView(tvWeight, Color.GRAY, Util.Units);
        Util.setColorStringInTextView(tvHeight, Color.GRAY, Util.Units);
        btnOK.setOnClickListener(this);
        int userAge = getAge();
        RLog.i("", "userAge:" + userAge + ",languageFlag:" + languageFlag);
        // The waist is filled in only for Chinese with age 18 or more. Otherwise the weight row
        // just gets horizontal padding of 10 dp. Both branches set the same background.
        if (languageFlag == 1 && userAge >= 18) {
            rlWeight.setBackgroundResource(R.drawable.lang_bg3);
            if (curHeightUnit.equals("m")) {
                tvWaistline.setText(memberInfo.getWaist() + " cm");
            } else {
                tvWaistline
                        .setText(memberInfo.getWaist_inch() + " inch");
            }
            Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
        } else {
            rlWeight.setBackgroundResource(R.drawable.lang_bg3);
            rlWeight.setPadding(PxUtil.dip2px(this, 10), 0,
                    PxUtil.dip2px(this, 10), 0);
        }

        // A custom photo is loaded through HeadIconUtil; the default marker shows the placeholder
        // chosen from the member.
        if (!memberInfo.getFacePicture().equals("Default_Image")) {
            ivPhoto5.setBackgroundDrawable(null);
            HeadIconUtil.loadHeadImage(this, ivPhoto5, memberInfo);
        } else {
            int resId = HeadIconUtil.getDefaultRes(memberInfo);
            ivPhoto5.setBackgroundResource(resId);
        }
    }

    /**
     * 点击返回后的处理逻辑
     */
    public void backEvent() {
        // Rebuilds the previous step's screen, or finishes from step 1. Going back calls an
        // initStepN, so stepIDed grows and revisited steps show their entered values.
        switch (stepID) {
        case 1:
            finish();
            break;
        case 2:
            initStep1();
            break;
        case 3:
            initStep2();
            break;
        case 4:
            initStep3();
            break;
        case 5:
            initStep4();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a metric waist by joining the picker's parts as text. mIntWaist 0 and cmIntWaist 85
     * give "085", checked as 0.85 m, so 85 cm is stored. mIntWaist 1 and cmIntWaist 5 give "105",
     * which is 1.05 m or 105 cm.
     */
    public void progressWaistlineByCM() {
        String waistStr = mIntWaist
                + String.format("%02d", cmIntWaist);
        waistlineDouble = Double.parseDouble(mIntWaist + "."
                + String.format("%02d", cmIntWaist));
        // Outside 0.4 to 2.0 m the entry falls back to the gender default, for example 0 and 30
        // (0.30 m) become 80 cm for a male.
        if (waistlineDouble < 0.4 || waistlineDouble > 2.0) {
            mIntWaist = 0;
            cmIntWaist = defaultWaist;
            waistStr = mIntWaist + String.format("%02d", cmIntWaist);
            tvWaistline.setText(waistStr + " cm");
        }
        // With no whole metre part, the leading "0" is dropped, so "085" becomes "85" before it is
        // parsed as centimetres.
        if (mIntWaist == 0) {
            waistStr = String.format("%02d", cmIntWaist);
        }
        tvWaistline.setText(waistStr + " cm");
        // 保存腰围
        memberInfo.setWaist(Double.valueOf(waistStr));
        memberInfo.setWaist_inch(UnitConverUtil
                .cm2in(Double.valueOf(waistStr)));
        Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
    }

    // 图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: a gallery pick shows and saves the returned bitmap, a
        // camera shot is passed on to a crop request, and a crop result becomes the avatar. Any
        // result other than OK, including a cancel, shows only a failure toast.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("add生命周期", "onActivityResult");
        ContentResolver resolver = getContentResolver();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ACTIVITY_PICKLOCAL:// 如果是直接从相册获取
                Uri originalUri = null;
                Bitmap photo = null;
                originalUri = data.getData(); // 获得图片的uri
                if (originalUri != null) {
                    try {
                        if (photo != null)
                            photo.recycle(); // 如果已经存在bitmap
                        photo = null;
                        photo = MediaStore.Images.Media.getBitmap(resolver,
                                originalUri); // 显得到bitmap图片

                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = managedQuery(originalUri, proj, null,
                                null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        String imgPath = cursor.getString(column_index); // 获取到裁剪后存放的路径

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The crop extras return a bitmap in the "data" extra; when present it replaces
                // the one decoded from the URI. The image is then saved for memberInfo, and the
                // delete icon is shown unless the face picture is still the default marker.
                if (data != null) {
                    if (data.getParcelableExtra("data") != null) {
                        photo = (Bitmap) (data.getParcelableExtra("data"));
                    }
                    if (photo != null) {
                        ivPhoto.setImageBitmap(photo);
                        tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
                    }
                    ivPhoto.setBackgroundDrawable(null);
                    HeadIconUtil.saveImage(getApplicationContext(),
                            photo, memberInfo);
                    if (!memberInfo.getFacePicture().equals("Default_Image")) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }
                }
                break;

            case ACTIVITY_PICKCAMERA:// 拍照
                // Sends the camera file to a 200 x 200 crop whose result comes back under
                // CROP_SMALL_PICTURE.
                cropImageUri(imageUri, 200, 200, CROP_SMALL_PICTURE);
                break;
            case CROP_SMALL_PICTURE:
                // A crop result may arrive as a URI or as an inline bitmap; the URI is tried
                // first.
                if (data.getData() != null) {
                    final Bitmap bitmap = getBitmap(data.getData());
                    setAvatar(bitmap);
                } else if (data.getParcelableExtra("data") != null) {
                    final Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    setAvatar(bitmap);
                }
                break;
            default:
                break;
            }
        } else {
            Toast.makeText(this, "print screen failed!", Toast.LENGTH_SHORT)
                    .show(); // 截取屏幕失败
        }
    }

    /**
     * Decodes the image at the URI through the content resolver. It returns null when the file is
     * missing or unreadable, and setAvatar then ignores the call.
     */
    private Bitmap getBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales the image to a 200 x 200 thumbnail, shows it, saves it for memberInfo and reloads it
     * through HeadIconUtil. A null bitmap leaves the view unchanged.
     */
    private void setAvatar(Bitmap bitmap) {
        if (imageUri != null && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
            ivPhoto.setImageDrawable(null);
            ivPhoto.setImageBitmap(bitmap);
            ivPhoto.setBackgroundDrawable(null);
            HeadIconUtil.saveImage(getApplicationContext(), bitmap,
                    memberInfo);
            HeadIconUtil.loadHeadImage(this, ivPhoto, memberInfo);
            tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
        }
    }

    /**
     * Moves forward only when the current step's check passes. Step 5 has no case, because
     * finishing goes through btn_finish.
     */
    OnClickListener nextListener = new OnClickListener() {
        public void onClick(View v) {
            switch (stepID) {
            case 1:
                if (checkStep1())
                    initStep2();
                break;
            case 2:
                if (checkStep2())
                    initStep3();
                break;
            case 3:
                if (checkStep3())
                    initStep4();
                break;
            case 4:
                if (checkStep4())
                    initStep5();
                break;
            default:
                break;
            }
        }
    };

    OnClickListener backListener = new OnClickListener() {
        public void onClick(View v) {
            backEvent();
        }
    };

    /**
     * Trims the name and writes it back to the field, then applies the chosen gender and its waist
     * default. It passes only for a non-empty name that the family does not already use.
     */
    private boolean checkStep1() {
        boolean flag = false;

        name = etName.getText().toString().trim();
        etName.setText(name);

        if (chooseWhich == 0) {
            gender = 1;
            defaultWaist = 80;
            memberInfo.setWaist(defaultWaist);
        } else {
            gender = 0;
            defaultWaist = 70;
            memberInfo.setWaist(defaultWaist);
        }
        // The sex is stored even when the name is empty and the step fails.
        memberInfo.setSex(gender);
        if (!name.equals("")) {
            memberInfo.setName(name);
            memberInfo.setSex(gender);
            flag = true;

            // Single quotes are doubled before the lookup, as SQL string literals require, so
            // O'Neil is checked as O''Neil.
            String name = etName.getText().toString().replace("'", "''");
            boolean isExist = memberInfoDao.checkMemberNameUsed(name, curFamilyId);
            if (isExist) {
                flag = false;
                // A name in use posts FLAG_NAME_USED, and the handler then shows the dialog that
                // clears the field.
                doAfterMemberNameUsed(null);
            }
        } else {
            nameBtn = dialogUtil.showDialogSingleBtn(this,
                    R.string.enter_name, R.string.confirm);
            nameBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();

                }
            });
        }
        return flag;
    }

    /**
     * Always passes; the limit on the birthday is applied in progressYMH when a date is picked.
     */
    private boolean checkStep2() {
        boolean flag = true;
        return flag;
    }

    /**
     * Passes only when both the height and weight texts are non-empty. It then stores the trimmed
     * unit labels, for example " m" is saved as "m".
     */
    private boolean checkStep3() {
        boolean flag = false;

        height = new StringBuilder(String.valueOf(mInt)).append(".")
                .append(cmInt).toString();
        weight = new StringBuilder(String.valueOf(kgInt)).append(".")
                .append(gInt).toString();
        heightUnit = tvHeightUnit.getText().toString().trim();
        weightUnit = tvWeightUnit.getText().toString().trim();

        if (tvHeight.getText().toString().equals("")) {
            heightBtn = dialogUtil.showDialogSingleBtn(this,
                    R.string.enter_height, R.string.confirm);
            heightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();
                }
            });
        } else if (tvWeight.getText().toString().equals("")) {
            weightBtn = dialogUtil.showDialogSingleBtn(this,
                    R.string.enter_weight, R.string.confirm);
            weightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();
                }
            });
        } else {
            memberInfo.setHeightUnit(heightUnit);
            memberInfo.setWeightUnit(weightUnit);
            flag = true;
        }
        return flag;
    }

    /**
     * Always passes; the photo is optional.
     */
    private boolean checkStep4() {
        boolean flag = true;
        return flag;
    }

    /**
     * Opens the date picker at the stored date. The picker uses 0-based months, so monthInt - 1
     * goes in and the returned month is incremented back.
     */
    protected void setBirthday() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.init(new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                yearInt = year;
                monthInt = ++monthOfYear;
                dayInt = dayOfMonth;
                progressYMH();
            }
        }, yearInt, monthInt - 1, dayInt);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * One callback serves every picker type. It routes the integer and decimal parts to the
     * height, weight or waist fields and then to the matching save or progress method.
     */
    private AttrPickerDialog.OnAttrSetListener onAttrSet = new AttrPickerDialog.OnAttrSetListener() {
        @Override
        public void onAttrSet(AttrPickerDialog.AttrType attr_type, int integer,
                              int decimal, String l, String r) {
            if (attr_type == AttrPickerDialog.AttrType.HeightMeter
                    || attr_type == AttrPickerDialog.AttrType.HeightFT) {
                mInt = integer;
                cmInt = decimal;
                if (attr_type == AttrPickerDialog.AttrType.HeightMeter) {
                    tvHeight.setText(mInt + "."
                            + String.format("%02d", cmInt) + "m");
                    tvHeightUnit.setText(" m");
                } else if (attr_type == AttrPickerDialog.AttrType.HeightFT) {
                    tvHeight.setText(mInt + " ft" + cmInt + "in");
                    tvHeightUnit.setText(" in");
                }
                Util.setColorStringInTextView(tvHeight, getResources()
                        .getColor(R.color.tv_light_gray), Util.Units);
                AddMemberActivity.this.progreMCM();
            } else if (attr_type == AttrPickerDialog.AttrType.WeightKG
                    || attr_type == AttrPickerDialog.AttrType.WeightLB) {
                kgInt = integer;
                gInt = decimal;
                if (attr_type == AttrPickerDialog.AttrType.WeightKG) {
                    // Caps kilograms by zeroing the tenth: picking 300 and 5 gives 300.5, which is
                    // shown and saved as 300.0.
                    if (Double.valueOf(kgInt + "." + gInt) > 300.0) {
                        gInt = 0;
                    }
                    tvWeight.setText(kgInt + "." + gInt);
                    tvWeightUnit.setText(" kg");
                } else if (attr_type == AttrPickerDialog.AttrType.WeightLB) {
                    // Caps pounds at the same limit in pounds: picking 661 and 7 gives 661.7,
                    // which becomes 661.5.
                    if (Double.valueOf(kgInt + "." + gInt) > 661.5) {
                        gInt = 5;
                    }
                    tvWeight.setText(kgInt + "." + gInt);
                    tvWeightUnit.setText(" lb");
                }
                AddMemberActivity.this.saveWeight();
            } else if (attr_type == AttrPickerDialog.AttrType.WaistlineMeter) {
                mIntWaist = integer;
                cmIntWaist = decimal;
                AddMemberActivity.this.progressWaistlineByCM();
            } else if (attr_type == AttrPickerDialog.AttrType.WaistlineINCH) {
                mIntWaist = integer;
                cmIntWaist = decimal;
                AddMemberActivity.this.progreWaistline();
            }
        }
    };

    /**
     * Opens a picker for the given attribute, starting at the given whole and fractional parts;
     * the chosen values come back through onAttrSet.
     */
    private void setAttr(AttrPickerDialog.AttrType type, int integer, int decimal) {
        AttrPickerFragment attr_picker = new AttrPickerFragment();
        attr_picker.init(type, onAttrSet, integer, decimal);
        attr_picker.show(getSupportFragmentManager(), "attrPicker");
    }

    protected void setHeight() {
        if (curHeightUnit.equals("m")) {
            setAttr(AttrPickerDialog.AttrType.HeightMeter, mInt, cmInt);
        } else {
            setAttr(AttrPickerDialog.AttrType.HeightFT, mInt, cmInt);
        }
    }

    protected void setWeight() {
        if (curWeightUnit.equals("kg")) {
            setAttr(AttrPickerDialog.AttrType.WeightKG, kgInt, gInt);
        } else {
            setAttr(AttrPickerDialog.AttrType.WeightLB, kgInt, gInt);
        }
    }

    /**
     * The waist unit follows the height unit, the same pairing initStep3 and initStep5 use for
     * display.
     */
    protected void setWaistline() {
        if (curHeightUnit.equals("m")) {
            setAttr(AttrPickerDialog.AttrType.WaistlineMeter, mIntWaist,
                    cmIntWaist);
        } else {
            setAttr(AttrPickerDialog.AttrType.WaistlineINCH, mIntWaist,
                    cmIntWaist);
        }
    }

    /**
     * Stores the height in the unit being edited and derives the other one, so both fields stay in
     * step. Metric: 1 and 5 give "1.05", which is 1.05 m. Imperial: 5 and 6 give 5 + 6/12 = 5.5
     * ft, which is then converted to metres.
     */
    public void saveHeight() {
        if (curHeightUnit.equals("m")) {
            height = "";
            height = mInt + "." + String.format("%02d", cmInt);
            memberInfo.setHeight(Double.parseDouble(height));
            double ftHeight = UnitConverUtil.m2ft(Double.valueOf(height));
            memberInfo.setHeight_ft(ftHeight);
        } else {
            // 英尺 + 英寸 / 12
            double temp = Double.valueOf(mInt) + Double.valueOf(cmInt) / 12.0;
            Log.i("Blo", "addmeber-->height=" + height);
            Log.i("Blo", "addmeber-->temp=" + temp);
            Log.i("Blo", "addmeber-->Double.valueOf(mInt)=" + Double.valueOf(mInt));
            Log.i("Blo", "addmeber-->Double.valueOf(cmInt) / 12="
                    + Double.valueOf(cmInt).doubleValue() / 12.0);
            memberInfo.setHeight_ft(temp);
            memberInfo.setHeight(UnitConverUtil.ft2m(temp));
        }
    }

    /**
     * gInt is a single tenth digit, so kgInt 70 and gInt 5 give 70.5. The value goes to the
     * current unit's field and is converted into the other.
     */
    public void saveWeight() {
        weight = kgInt + "." + gInt;
        if (weight != null && !weight.equals("")) {
            if (curWeightUnit.equals("kg")) {
                memberInfo.setWeight(Double.parseDouble(weight));
                double lbWeight = UnitConverUtil.kg2lb(Double.parseDouble(weight));
                memberInfo.setWeight_pound(lbWeight);
            } else {
                memberInfo.setWeight_pound(Double.parseDouble(weight));
                double kgWeight = UnitConverUtil.lb2kg(Double.parseDouble(weight));
                memberInfo.setWeight(kgWeight);
            }
        }
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string, for example 1990, 3, 7 gives 1990-03-07. The Date
     * constructor takes the year minus 1900 and a 0-based month.
     */
    public void progressYMH() {
        String saveDateStr = yearInt + "-" + String.format("%02d", monthInt)
                + "-" + String.format("%02d", dayInt);
        tvBirth.setText(DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd",
                saveDateStr, "MM-dd-yyyy", ""));
        Date saveDate = new Date(yearInt - 1900, monthInt - 1, dayInt);
        // 选择的日期晚于今天时重置
        if (saveDate.compareTo(new Date()) > 0) {
            super.reSetDate();
            saveDateStr = yearInt + "-" + String.format("%02d", monthInt)
                    + "-" + String.format("%02d", dayInt);
            tvBirth.setText(DateUtil.dateStrOutputerV2(this, "yyyy-MM-dd",
                    saveDateStr, "MM-dd-yyyy", ""));
        }
        memberInfo.setBirthday(saveDateStr);
    }

    /**
     * Passes the decimal height to resetHeight in the base class. The display and saveHeight then
     * read mInt and cmInt as they stand after that call.
     */
    public void progreMCM() {
        String heightStr = mInt + "." + String.format("%02d", cmInt);
        heightDouble = Double.parseDouble(heightStr);
        super.resetHeight(heightDouble);
        if (curHeightUnit.equals("m")) {
            tvHeight.setText(mInt + "." + String.format("%02d", cmInt));
        } else {
            tvHeight.setText(mInt + " ft" + cmInt);
        }
        Util.setColorStringInTextView(tvHeight, getResources()
                .getColor(R.color.tv_light_gray), Util.Units);
        saveHeight();
    }

    /**
     * Joins mIntWaist with the waistItem entry chosen by cmIntWaist and checks the result against
     * 15.8 to 78.7 inches. Outside that range it calls resetWaistline and rebuilds from the
     * fields. Inches are stored and centimetres derived.
     */
    public void progreWaistline() {
        String waistStr = String.valueOf(mIntWaist) + waistItem[cmIntWaist];
        waistlineDouble = Double.parseDouble(waistStr);
        if (waistlineDouble < 15.8 || waistlineDouble > 78.7) {
            super.resetWaistline();
            waistlineDouble = Double.parseDouble(String.valueOf(mIntWaist)
                    + waistItem[cmIntWaist]);
            tvWaistline.setText(waistlineDouble + " inch");
        }
        tvWaistline.setText(waistlineDouble + " inch");
        memberInfo.setWaist_inch(waistlineDouble);
        memberInfo.setWaist(UnitConverUtil.in2cm(waistlineDouble));
        Util.setColorStringInTextView(tvWaistline, Color.BLACK, Util.Units);
    }

    // 点击完成本地保存成功时，提示用户是否要绑定设备
    @Subscribe
    public void dataResponse(ResponseObject responseObject) {
        // Bus callback that handles only type 10 responses. Code 200 posts ADD_MEMBER_SUCCESS.
        // Code 422 cancels the pending timeout and reports the name as used. Any other code leaves
        // the timeout to run checkDevice.
        if (responseObject.getType() == 10) {
            switch (responseObject.getResponseCode()) {
            case 200:
                Message msg = new Message();
                /** 点击完成,本地保存成功 */
                msg.what = ADD_MEMBER_SUCCESS;
                // Posting to handler moves dialogs and navigation onto the thread that created the
                // handler, the main thread for this activity.
                handler.sendMessage(msg);
                break;
            case 422:
                handler.removeMessages(ADD_MEMBER_LOCAL);
                doAfterMemberNameUsed(responseObject);
                break;
            }
        }
    }

    /**
     * The argument is not read. Both callers, checkStep1 with null and dataResponse with the
     * response, end in the same dialog through the handler.
     */
    private void doAfterMemberNameUsed(final ResponseObject responseObject) {
        Message msg = new Message();
        msg.what = FLAG_NAME_USED;
        handler.sendMessage(msg);
    }

    /**
     * 提示该成员名称已存在
     */
    private void showNameExistDialog() {
        // Closes the loading or any other open dialog first. Confirming empties the name field so
        // the user can enter a new one.
        DialogUtil.dismissDialog();
        Button btn = mDialogUtil.showDialogSingleBtn(this,
                R.string.member_name_exist, R.string.dialog_ok);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogUtil.dismissDialog();
                etName.setText("");
            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case ADD_MEMBER_SUCCESS:
                // 储存成功后进行弹框
                if (!add_flag) {
                    add_flag = true;
                    // On confirmed success the member is no longer pending sync and is written
                    // back before the navigation. The timeout path leaves pendingSync at 1 as set
                    // on finish.
                    memberInfo.setPendingSync(0);
                    memberInfoDao
                            .update(memberInfo);
                    List<LDeviceInfo> lDeviceInfos = LDeviceInfoDao
                            .getInstance().findLDeviceInfoByfamilyId(
                                    curFamilyId);
                    // Same choice as checkDevice: with no device for the family it opens pairing;
                    // otherwise it asks whether to bind one to the new member.
                    if (lDeviceInfos == null || lDeviceInfos.size() <= 0) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(AddMemberActivity.this,
                                PairBlueDeviceActivity.class);
                        startActivity(mIntent);
                        finish();
                    } else {
                        DialogUtil.dismissDialog();
                        String content = getString(R.string.bind_user) + "'"
                                + memberInfo.getName() + "'?";
                        List<Button> buttons = DialogUtil.showDialogTwoBtn(
                                AddMemberActivity.this, content,
                                R.string.dialog_fou, R.string.dialog_shi);
                        buttons.get(0).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(AddMemberActivity.this,
                                        MainPageActivity.class);
                                startActivity(mIntent);
                                finish();
                            }
                        });
                        buttons.get(1).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(AddMemberActivity.this,
                                        SettingActivity.class);
                                startActivity(mIntent);
                                finish();
                            }
                        });
                    }
                }
                break;
            case ADD_MEMBER_LOCAL:
                // 5秒内未收到保存结果时的超时处理
                if (!add_flag) {
                    add_flag = true;
                    checkDevice();

                }
                break;
            case FLAG_NAME_USED:
                showNameExistDialog();
                break;
            }
        }
    };

    /**
     * Saves the member snapshot and both step counters under the keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        smember = tran2Smember(memberInfo);
        outState.putInt("stepid", stepID);
        outState.putInt("stepIded", stepIDed);
        outState.putParcelable("member", smember);
        if (fromMain) {
            outState.putBoolean("isSave", false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Copies only the fields listed here; a new LMemberInfo field must be added to both this and
     * tran2Lmember to survive recreation.
     */
    private SMember tran2Smember(LMemberInfo member) {
        SMember smember = new SMember();
        smember.setName(member.getName());
        smember.setFamilyId(member.getFamilyId());
        smember.setBirthday(member.getBirthday());
        smember.setSex(member.getSex());
        smember.setHeight(member.getHeight());
        smember.setHeight_ft(member.getHeight_ft());
        smember.setWeight(member.getWeight());
        smember.setWeight_pound(member.getWeight_pound());
        smember.setWeightGoal(member.getWeightGoal());
        smember.setWeightGoal_pound(member.getWeightGoal_pound());
        smember.setFacePicture(member.getFacePicture());
        smember.setWaist(member.getWaist());
        smember.setWaist_inch(member.getWaist_inch());
        smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());

        return smember;
    }

    /**
     * Inverse of tran2Smember. A restored member has no member id until finishing assigns a fresh
     * UUID.
     */
    private LMemberInfo tran2Lmember(SMember member) {
        LMemberInfo smember = new LMemberInfo();
        smember.setName(member.getName());
        smember.setFamilyId(member.getFamilyId());
        smember.setBirthday(member.getBirthday());
        smember.setSex(member.getSex());
        smember.setHeight(member.getHeight());
        smember.setHeight_ft(member.getHeight_ft());
        smember.setWeight(member.getWeight());
        smember.setWeight_pound(member.getWeight_pound());
        smember.setWeightGoal(member.getWeightGoal());
        smember.setWeightGoal_pound(member.getWeightGoal_pound());
        smember.setFacePicture(member.getFacePicture());
        smember.setWaist(member.getWaist());
        smember.setWaist_inch(member.getWaist_inch());
        smember.setWeeklyWalkingGoal(member.getWeeklyWalkingGoal());

        return smember;
    }

    /**
     * Requests portrait orientation before passing the change on to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(newConfig);
    }

}
