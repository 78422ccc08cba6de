/*
 * Turns the handle into a tap toggle: the callback fires first with the state before the change,
 * then animateToggle starts the slide.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer opened and closed by pressing its handle. A press tells OnBtnPressed whether it
 * opens or closes the drawer, then slides it; the inherited open and close listeners fire when the
 * slide ends. The drawer does not take drags, so every change goes through a press or
 * animateOpen/animateClose.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

	public interface OnBtnPressed {
		void onOpen();

		void onClose();
	}

	OnBtnPressed onBtnPressed;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set in onFinishInflate because the handle child is available only after
		// super.onFinishInflate has run.
		getHandle().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBtnPressed != null) {
					// isOpened() still gives the state before the toggle, so tapping an open
					// drawer reports onClose.
					if (isOpened())
						onBtnPressed.onClose();
					else
						onBtnPressed.onOpen();
				}
				// The drawer toggles even when no listener is set.
				animateToggle();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches go on to the handle, whose click listener above does the sliding.
		return false;
	}

	/**
	 * Passing null stops the callbacks, while taps still toggle the drawer.
	 */
	public void setOnBtnPressed(OnBtnPressed onBtnPressed) {
		this.onBtnPressed = onBtnPressed;
	}
}
