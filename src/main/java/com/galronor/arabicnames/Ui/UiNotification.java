/*
 * Dialog that shows one text in a caller-given layout and, when duration is non-zero, closes
 * itself that many milliseconds after show. The layout must contain a TextView with id tv, which
 * onCreate fills with the text. Closes still pending when the dialog stops are dropped.
 */
package com.galronor.arabicnames.Ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galronor.arabicnames.R;

public class UiNotification extends Dialog {

	String str = "";
	long duration = 1000;
	TextView tv;
	int res = R.layout.model_notification;
	Handler handler = new Handler();

	public UiNotification(Context context, String s, long dura, Boolean cancel,
			int ress) {
		// Light theme with no title and a transparent window background, so only the layout's own
		// views are visible.
		super(context, android.R.style.Theme_Holo_Light);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		str = s;
		this.setCancelable(cancel);
		duration = dura;
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The default layout in the field is always replaced by ress.
		res = ress;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(res);
		tv = (TextView) findViewById(R.id.tv);
		tv.setText(str);
	}

	@Override
	public void show() {
		super.show();
		// A duration of 0 keeps the dialog open until dismissed; 1500 closes it 1.5 seconds after
		// show.
		if (duration != 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UiNotification.this.dismiss();
				}
			}, duration);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A delay still pending from this showing must not close a later one.
		handler.removeCallbacksAndMessages(null);
	}
}
