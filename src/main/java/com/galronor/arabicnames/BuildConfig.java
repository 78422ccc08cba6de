package com.galronor.arabicnames;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
