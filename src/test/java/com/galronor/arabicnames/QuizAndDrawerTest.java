/*
 * Robolectric tests for the main screen's sliding drawer, its timed naming quiz, the info page and
 * the back button. Each test starts the app, clicks views on main and moves the clock forward with
 * idle. The quiz tests pause the choreographer so that timed steps advance only as far as each
 * idle call asks. choice() reads the question and the buttons back from the screen and checks them
 * against DBController rows, so the tests never need to know where the game placed the answer.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galronor.arabicnames.Controllers.DBController;
import com.galronor.arabicnames.DataModel.NameModel;
import com.galronor.arabicnames.Ui.UiGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class QuizAndDrawerTest extends AppTestBase {
	/**
	 * The three answer buttons, scanned in this order by choice(), which returns the first one
	 * that fits.
	 */
	private static final int[] CHOICES = { R.id.btn_choise1, R.id.btn_choise2, R.id.btn_choise3 };

	/** The choice whose name has the meaning that the question shows. */
	private Button choice(boolean right) {
		String question = text(R.id.tv_question);
		for (int id : CHOICES) {
			String name = text(id);
			// Only the lookup key folds the three hamza and madda alef forms to a plain alef; the
			// comparisons below still use the button text exactly as shown.
			String folded = name.replace("أ", "ا").replace("آ", "ا").replace("إ", "ا");
			boolean isAnswer = false;
			// A button holds the answer when some returned row has its text as the Arabic or
			// English name and the question as that row's meaning in the same language, so one
			// check serves both quiz languages.
			for (NameModel n : DBController.getNames(folded, 2))
				if ((name.equals(n.getAr_name()) && question.equals(n.getAr_meaning()))
						|| (name.equals(n.getEn_name()) && question.equals(n.getEn_meaning())))
					isAnswer = true;
			// With right true this returns the first answering button, and with false the first
			// that matches no row; if none fits, the AssertionError fails the test.
			if (isAnswer == right)
				return (Button) main.findViewById(id);
		}
		throw new AssertionError("no such choice for " + question);
	}

	/**
	 * The handle toggles the drawer, and the 1000 ms idle lets the slide finish before isOpened is
	 * checked.
	 */
	private void pressHandle() {
		main.findViewById(R.id.handle).performClick();
		idle(1000);
	}

	@Test
	public void theHandleStartsAQuizThatCountsAnswersAndEndsAfterTenSeconds() throws Exception {
		List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
		// Every player created during the test is recorded, so the end can assert that each one
		// reached END.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		startApp();
		// Unpaused, the host moves its clock 15 ms for each frame, and a frame follows each 1 ms
		// tick of the clock, so the 10 s game would run out at once.
		ShadowChoreographer.setPaused(true);
		pressHandle();
		assertTrue(main.mDrawer.isOpened());
		// 500 ms into a 10 s game the clock must read 09:xx, which shows the countdown follows the
		// idled clock.
		idle(500);
		assertTrue(text(R.id.tv_time).startsWith("09:"));
		// These unclicked calls only assert that a right and a wrong choice are both on screen.
		choice(true);
		choice(false);

		choice(true).performClick();
		assertEquals("1", text(R.id.tv_right_count));
		// Both buttons are taken before the wrong click, so the asserts below look at the button
		// that held the answer to that question.
		Button wrong = choice(false);
		Button right = choice(true);
		wrong.performClick();
		assertEquals("1", text(R.id.tv_wrong_count));
		// A wrong answer marks the right button with game_btn_2 and disables it; 1500 ms later it
		// is enabled again.
		assertEquals(R.drawable.game_btn_2, shadowOf(right.getBackground()).getCreatedFromResId());
		assertFalse(right.isEnabled());
		idle(1500);
		assertTrue(right.isEnabled());

		String arabicQuestion = text(R.id.tv_question);
		main.findViewById(R.id.btn_en).performClick();
		assertNotEquals(arabicQuestion, text(R.id.tv_question));
		// After switching to English the question text changes, and choice(true) must still find
		// an English name and meaning pair.
		choice(true);

		assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.tv_time)).getCurrentTextColor());
		idle(3000);
		// By now 6000 ms have passed since the handle press, and the clock has turned red.
		assertEquals(Color.RED, ((TextView) main.findViewById(R.id.tv_time)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.img_result1).getVisibility());
		// A further 6000 ms brings the total to 12000 ms, past the 10 s game, so the clock stops
		// at 00:00 and only the first result image shows.
		idle(6000);
		assertEquals("00:00", text(R.id.tv_time));
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_result1).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.img_result2).getVisibility());

		// Animations started in paused frames may wait for frames that never come.
		ShadowChoreographer.setPaused(false);
		pressHandle();
		assertFalse(main.mDrawer.isOpened());
		for (MediaPlayer sound : sounds)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void leavingTheAppDuringAQuizStopsItsClock() throws Exception {
		startApp();
		ShadowChoreographer.setPaused(true);
		pressHandle();
		TextView clock = (TextView) main.findViewById(R.id.tv_time);
		// The activity is paused, stopped and destroyed mid-quiz; 10 s of idle afterwards must not
		// run the clock down to 00:00.
		mainController.pause().stop().destroy();
		idle(10000);
		ShadowChoreographer.setPaused(false);
		assertNotEquals("00:00", clock.getText().toString());
	}

	@Test
	public void theClockShowsSecondsAndHundredths() {
		UiGame game = new UiGame();
		// formatTime takes milliseconds: 9050 is 9 s plus 5 hundredths, giving "09:05", and 9099
		// gives "09:09" because the leftover 9 ms is dropped, not rounded up.
		assertEquals("09:05", game.formatTime(9050));
		assertEquals("09:09", game.formatTime(9099));
		assertEquals("07:34", game.formatTime(7345));
	}

	@Test
	public void infoOpensTheDrawerOnTheInfoPageWhoseButtonOpensTheWebAddress() throws Exception {
		startApp();
		click(R.id.btn_info);
		assertEquals(1, main.mPager.getCurrentItem());
		assertTrue(main.mDrawer.isOpened());
		// The lookup is scoped to mPager because the info page's button shares its id with the
		// btn_info that opened the drawer.
		main.mPager.findViewById(R.id.btn_info).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.app-publisher.example"), view.getData());
	}

	@Test
	public void backClosesTheDrawerThenAsksForASecondPressWithinTwoSeconds() throws Exception {
		startApp();
		pressHandle();
		// The first back press only closes the open drawer and leaves the result image in place.
		main.onBackPressed();
		idle(1000);
		assertFalse(main.mDrawer.isOpened());
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_result1).getVisibility());

		main.onBackPressed();
		assertEquals("\u00a0اضغط مرة آخرى للخروج من التطبيق ", ShadowToast.getTextOfLatestToast());
		// Waiting 2100 ms lets the 2 s window lapse, so the next press counts as a first press
		// again and only the press right after it finishes.
		idle(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
