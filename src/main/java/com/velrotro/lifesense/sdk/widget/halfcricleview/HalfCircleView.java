/*
 * Builds a gauge from a HalfCircle dial and a needle ImageView inside a RelativeLayout. Each reset
 * overload takes one argument holder and asks the matching Caculate singleton for sector angles,
 * colors and a needle angle. It then passes them to the private reset, which redraws the dial and
 * rotates the needle. The clean methods return the needle to 0 degrees, some after swapping in a
 * calculator's default sectors. Each public constructor ends by resetting to a 0/0 blood pressure,
 * so a new view shows the blood pressure sectors.
 */
package com.velrotro.lifesense.sdk.widget.halfcricleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.standards.BloodpressCaculate;
import com.velrotro.lifesense.sdk.standards.ChildBmiCaculate;
import com.velrotro.lifesense.sdk.standards.ChildHightCaculate;
import com.velrotro.lifesense.sdk.standards.ChildWeightCaculate;
import com.velrotro.lifesense.sdk.standards.FatMassCaculate;
import com.velrotro.lifesense.sdk.standards.WeightCaculate;
import com.velrotro.lifesense.sdk.util.PxUtil;

/**
 * @ClassName: HalfCircleView
 * @Description: 半圆仪表盘
 */
public class HalfCircleView extends RelativeLayout {

    HalfCircle halfCircleView;
    ImageView needle;
    private RotateAnimation animation;

    float lastangle = 0;
    /**
     * No constructor here assigns it, so it starts false and clean and reset rotate the needle
     * ImageView directly instead of calling HalfCircle.setangle.
     */
    private boolean noBackground;

    public HalfCircleView(Context context) {
        super(context);
        // Children are looked up by id, and reset runs on the inflated HalfCircle before addView,
        // so the dial already has sectors and colors when first drawn.
        View view = inflate(context, R.layout.view_half_cicle, null);
        needle = (ImageView) view.findViewById(R.id.needle_iv);
        halfCircleView = (HalfCircle) view.findViewById(R.id.halfCircleView1);
        reset(new BloodPressArgs(0, 0));
        addView(view);
    }

    /**
     * Builds the children in code instead of inflating them: a type 1 ring 120 dp square at the
     * bottom center, and a 30 by 15 dp needle at the bottom.
     */
    public HalfCircleView(Context context, boolean noBackground) {
        super(context);
        halfCircleView = new HalfCircle(context);
        halfCircleView.setType(1);

        needle = new ImageView(context);
        needle.setImageResource(R.drawable.lifesense_home_needle);

        LayoutParams layoutParams = new LayoutParams(PxUtil.dip2px(context, 120),
												PxUtil.dip2px(context, 120));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        this.addView(halfCircleView, layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(PxUtil.dip2px(context, 30),
												PxUtil.dip2px(context, 15));
        // For ALIGN_LEFT, RelativeLayout reads the second argument as the id of the anchor
        // sibling, not as a true flag.
        layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, 1);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        this.addView(needle, layoutParams1);

        reset(new BloodPressArgs(0, 0));
    }

    private HalfCircleView(Context context, float[] angles, int[] colors, float currentAngle) {
        super(context);
        View view = inflate(context, R.layout.view_half_cicle, null);
        needle = (ImageView) view.findViewById(R.id.needle_iv);
        halfCircleView = (HalfCircle) view.findViewById(R.id.halfCircleView1);
        reset(angles, colors, currentAngle);
        addView(view);
    }

    /**
     * Only moves the needle back to 0 degrees; the dial's sectors stay as they were.
     */
    public void clean() {
        if (noBackground) {
            halfCircleView.setangle(0);
        } else {
            needle.startAnimation(setNeedleAnimation(0));
        }
    }

    public void cleanByWeight() {
        halfCircleView.reset(WeightCaculate.getinstance().getAngleRanges(), WeightCaculate.getinstance().getColors());
        clean();
    }

    public void cleanByFatMass() {
        halfCircleView.reset(FatMassCaculate.getinstance().getAngleRanges(), FatMassCaculate.getinstance().getColors());
        clean();

    }

    public void cleanBychildHight() {
        halfCircleView.reset(ChildHightCaculate.getinstance().getDefaultAnges(),
												ChildHightCaculate.getinstance().getColors());
        clean();
    }

