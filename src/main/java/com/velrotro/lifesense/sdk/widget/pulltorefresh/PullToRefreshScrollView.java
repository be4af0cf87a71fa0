/*
 * Supplies a ScrollView as the refreshable view of the pull-down base. A pull counts as a refresh
 * only while the scroll view sits at its top.
 */
package com.velrotro.lifesense.sdk.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrotro.lifesense.sdk.R;

/**
 * A ScrollView (id scrollView1) that refreshes when pulled down from its top.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(R.id.scrollView1);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Any scroll offset means the finger should scroll the content rather than start a
		// refresh.
		return getRefreshableView().getScrollY() == 0;
	}
}
