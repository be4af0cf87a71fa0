/*
 * Holds a menu frame and a sliding centre view, added in that order so the centre view draws over
 * the menu. The menu content, the centre content and both scroll listeners are handed to their
 * holders. showLeftView moves the centre view by the width last given to setAlignScreenWidth.
 */
package com.velrotro.lifesense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu on the left behind a page in the centre: showLeftView slides the page right by the
 * menu's width, showCenterView slides it back.
 */
public class SlidingMenu extends RelativeLayout {
	private final FrameLayout leftFrame;
	private final SlidingView centerView;
	/**
	 * Stays 0 until setAlignScreenWidth is called, so showLeftView before that slides to 0.
	 */
	private int alignWidth;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftFrame = new FrameLayout(context);
		addView(leftFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		centerView = new SlidingView(context);
		addView(centerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu's width, in pixels. */
	public void setAlignScreenWidth(int width) {
		alignWidth = width;
		// Narrows only the menu frame; the centre view keeps filling the whole layout.
		leftFrame.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void setLeftView(View view) {
		// Any earlier menu view is removed first, so the frame holds one view.
		leftFrame.removeAllViews();
		leftFrame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		centerView.setView(view);
	}

	public void showLeftView() {
		centerView.slideTo(alignWidth);
	}

	public void showCenterView() {
		centerView.slideTo(0);
	}

	public void setOnScrollOpenListener(SlidingView.OnScrollOpenListener listener) {
		centerView.setOnScrollOpenListener(listener);
	}

	public void setOnScrollCloseListener(SlidingView.OnScrollCloseListener listener) {
		centerView.setOnScrollCloseListener(listener);
	}
}
