/*
 * Debug helpers that read the activity's configuration and display metrics. displayScreenType logs
 * the size class, the long flag, pixel size, dpi and densities, then toasts the density bucket;
 * displayMaxMemory toasts the heap limit in megabytes.
 */
package com.cyreto.libs;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

public class Utils {

	public static void displayScreenType(Activity ac) {
		int screenLayout = ac.getResources().getConfiguration().screenLayout;
		// Keeps only the size bits; sizes other than the three handled, such as extra-large or
		// undefined, log nothing.
		int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			Log.d("displayScreenType", "Screen size is Large");
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			Log.d("displayScreenType", "Screen size is Normal");
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			Log.d("displayScreenType", "Screen size is Small");
			break;
		}
		// The long flag lives in its own bits of screenLayout, so it is tested apart from the size
		// and can log alongside any size.
		if ((screenLayout & Configuration.SCREENLAYOUT_LONG_YES) == Configuration.SCREENLAYOUT_LONG_YES) {
			Log.d("displayScreenType", "Screen size is Long");
		}

		DisplayMetrics metrics = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int Screen_Height = metrics.heightPixels;
		int Screen_Width = metrics.widthPixels;
		float Screen_Density_Best = metrics.density;
		int Screen_Density_dpi = metrics.densityDpi;
		float Screen_Density_Scaled = metrics.scaledDensity;
		float Screen_Xdpi = metrics.xdpi;
		float Screen_Ydpi = metrics.ydpi;

		Log.d("displayScreenType", "Screen W x H pixels: " + Screen_Width
				+ " x " + Screen_Height);
		Log.d("displayScreenType", "Screen X x Y dpi: " + Screen_Xdpi + " x "
				+ Screen_Ydpi);
		Log.d("displayScreenType", "density = " + Screen_Density_Best
				+ "  scaledDensity = " + Screen_Density_Scaled
				+ "  densityDpi = " + Screen_Density_dpi);
		// Only the four buckets listed produce a toast; any other densityDpi value shows nothing.
		switch (Screen_Density_dpi) {
		case DisplayMetrics.DENSITY_LOW:
			Toast.makeText(ac, "LDPI", Toast.LENGTH_SHORT).show();
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			Toast.makeText(ac, "MDPI", Toast.LENGTH_SHORT).show();
			break;
		case DisplayMetrics.DENSITY_HIGH:
			Toast.makeText(ac, "HDPI", Toast.LENGTH_SHORT).show();
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Toast.makeText(ac, "XHDPI", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	public static void displayMaxMemory(Activity ac){
		long maxMemory = Runtime.getRuntime().maxMemory();
		// Integer division rounds down: 268435456 bytes gives 256 MB.
		Toast.makeText(ac, "maxMemory : "+(maxMemory/(1024 * 1024))+" MB", Toast.LENGTH_SHORT).show();
	}
}
