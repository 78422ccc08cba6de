/*
 * Tests that a first launch stores the "en" locale with lang 0, and that a stored "ar" locale is
 * kept with lang 1.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyreto.libs.SharedPrefs;
import com.galronor.arabicnames.DataModel.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensMainWhichStoresTheLocaleAndOpensTheDatabase() throws Exception {
		startApp();
		// The "none" default would reveal that no locale was stored.
		assertEquals("en", SharedPrefs.getSharedPref(main, Consts.KEY_LOCALE, "none"));
		assertEquals(0, main.lang);
		assertNotNull(main.lv);
		assertNotNull(main.mDrawer);
	}

	@Test
	public void aStoredLocaleIsKeptOnTheNextLaunch() throws Exception {
		// The locale is stored before launch so that startup reads it rather than writing the
		// default.
		SharedPrefs.setSharedPref(RuntimeEnvironment.getApplication(), Consts.KEY_LOCALE, "ar");
		startApp();
		assertEquals("ar", SharedPrefs.getSharedPref(main, Consts.KEY_LOCALE, "none"));
		assertEquals(1, main.lang);
	}
}
