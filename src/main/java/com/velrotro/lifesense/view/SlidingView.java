package com.velrotro.lifesense.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The page that slides aside to show the menu behind it, telling its listeners when it has opened
 * or closed.
 */
public class SlidingView extends FrameLayout {

	public interface OnScrollOpenListener {
		void onScrollOpen(SlidingView view);
	}

	public interface OnScrollCloseListener {
		void onScrollClose(SlidingView view);
	}

	private OnScrollOpenListener onScrollOpenListener;
	private OnScrollCloseListener onScrollCloseListener;

	public SlidingView(Context context) {
		super(context);
	}

	public void setView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnScrollOpenListener(OnScrollOpenListener listener) {
		this.onScrollOpenListener = listener;
	}

	public void setOnScrollCloseListener(OnScrollCloseListener listener) {
		this.onScrollCloseListener = listener;
	}

	/** Moves the page x pixels right: more than 0 opens, 0 closes. */
	public void slideTo(int x) {
		setTranslationX(x);
		if (x > 0 && onScrollOpenListener != null) {
			onScrollOpenListener.onScrollOpen(this);
		} else if (x == 0 && onScrollCloseListener != null) {
			onScrollCloseListener.onScrollClose(this);
		}
	}

	public boolean isOpen() {
		return getTranslationX() > 0;
	}
}
