/*
 * Lets the user set a member's weekly walking goal by dragging a finger around a dial. The goal is
 * loaded from the member record, or 42000 when that is zero, and becomes a dial angle of 7.2
 * degrees per 1000 steps. The touch listener then adds or removes 1000 steps each time the finger
 * crosses into another 7.2-degree segment. Saving, from the save button or the back key, writes
 * the goal to the local record, marks it for sync and sends it through the requester.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.view.RotateCircleView;

import oblavo.vitasigns.android.R;

public class SportGoalActivity extends BaseActivity {
    private RotateCircleView rotateCircleView;
    /**
     * Maps to a starting angle of 42 * 7.2 = 302.4 degrees.
     */
    private static final int DEFAULT_GOAL = 42000;
    int circleWidth, circleHeight;
    /**
     * Half the display size, used as the dial centre both for the hit test and for the angle.
     */
    double centerX,centerY;
    /**
     * isCW is the direction of the last move; isTouch says whether moves change the count;
     * isAllTouch says whether the current gesture began inside the dial box.
     */
    boolean isCW;
    boolean isTouch;
    TextView stepCountTv;
    String curMemberId;
    int originalCount;
    String deviceId = "";
    /**
     * Degrees measured by caculateAngle; preAngle is the angle of the previous move event.
     */
    double angle = 0, preAngle = 0;
    int stepCount;
    LSportInfo sportInfo;
    SharePreUtil sharePreUtil;
    LMemberInfo memberInfo;
    boolean isAllTouch = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.acivity_goal_activity);
        setTopText(R.string.targetWeight_lineText);
        deviceId = getIntent().getStringExtra("deviceId");
        setRightButton(R.drawable.selector_save, 0, saveListener);
        stepCountTv = (TextView) findViewById(R.id.steps);
        rotateCircleView = (RotateCircleView) findViewById(R.id.rotateCircle);

        initDaoData();
        initSteps();
        updateView();
        centerX = getWindowManager().getDefaultDisplay().getWidth() / 2;
        centerY = getWindowManager().getDefaultDisplay().getHeight() / 2;

        ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.layout);

        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                double x, y;
                switch (event.getAction()) {
                    // 当触屏开始时
                    case MotionEvent.ACTION_DOWN:
                        // A press counts only inside a rectangle the size of the dial, centred on
                        // the display centre. UP and CANCEL reset isAllTouch, so a press inside
                        // sets it true and one outside leaves it false.
                        circleWidth = rotateCircleView.getWidth();
                        circleHeight = rotateCircleView.getHeight();
                        boolean isInX = false,isInY = false;
                        if (event.getX() > centerX - circleWidth / 2 && event.getX() < centerX + circleWidth / 2)
                            isInX = true;
                        if (event.getY() > centerY - circleHeight / 2 && event.getY() < centerY + circleHeight / 2)
                            isInY = true;
                        if (!isAllTouch && isInX && isInY) {
                            isAllTouch = true;
                        }else
                            isAllTouch = false;
                        break;
                    // 当触屏取消时
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isAllTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:// 当触屏移动时
                        x = event.getX();
                        y = event.getY();
                        // Moves of a gesture that began outside the dial are refused and change
                        // nothing.
                        if (!isAllTouch)
                            return false;
                        angle = caculateAngle(x, y, centerX,centerY);
                        // The dial is redrawn only while the count is positive, tested before this
                        // move changes it.
                        if(stepCount > 0) {
                            rotateCircleView.reset((float) angle);
                        }
                        // A fall from above 350 to below 10 degrees is a clockwise pass over 0. A
                        // rise from below 10 to above 350 is a counterclockwise pass. Any other
                        // fall is counterclockwise and any other rise clockwise.
                        if (angle < preAngle) {
                            if (angle < 10 && angle >= 0 && preAngle < 360 && preAngle > 350)
                                isCW = true;
                            else
                                isCW = false;
                        } else {
                            if (preAngle < 10 && preAngle >= 0 && angle < 360 && angle > 350)
                                isCW = false;
                            else
                                isCW = true;
                        }
                        // Segment index from 0 to 49. For example, going from 302.4 (index 42) to
                        // 309.6 (index 43) clockwise adds 1000, taking 42000 to 43000.
                        int size = (int) (Math.abs(angle) / (360.0 / 50));
                        int preSize = (int) (Math.abs(preAngle) / (360.0 / 50));
                        // Counting turns back on only for a clockwise move landing between 0 and
                        // 15 degrees, so after the count hits zero the user must start again just
                        // past the bottom of the dial.
                        if (isCW && angle > 0 && angle < 15) {
                            isTouch = true;
                        }
                        if(isTouch) {
                            if (isCW) {
                                // A move across 0 changes nothing, so the count is not cut by 49
                                // segments and keeps growing on later moves; several turns can
                                // take it past 50000.
                                if (angle < 10 && angle >= 0 && preAngle < 360 && preAngle > 350) {
                                } else {
                                    stepCount += size * 1000 - preSize * 1000;
                                }
                            } else {
                                if (stepCount > 0) {
                                    if (preAngle < 10 && preAngle >= 0 && angle < 360 && angle > 350) {
                                    } else {
                                        stepCount += size * 1000 - preSize * 1000;
                                    }
                                } else {
                                    // Turning counterclockwise at zero switches counting off until
                                    // the restart rule above is met.
                                    isTouch = false;
                                }
                            }
                        }
                        preAngle = angle;
                        // Clamps a decrease that would go below zero.
                        if (stepCount < 0) {
                            stepCount = 0;
                        }
                        stepCountTv.setText(stepCount + "");
                        break;
                }
                return true;
            }
        });
    }

    View.OnClickListener saveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Saves before opening the main page and finishing.
            saveData();
            startActivity(new Intent(SportGoalActivity.this, MainPageActivity.class));
            finish();
        }
    };

    public void initDaoData() {
        curMemberId = getIntent().getStringExtra("memberId");
        // With no usable memberId extra, the stored member of the stored family is used.
        if(curMemberId == null || "".equals(curMemberId) || "null".equals(curMemberId)) {
            sharePreUtil = new SharePreUtil(this);
            curMemberId = sharePreUtil.getMemberId(sharePreUtil
                    .getFamilyId());
        }
        memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
    }

    public void initSteps() {
        stepCount = memberInfo.getWeeklyWalkingGoal();
        // A stored goal of zero is replaced by the default.
        if(stepCount == 0)
            stepCount = DEFAULT_GOAL;
        originalCount = stepCount;
        // preAngle starts equal to angle, so the first move is measured from the saved goal's
        // position.
        angle = value2Angle(stepCount);
        preAngle = angle;
        if (stepCount > 0)
            isTouch = true;
    }

    public void updateView() {
        stepCountTv.setText(stepCount + "");
        rotateCircleView.reset((float) angle);
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity first; the save still runs after it.
        super.onBackPressed();
        saveData();
    }

    private void saveData() {
        memberInfo.setWeeklyWalkingGoal(stepCount);
        // Pending-sync value 1 is set together with the new goal before the local update and the
        // network save.
        memberInfo.setPendingSync(1);
        LMemberInfoDao.getInstance().update(memberInfo);

        requester.saveMember(this,memberInfo, false);
    }


    /**
     * Returns degrees measured clockwise on screen from straight below the centre. A point
     * directly left at the same height falls into the last branch with sin 0 and gives 90. A point
     * directly above gives sin 1 and 180. Points to the right above the centre give 180 to 270,
     * and points to the right below it give 270 to 360.
     */
    public double caculateAngle(double x, double y, double centerX,double centerY) {
        double r = Math.sqrt((x - centerX)*(x - centerX) + (y - centerY)*(y - centerY));
        double sin_A = (centerY - y) / r;
        double angle;
        if (x > centerX && y < centerY) {
            angle = ((Math.PI / 2 - Math.asin(sin_A)) + Math.PI) / Math.PI * 180;// 第一象限
        }
        else if (x > centerX && y > centerY) {
            angle = ((Math.PI / 2 * 3 - Math.asin
                    (sin_A))) / Math.PI * 180;// 第二象限
        }
        else if (x < centerX && y > centerY) {
            angle = ((Math.PI / 2 + Math.asin(sin_A))) / Math.PI * 180;// 第三象限
        } else {
            angle = ((Math.PI / 2 + Math.asin(sin_A))) / Math.PI * 180;// 第四象限
        }
        return angle;
    }

    /**
     * 7.2 degrees per 1000 steps, wrapped to one turn: 42000 gives 302.4, and 50000 gives 360 %
     * 360 = 0.
     */
    public double value2Angle(double steps){
        double angle = ((steps / 1000) * 7.2) % 360;
        return angle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dial's bitmap is released and the reference dropped once the activity is destroyed.
        rotateCircleView.clearBitmap();
        rotateCircleView = null;
    }
}
