/*
 * Setters that a pull-to-refresh loading indicator exposes for its labels, its drawable and its
 * text typeface. Implementations decide when each label is shown.
 */
package com.velrotro.lifesense.sdk.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLoadingDrawable(Drawable drawable);
	
	public void setLastUpdatedLabel(CharSequence label);

	public void setTextTypeface(Typeface ttf);
}
