/*
 * Hooks onKeyPreIme so that Back, which the keyboard would otherwise take to hide itself, also
 * reaches a listener.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells its listener when Back is pressed while it has the keyboard.
 */
public class SearchEditText extends EditText {

	public interface onBackBtnPressedInSearchEditText {
		void onBackBtnPressedInSearchEditText();
	}

	onBackBtnPressedInSearchEditText listener;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonBackBtnPressedInSearchEditText(onBackBtnPressedInSearchEditText listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release counts, so one press calls the listener once instead of for both
		// down and up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& listener != null) {
			listener.onBackBtnPressedInSearchEditText();
		}
		// The event still goes to the superclass, so the keyboard closes as usual; the listener
		// does not consume it.
		return super.onKeyPreIme(keyCode, event);
	}
}
