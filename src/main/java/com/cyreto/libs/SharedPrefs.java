/*
 * Reads and writes single string values in the app's default SharedPreferences, the same store for
 * every caller.
 */
package com.cyreto.libs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the app's default shared preferences.
 */
public class SharedPrefs {

	public static String getSharedPref(Context ctx, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue);
	}

	public static void setSharedPref(Context ctx, String key, String value) {
		// commit() writes synchronously, so the value is saved when this returns, and the calling
		// thread waits for the write.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}
}
