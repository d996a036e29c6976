package com.seldevo.multishop.view.swipebacklayout.lib.app;

import com.seldevo.multishop.view.swipebacklayout.lib.SwipeBackLayout;

/**
 * Implemented by activities that host a SwipeBackLayout.
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Turns swipe-to-go-back on or off for this activity.
	 */
	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}
