/*
 * Covers small helpers and the data layer directly: screen and memory toasts, sound lookup by
 * name, dimming of pressed buttons, favourites kept across a database reopen, and the encryption
 * round trip.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyreto.libs.Utils;
import com.galronor.arabicnames.Controllers.DBController;
import com.galronor.arabicnames.Controllers.Sounds;
import com.galronor.arabicnames.DataModel.NameModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HelpersAndDataTest extends AppTestBase {

	private static MotionEvent touch(int action) {
		// A single touch at (1,1) with no modifier keys, stamped with the current time.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
	}

	@Test
	public void helpersShowTheScreenAndMemoryFindSoundsAndDimPressedButtons() throws Exception {
		startApp();
		Utils.displayScreenType(main);
		// Robolectric's default screen density is MDPI.
		assertEquals("MDPI", ShadowToast.getTextOfLatestToast());
		Utils.displayMaxMemory(main);
		assertEquals("maxMemory : " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB",
				ShadowToast.getTextOfLatestToast());

		assertEquals(R.raw.tick, Sounds.getsound("tick", main));
		// An unknown sound name yields 0.
		assertEquals(0, Sounds.getsound("applause", main));

		View button = main.findViewById(R.id.btn_info);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// Pressed gives alpha 150, and release restores 255.
		assertEquals(150, button.getBackground().getAlpha());
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertEquals(255, button.getBackground().getAlpha());
	}

	@Test
	public void favouritesSurviveReopeningAndUnreadableCipherTextGivesNull() throws Exception {
		startApp();
		NameModel nour = DBController.getNames("Nour", 2).get(0);
		assertEquals("الضياء", nour.getAr_meaning());
		// After marking Nour, initDb reopens the database, and getFavos(0) still finds it while
		// getFavos(1) finds nothing.
		DBController.ProcessFavo(nour, 1, 0);
		DBController.initDb(main);
		assertEquals("نور", DBController.getFavos(0).get(0).getAr_name());
		assertTrue(DBController.getFavos(1).isEmpty());

		assertEquals("نور", DBController.Decrypt(DBController.Encrypt("نور")));
		// Text that is not valid cipher text decrypts to null instead of throwing.
		assertNull(DBController.Decrypt("not a cipher text"));
	}
}
