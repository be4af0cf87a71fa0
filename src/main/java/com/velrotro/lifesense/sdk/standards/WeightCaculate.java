/*
 * Converts an adult BMI into a needle angle on the 0–180 degree weight gauge and supplies the
 * gauge's section colours and section widths. A lazily created singleton keeps the LifesenseData
 * reference it read from StandardsManager.getinstance() at construction, so a later
 * setLifesenseData on the manager is not seen here. getAngle expects an entity already carrying
 * its BMI and position, as StandardsManager.getWeightLevel sets them.
 */
package com.velrotro.lifesense.sdk.standards;

import com.velrotro.lifesense.sdk.standards.data.LifesenseData;
import com.velrotro.lifesense.sdk.standards.entity.WeightEntity;
import com.velrotro.lifesense.sdk.util.AreaUtil;

/**
 * BMI查看权重比例
 */
public class WeightCaculate
{
	private static WeightCaculate canculateAngel = null;
	LifesenseData lifesenseData = null;

	private WeightCaculate()
	{
		lifesenseData = StandardsManager.getinstance().getLifesenseData();
	}

	public static WeightCaculate getinstance()
	{
		if (canculateAngel == null)
			canculateAngel = new WeightCaculate();
		return canculateAngel;
	}

	/**
	 * bmi生成角度方法
	 * 
	 * @return
	 */
	public double getAngle(WeightEntity category) {
		double angle = 0;
		
		AreaUtil.getArea();
		double b = lifesenseData.getWeightJudgeStandard()[0];
		double c = lifesenseData.getWeightJudgeStandard()[1];
		double d = lifesenseData.getWeightJudgeStandard()[2];
		
		// the outer sections are as wide as their neighbouring sections
		double a = b - (c - b);
		double e = d + (d - c);

		double bmi = category.getBMI();
		// Each position maps its BMI band linearly between the cumulative fractions times 180.
		// With the thresholds above and fractions {0.25, 0.5, 0.75, 1.0}, position 1 at BMI 15
		// gives 45 + 45 * 0.5 = 67.5. Positions other than 0 to 3 leave the angle at 0.
		switch (category.getPoisition()) {
		case 0: {
			if (bmi <= a) {
				angle = 0;
				break;
			}
			angle = 0 + (180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[0] - 0) * ((bmi - a) / (b - a));
			break;
		}
		case 1: {

			angle = 180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[0]
					+ (180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[1] - 180.0
							* lifesenseData.getWeighthalfroundAnglePer()[0])
					* ((bmi - b) / (c - b));
			break;
		}
		case 2:

			angle = 180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[1]
					+ (180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[2] - 180 / 1
							* lifesenseData.getWeighthalfroundAnglePer()[1])
					* ((bmi - c) / (d - c));
			break;
		case 3: {
			if (bmi >= e) {
				angle = 180 / 1;
				break;
			}
			angle = 180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[2]
					+ (180 / 1 * lifesenseData.getWeighthalfroundAnglePer()[3] - 180.0
							* lifesenseData.getWeighthalfroundAnglePer()[2])
					* ((bmi - d) / (e - d));
			break;
		}
		}
		// Caps the angle at 180; a BMI below b in position 1 or 2 can still give a value under
		// that band's start.
		if (angle > 180 / 1) {
			angle = 180 / 1;
		}

		return angle;
	}

	/**
	 * 获取颜色
	 * 
	 * @return
	 */
	public int[] getColors()
	{
		// Colours follow the weight list order, matching the section order returned by
		// getAngleRanges.
		int l = lifesenseData.getWeightlist().size();
		int[] a = new int[l];
		for (int i = 0; i < l; i++)
		{
			a[i] = lifesenseData.getWeightlist().get(i).getColor();
		}
		return a;
	}

	/**
	 * 生成比例
	 * 
	 * @return
	 */
	public float[] getAngleRanges()
	{
		// Goes through StandardsManager.getinstance(), which re-runs its data initialisation
		// before converting the cumulative fractions into section widths.
		return StandardsManager.getinstance().initRanges(lifesenseData.getWeighthalfroundAnglePer());
	}
}
