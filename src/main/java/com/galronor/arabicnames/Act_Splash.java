/*
 * Shows the splash layout without a title bar, then after 500 ms starts Act_Main and finishes
 * itself. getDBPath builds the app's databases directory path from the application's package name.
 */
package com.galronor.arabicnames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;

import com.cyreto.libs.ui.MultiDirectionSlidingDrawer;

public class Act_Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_splash);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Act_Splash.this, Act_Main.class));
				// Finishing here takes the splash screen off the back stack, so pressing back in
				// Act_Main does not return to it.
				finish();
			}
		}, 500);
	}

	public static String getDBPath(Activity ac) {
		return "/data/data/" + ac.getApplicationInfo().packageName + "/databases/";
	}

	MultiDirectionSlidingDrawer mDrawer;
	Button mOpenButton;
	Button mCloseButton;
}
