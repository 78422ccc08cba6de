package com.cyreto.libs.ui;

import android.view.MotionEvent;
import android.view.View;

public class PressedStateOnTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View theView, MotionEvent motionEvent) {

		// If user clicks on the background image then change its
		// opacity
		switch (motionEvent.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// The view must have a background. Alpha 150 of 255 dims it while pressed.
			theView.getBackground().setAlpha(150);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			theView.getBackground().setAlpha(255);
			break;

		default:
			break;
		}

		// Returning false leaves the event unconsumed, so normal click handling still runs.
		return false;
	}

}
