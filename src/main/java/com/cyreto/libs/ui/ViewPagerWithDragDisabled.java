/*
 * Gates both touch entry points of a ViewPager behind one flag that starts enabled.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while paging is disabled; setCurrentItem still changes pages.
 */
public class ViewPagerWithDragDisabled extends ViewPager {
	boolean pagingEnabled = true;

	public ViewPagerWithDragDisabled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Short-circuits: when disabled, super is never called and the touch is reported
		// unhandled.
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here as well keeps the pager from taking drags away from its children
		// while disabled.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
}
