/*
 * Stand-in for DragSortListView's controller (not served by any registry): a touch that goes down
 * on a row's drag handle and comes up over another row moves the row there; a tap on a row's
 * remove view removes it.
 */
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener {
	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;
	public static final int CLICK_REMOVE = 0;
	public static final int FLING_REMOVE = 1;

	private final DragSortListView listView;
	private int dragHandleId;
	private int clickRemoveId;
	private boolean removeEnabled;
	private boolean sortEnabled = true;
	private int dragInitMode = ON_DOWN;
	private int removeMode = CLICK_REMOVE;
	private int backgroundColor;
	private int from = AdapterView.INVALID_POSITION;
	private boolean removing;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public void setDragHandleId(int id) {
		this.dragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		this.clickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		this.removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		this.sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		this.dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		this.removeMode = mode;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/** Whether (x, y), in the list's coordinates, lies on the view with this id in that row. */
	private boolean onView(int position, int id, int x, int y) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		View target = row == null ? null : row.findViewById(id);
		if (target == null) {
			return false;
		}
		int[] list = new int[2];
		int[] at = new int[2];
		listView.getLocationOnScreen(list);
		target.getLocationOnScreen(at);
		int left = at[0] - list[0];
		int top = at[1] - list[1];
		return x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int position = listView.pointToPosition(x, y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			from = AdapterView.INVALID_POSITION;
			removing = removeEnabled && removeMode == CLICK_REMOVE && position != AdapterView.INVALID_POSITION
					&& onView(position, clickRemoveId, x, y);
			if (!removing && sortEnabled && position != AdapterView.INVALID_POSITION
					&& (dragHandleId == 0 || onView(position, dragHandleId, x, y))) {
				from = position;
				return true;
			}
			return removing;
		case MotionEvent.ACTION_UP:
			if (removing && position != AdapterView.INVALID_POSITION) {
				listView.remove(position);
				removing = false;
				return true;
			}
			if (from != AdapterView.INVALID_POSITION) {
				int to = position == AdapterView.INVALID_POSITION ? listView.getCount() - 1 : position;
				int start = from;
				from = AdapterView.INVALID_POSITION;
				listView.drop(start, to);
				return true;
			}
			return false;
		default:
			return from != AdapterView.INVALID_POSITION;
		}
	}
}
