/*
 * Stacks a status header, hidden until a pull, above the child that a subclass builds in
 * createRefreshableView. It watches touches and turns a downward drag into a refresh, or a mostly
 * sideways drag into a page request. onInterceptTouchEvent records the down point and takes over
 * the gesture once it passes the touch slop. onTouchEvent then measures from that same point,
 * updates the header while moving and decides on release. A refresh sets refreshing, which blocks
 * further interception, and lasts until onRefreshComplete is called.
 */
package com.velrotro.lifesense.sdk.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its top: a header that tells the state, above the
 * refreshable view that the subclass makes. The views a layout puts inside it go into the
 * refreshable view. A sideways swipe turns the page of whatever listens for it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told which page a sideways swipe asks for: 0 back, 1 forward. */
	public interface OnScoreListener {
		void scorePage(int page);
	}

	private final T refreshableView;
	private final TextView header;
	private final int touchSlop;
	/**
	 * Release distance of 60 dp in pixels. At density 2 that is 120, so a 150 px drag down
	 * refreshes and a 100 px drag does not.
	 */
	private final int pullThreshold;
	/**
	 * False while the constructor adds its own two children, so addView only redirects views added
	 * afterwards, such as those a layout puts inside.
	 */
	private boolean ready;
	private boolean refreshing;
	private float downX, downY;
	private Mode currentMode = Mode.DISABLED;
	private OnRefreshListener<T> onRefreshListener;
	private OnScoreListener onScoreListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called during this constructor, before a subclass's own field initialisers have run, so
		// an override must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ready = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPullStart();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// When forwarding, the index is dropped and the child is appended. If the refreshable view
		// is not a ViewGroup, the child lands beside it in this layout instead.
		if (ready && refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public void setOnScoreListener(OnScoreListener listener) {
		this.onScoreListener = listener;
	}

	/** Ends the refresh: the header goes away. */
	public void onRefreshComplete() {
		refreshing = false;
		currentMode = Mode.DISABLED;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			float dx = event.getX() - downX;
			// Taken only when not refreshing and past the slop. That means either a drag that is
			// downward, mostly vertical and at the top, or one whose sideways part is more than
			// twice its vertical part.
			return !refreshing && ((dy > touchSlop && isReadyForPullStart() && dy > Math.abs(dx))
					|| Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy));
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - downY;
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dy > touchSlop && dy > Math.abs(dx)) {
				header.setVisibility(VISIBLE);
				header.setText(dy > pullThreshold ? "Release to refresh" : "Pull to refresh");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Otherwise a swipe also needs the threshold. For dx -200 and dy 40 at density 2, 200
			// beats both 120 and 80, so page 1 is asked for.
			if (dy > pullThreshold && dy > Math.abs(dx)) {
				refreshing = true;
				currentMode = Mode.PULL_FROM_START;
				header.setText("Refreshing…");
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
				if (Math.abs(dx) > pullThreshold && Math.abs(dx) > 2 * Math.abs(dy) && onScoreListener != null) {
					onScoreListener.scorePage(dx < 0 ? 1 : 0);
				}
			}
			return true;
		default:
			header.setVisibility(refreshing ? VISIBLE : GONE);
			return true;
		}
	}
}
