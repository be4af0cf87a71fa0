/*
 * Stand-in for DragSortListView (not served by any registry): a ListView whose rows can be dragged
 * to a new place or removed; the drop and remove listeners it calls are the ones the app sets.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private DragSortController floatViewManager;
	private boolean dragEnabled = true;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		this.removeListener = listener;
	}

	public void setFloatViewManager(DragSortController manager) {
		this.floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}


	/** Moves the row at from to to, through the app's drop listener. */
	void drop(int from, int to) {
		if (dragEnabled && dropListener != null) {
			dropListener.drop(from, to);
		}
	}

	/** Removes the row at which, through the app's remove listener. */
	void remove(int which) {
		if (removeListener != null) {
			removeListener.remove(which);
		}
	}
}
