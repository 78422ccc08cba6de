/*
 * Button subclass whose only behavior is a touch listener attached when it is constructed.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background dims while it is pressed (PressedStateOnTouchListener).
 */
public class ButtonWithHover extends Button {

	public ButtonWithHover(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the XML-inflation constructor exists, so the listener is set on inflation; a later
		// setOnTouchListener call replaces it and ends the dimming.
		setOnTouchListener(new PressedStateOnTouchListener());
	}
}
