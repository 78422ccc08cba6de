/*
 * Base class for app-level Robolectric tests. It resets the shared database before each test and
 * launches the app through its splash screen. Its helpers step the paused main looper until
 * results from background threads arrive. Tests call startApp() first, because the row, tap and
 * text helpers all read main. Fixed idle times let animations and delayed posts finish before
 * assertions.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreto.libs.db.DBAdapter;
import com.galronor.arabicnames.Controllers.DBController;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the app as Android does and waits for the work that it hands to other threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Act_Main main;
	protected ActivityController<Act_Main> mainController;

	@Before
	public void freshDatabase() throws Exception {
		// DBController keeps its adapter in a static field that outlives a test, so it is closed
		// and nulled by reflection to force a fresh open.
		Field dba = DBController.class.getDeclaredField("dba");
		dba.setAccessible(true);
		if (dba.get(null) != null && ((DBAdapter) dba.get(null)).isOpened())
			((DBAdapter) dba.get(null)).close();
		dba.set(null, null);
		// Deleting the copied file makes DBAdapter copy the asset again, discarding favourites
		// stored by an earlier test.
		new File("/data/data/com.galronor.arabicnames/databases/names.db").delete();
		// Gives every media source a 100 ms duration with no preparation delay, so sounds can be
		// prepared and played under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * nineoldandroids keeps its running animations in static lists, while the host drops the frame
	 * message that drives them at the end of a test: those left running would stall the next test.
	 */
	@After
	public void finishAnimations() {
		// Up to 20 steps of 500 ms, at most 10 s of looper time, after which it gives up without
		// failing.
		for (int i = 0; i < 20 && ValueAnimator.getCurrentAnimationsCount() > 0; i++)
			idle(500);
	}

	/** Launches Act_Splash, follows it to Act_Main and waits until the database is open. */
	protected Act_Main startApp() throws Exception {
		Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
		// Lets the splash screen's delayed start of Act_Main fire; the captured intent is then
		// used to build Act_Main as the system would.
		idle(500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		// visible() attaches the window so isShown and focus checks behave as on a device.
		mainController = Robolectric.buildActivity(Act_Main.class, next).setup().visible();
		main = mainController.get();
		Field dba = DBController.class.getDeclaredField("dba");
		dba.setAccessible(true);
		// The database opens on another thread, so this polls instead of idling for a fixed time.
		waitFor(() -> dba.get(null) != null && ((DBAdapter) dba.get(null)).isOpened());
		return main;
	}

	protected static void idle(long millis) {
		// Advances the paused main looper's clock, running everything posted up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds; work on other threads runs for real. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 10 ms sleep, about five seconds of real time, before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// The real sleep gives background threads time to post their results to the main
			// looper.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	protected void click(int id) {
		main.findViewById(id).performClick();
		// 1100 ms covers the UI's animations before assertions read the views.
		idle(1100);
	}

	/** Taps a letter of the strip and waits for its list. */
	protected void tapLetter(int tag) throws Exception {
		View letter = main.findViewById(R.id.horizontalScrollView).findViewWithTag(String.valueOf(tag));
		Object before = main.lv.getAdapter();
		letter.performClick();
		// A new adapter object marks the reload; comparing identity waits for the list to be
		// replaced rather than for a count.
		waitFor(() -> main.lv.getAdapter() != before);
		idle(1100);
	}

	/** The texts of the list's rows, as the adapter draws them. */
	protected List<String> rows() {
		ListView lv = main.lv;
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with no recycled view inflates a fresh row, so rows that are off screen are
			// read too.
			View row = lv.getAdapter().getView(i, null, lv);
			texts.add(((TextView) row.findViewById(R.id.tv)).getText().toString());
		}
		return texts;
	}

	protected void tapRow(int position) {
		// Fires the item click directly with position as both position and id, and with no view.
		main.lv.performItemClick(null, position, position);
		idle(2100);
	}

	protected String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
