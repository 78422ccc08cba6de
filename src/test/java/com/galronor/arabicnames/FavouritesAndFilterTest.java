/*
 * Checks adding and removing favourites, and filtering the current list by gender and display
 * language. Favourite state is read straight from the copied database file, so the checks do not
 * depend on how the app reads it back.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class FavouritesAndFilterTest extends AppTestBase {

	private String notification() {
		// Reads the text of the most recent notification dialog through its tv view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString();
	}

	private void waitForList(Runnable action) throws Exception {
		Object before = main.lv.getAdapter();
		action.run();
		waitFor(() -> main.lv.getAdapter() != before);
		idle(1100);
	}

	private int[] storedFavourite(String enName) {
		// A second, read-only connection to the file the app uses, which sees the app's committed
		// writes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				"/data/data/com.galronor.arabicnames/databases/names.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select favorite, fav_lang from names where en_name = ?", new String[] { enName });
		// When no row has that name, getInt throws and the test fails.
		c.moveToFirst();
		int[] values = { c.getInt(0), c.getInt(1) };
		c.close();
		db.close();
		return values;
	}

	@Test
	public void favouritesAreAddedOnceListedInTheirLanguageAndRemovedByLongPress() throws Exception {
		startApp();
		tapLetter(2);
		tapRow(2);
		click(R.id.btn_add_to_favo);
		assertEquals("تم إضافة الاسم إلى قائمة المفضلة", notification());
		// favorite and fav_lang are both 1 for a name added from the Arabic letter list.
		assertTrue(Arrays.equals(new int[] { 1, 1 }, storedFavourite("Bashir")));
		click(R.id.btn_add_to_favo);
		// A second add is refused with the already-added notice.
		assertEquals("تم إضافة هذا الاسم مسبقاُ قائمة المفضلة", notification());

		click(R.id.btn_search);
		main.ed_search.setText("Kh");
		// Waits on names, since the search is known to give two results.
		waitFor(() -> main.names.size() == 2);
		idle(1100);
		tapRow(0);
		click(R.id.btn_add_to_favo);
		// A name added from an English search stores fav_lang 0.
		assertTrue(Arrays.equals(new int[] { 1, 0 }, storedFavourite("Khalid")));

		waitForList(() -> main.findViewById(R.id.btn_favo).performClick());
		// Favourites keep the language they were added in, so one list mixes Arabic and English
		// names.
		assertEquals(Arrays.asList("بشير", "Khalid"), rows());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_info).getVisibility());
		// In the favourites list the info button takes the place of the add button.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_add_to_favo).getVisibility());
		tapRow(1);
		// The English favourite shows in tv_ar_name, the views swapping as in an English search.
		assertEquals("Khalid", text(R.id.tv_ar_name));

		// Calls the long-click listener directly; the removal reloads the list.
		waitForList(() -> main.lv.getOnItemLongClickListener().onItemLongClick(main.lv, null, 1, 1));
		assertEquals(Arrays.asList("بشير"), rows());
	}

	@Test
	public void aNameFoundWithHamzaCanBeAddedAndThenReadsAsAlreadyAdded() throws Exception {
		startApp();
		click(R.id.btn_search);
		// A search for a name with hamza; adding it twice gives the already-added notice.
		main.ed_search.setText("أحمد");
		waitFor(() -> main.names.size() == 1);
		idle(1100);
		tapRow(0);
		click(R.id.btn_add_to_favo);
		click(R.id.btn_add_to_favo);
		assertEquals("تم إضافة هذا الاسم مسبقاُ قائمة المفضلة", notification());
	}

	@Test
	public void genderAndLanguageButtonsReloadTheCurrentList() throws Exception {
		startApp();
		tapLetter(2);
		click(R.id.btn_gender);
		// The gender button opens a panel; a choice closes it and reloads the current letter's
		// list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.gender_layout).getVisibility());
		waitForList(() -> main.findViewById(R.id.btn_m).performClick());
		assertEquals(Arrays.asList("بشير"), rows());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.gender_layout).getVisibility());

		click(R.id.btn_gender);
		waitForList(() -> main.findViewById(R.id.btn_f).performClick());
		assertEquals(Arrays.asList("بتول", "بثينة"), rows());

		click(R.id.btn_gender);
		// The language choice in the same panel switches the rows to English names and keeps the
		// female filter.
		waitForList(() -> main.findViewById(R.id.btn_settings_en).performClick());
		assertEquals(Arrays.asList("Batoul", "Buthaina"), rows());

		click(R.id.btn_gender);
		// Both genders again, still in English.
		waitForList(() -> main.findViewById(R.id.btn_mf).performClick());
		assertEquals(Arrays.asList("Batoul", "Buthaina", "Bashir"), rows());
	}
}
