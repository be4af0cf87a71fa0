package com.velrotro.lifesense.sdk.widget.pulltorefresh.internal;

import android.view.View;

/**
 * 对AbsListView的EmptyView相关方法的封装
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view to use as the empty view.
	 * 
	 * @param emptyView - The view to use as the empty view.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the given 'internal' wrapper view as the empty view.
	 * 
	 * @param internalEmptyView - The wrapper view to call setEmptyView() with.
	 */
	public void setEmptyViewInternal(View internalEmptyView);

}
