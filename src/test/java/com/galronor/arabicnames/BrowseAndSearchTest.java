/*
 * End-to-end checks of browsing names by letter, searching by Arabic or English text, and stepping
 * through a name's details, all on the shipped database. type() replaces the search text and waits
 * until the list adapter object changes.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galronor.arabicnames.Ui.UiNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class BrowseAndSearchTest extends AppTestBase {

	private void type(String text) throws Exception {
		Object before = main.lv.getAdapter();
		main.ed_search.setText(text);
		waitFor(() -> main.lv.getAdapter() != before);
	}

	@Test
	public void aLetterListsTheNamesStartingWithItInSearchKeyOrder() throws Exception {
		startApp();
		tapLetter(2);
		// Tag 2 reads element 1 of ARABIC_ALPHA; the expected order is the database's search-key
		// order, not alphabetical order.
		assertEquals(Arrays.asList("بتول", "بثينة", "بشير"), rows());
		assertEquals(View.VISIBLE, main.findViewById(R.id.list_layout).getVisibility());
	}

	@Test
	public void searchListsEnglishOrArabicNamesAndClosesEmpty() throws Exception {
		startApp();
		click(R.id.btn_search);
		assertTrue(main.ed_search.isFocused());
		type("Kh");
		// The loading notification was shown and then dismissed by the time the list changed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof UiNotification);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("Khalid", "Khadija"), rows());
		type("إب");
		assertEquals(Arrays.asList("إبراهيم"), rows());
		// An alef with hamza above also matches names starting with the hamza-below and madda
		// forms.
		type("أ");
		assertEquals(Arrays.asList("إبراهيم", "أحمد", "إخلاص", "آمنة"), rows());

		// Back released while the field has the keyboard goes through SearchEditText's listener
		// and drops focus.
		main.ed_search.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(600);
		assertFalse(main.ed_search.isFocused());
		main.ed_search.requestFocus();
		idle(600);

		Object before = main.lv.getAdapter();
		// An empty text starts no search, so the adapter stays the same object.
		main.ed_search.setText("");
		idle(100);
		assertEquals(before, main.lv.getAdapter());

		click(R.id.btn_search);
		// A second press on the search button closes the search and hides its layout.
		assertFalse(main.isSearchOpened);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.search_layout).getVisibility());
		click(R.id.btn_search);
		// Back also closes an open search.
		main.onBackPressed();
		idle(600);
		assertFalse(main.isSearchOpened);
	}

	@Test
	public void aTappedRowShowsTheNameAndTheArrowsStepWithinTheList() throws Exception {
		startApp();
		tapLetter(2);
		tapRow(1);
		// Position 1 of the letter list opens in the curtain, with the list still visible
		// underneath.
		assertTrue(main.isCurtainOpened);
		assertEquals("بثينة", text(R.id.tv_ar_name));
		assertEquals("Buthaina", text(R.id.tv_en_name));
		assertTrue(main.findViewById(R.id.tv_ar_name).isShown() && main.lv.isShown());
		assertEquals(R.drawable.f_icon,
				shadowOf(((ImageView) main.findViewById(R.id.img_gender)).getDrawable()).getCreatedFromResId());
		// The description is loaded as HTML data into the WebView.
		assertTrue(shadowOf((WebView) main.findViewById(R.id.wv_desc)).getLastLoadData().data
				.contains("الأرض السهلة اللينة"));

		click(R.id.btn_right);
		assertEquals("بشير", text(R.id.tv_ar_name));
		click(R.id.btn_right);
		// Right past the last row keeps the index at 2, and left past the first stays at 0, so the
		// arrows clamp instead of wrapping.
		assertEquals(2, main.currentIndex);
		click(R.id.btn_left);
		click(R.id.btn_left);
		click(R.id.btn_left);
		assertEquals(0, main.currentIndex);
		assertEquals("بتول", text(R.id.tv_ar_name));
	}

	@Test
	public void aRowTappedWhileASearchRunsIsFromTheShownListAndClosingTheSearchDropsTheChoice() throws Exception {
		startApp();
		tapLetter(2);
		click(R.id.btn_search);
		Object before = main.lv.getAdapter();
		main.ed_search.setText("Kh");
		Thread.sleep(1000);
		// Tapped before the search result arrives, so the row comes from the letter list still
		// shown.
		main.lv.performItemClick(null, 0, 0);
		// The search set English, where the Arabic name shows in the other view.
		assertEquals("بتول", text(R.id.tv_en_name));
		waitFor(() -> main.lv.getAdapter() != before);
		assertEquals(Arrays.asList("Khalid", "Khadija"), rows());

		tapRow(0);
		click(R.id.btn_search);
		click(R.id.btn_share);
		// After the search closes, sharing shows no alert dialog, so the earlier choice was
		// dropped.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