    /**
     * Uses ChildHightCaculate's default angles and colors, the same pair as cleanBychildHight.
     */
    public void cleanBychildWeight() {
        halfCircleView.reset(ChildHightCaculate.getinstance().getDefaultAnges(),
												ChildHightCaculate.getinstance().getColors());
        clean();
    }

    public void cleanBychildBmi() {
        halfCircleView.reset(ChildBmiCaculate.getinstance().getDefaultAnges(),
												ChildBmiCaculate.getinstance().getColors());
        clean();

    }

    /**
     * Equal start and end angles make the needle jump straight to the angle, and the 1 ms duration
     * with fillAfter leaves it there. Unlike the HalfCircle version, this one does not record the
     * angle.
     */
    public RotateAnimation setNeedleAnimation(float angle) {
        RotateAnimation rotateAnimation = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_PARENT, 0.5f,
												Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    /**
     * halfCircleView.reset already invalidates the dial; the invalidate at the end redraws this
     * layout itself.
     */
    private void reset(float[] angles, int[] colors, float currentAngle) {
        System.out.println("angle: " + currentAngle);
        halfCircleView.reset(angles, colors);
        if (noBackground) {
            halfCircleView.setangle(currentAngle);
        } else {
            needle.startAnimation(setNeedleAnimation(currentAngle));
        }
        invalidate();
    }

    /**
     * The needle angle comes from BloodpressCaculate.getAngle on both pressures and is cast to
     * float; the sector set does not depend on the reading.
     */
    public void reset(BloodPressArgs bloodPressObj) {
        reset(BloodpressCaculate.getinstance().getAngleRanges(), BloodpressCaculate.getinstance().getColors(),
												(float) BloodpressCaculate.getinstance().getAngle(bloodPressObj.systolic, bloodPressObj.diastolic));
    }

    public void reset(WeightArgs weightObj) {
        reset(WeightCaculate.getinstance().getAngleRanges(), WeightCaculate.getinstance().getColors(),
												(float) WeightCaculate.getinstance().getAngle(weightObj.weightEntity));
    }

    /**
     * Both the sector angles and the needle angle depend on birthday, measurement time, gender and
     * value, so the ranges move with the child's age while only the colors stay fixed.
     */
    public void reset(ChildWeightArgs childWeightObj) {
        reset(ChildWeightCaculate.getinstance().getAngleRanges(childWeightObj.birthDay, childWeightObj.dataTime,
												childWeightObj.gender, childWeightObj.weight), ChildWeightCaculate.getinstance().getColors(),
												(float) ChildWeightCaculate.getinstance().getAngle(childWeightObj.birthDay, childWeightObj.dataTime,
												childWeightObj.gender, childWeightObj.weight));
    }

    /**
     * The holder's field named weight is the measured value passed to ChildHightCaculate.
     */
    public void reset(ChildHightArgs childHightObj) {
        reset(ChildHightCaculate.getinstance().getAngleRanges(childHightObj.birthDay, childHightObj.dataTime,
												childHightObj.gender, childHightObj.weight), ChildHightCaculate.getinstance().getColors(),
												(float) ChildHightCaculate.getinstance().getAngle(childHightObj.birthDay, childHightObj.dataTime,
												childHightObj.gender, childHightObj.weight));
    }

    public void reset(ChildBmiArgs childBmiArgs) {
        reset(ChildBmiCaculate.getinstance().getAngleRanges(childBmiArgs.birthDay, childBmiArgs.dataTime,
												childBmiArgs.gender, childBmiArgs.weight), ChildBmiCaculate.getinstance().getColors(),
												(float) ChildBmiCaculate.getinstance().getAngle(childBmiArgs.birthDay, childBmiArgs.dataTime,
												childBmiArgs.gender, childBmiArgs.weight));
    }

    /**
     * FatMassCaculate also receives this view's Context for its angle calculation.
     */
    public void reset(FatMassArgs fatMassObj) {
        reset(FatMassCaculate.getinstance().getAngleRanges(), FatMassCaculate.getinstance().getColors(),
												(float) FatMassCaculate.getinstance().getAngle(fatMassObj.gender, fatMassObj.bfp, getContext()));
    }

    /**
     * Inserting at index 0 puts the gauge first in drawing order, so later siblings draw over it.
     * The centering and bottom rules take effect only when the parent is a RelativeLayout.
     */
    public void addtoParent(ViewGroup parent) {
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        										LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

        parent.addView(this, 0, lParams);
    }

    public ImageView getneedel() {
        return needle;
    }

    public HalfCircle getHalfCircleView() {
        return halfCircleView;
    }
}
