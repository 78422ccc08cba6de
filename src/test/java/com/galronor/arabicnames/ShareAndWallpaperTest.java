/*
 * Tests for sharing a name from the list and for the wallpaper screen. The share dialog's first
 * item starts Act_WallPaper with the row's fields as extras keyed by Consts column names; the
 * second sends the name and meaning as text through a chooser. Act_WallPaper draws the name into a
 * JPEG on external storage and reports the result in a toast. It then offers to share the file or
 * set it as the wallpaper.
 */
package com.galronor.arabicnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galronor.arabicnames.DataModel.Consts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class ShareAndWallpaperTest extends AppTestBase {

	/**
	 * Taps letter 2 and then row 2, which the tests expect to be Bashir with id 1, picks the given
	 * share item and returns the intent that item started.
	 */
	private Intent shareChoice(int item) throws Exception {
		startApp();
		tapLetter(2);
		tapRow(2);
		click(R.id.btn_share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void otherSharesTheNameAndMeaningThroughTheChooser() throws Exception {
		Intent chooser = shareChoice(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The text is a label, the Arabic name, a newline and the Arabic meaning.
		assertEquals("معنى اسم : بشير \n الذي يأتي بالخبر السار", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveAsWallpaperOpensTheWallpaperScreenWithTheName() throws Exception {
		Intent wallpaper = shareChoice(0);
		assertEquals(Act_WallPaper.class.getName(), wallpaper.getComponent().getClassName());
		assertEquals("Bashir", wallpaper.getStringExtra(Consts.DATABASE_TABLE_NAMES_en_name));
		assertEquals("الذي يأتي بالخبر السار", wallpaper.getStringExtra(Consts.DATABASE_TABLE_NAMES_ar_meaning));
		// The -1 default makes a missing id extra fail instead of passing as 0.
		assertEquals(1, wallpaper.getIntExtra(Consts.DATABASE_TABLE_NAMES_ID, -1));
	}

	private Act_WallPaper drawWallpaper() throws Exception {
		// Marking storage as mounted lets the activity attempt the write instead of failing early.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent()
				.putExtra(Consts.DATABASE_TABLE_NAMES_ar_name, "بشير")
				.putExtra(Consts.DATABASE_TABLE_NAMES_en_name, "Bashir")
				.putExtra(Consts.DATABASE_TABLE_NAMES_ar_meaning, "الذي يأتي بالخبر السار")
				.putExtra(Consts.DATABASE_TABLE_NAMES_en_meaning, "Bringer of good news")
				.putExtra(Consts.DATABASE_TABLE_NAMES_ID, 0);
		// Clearing old toasts means waitFor sees only this activity's save result, whether success
		// or the storage error.
		ShadowToast.reset();
		Act_WallPaper activity = Robolectric.buildActivity(Act_WallPaper.class, intent).setup().get();
		idle(50);
		// The save finishes asynchronously, so this polls until its toast appears.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return activity;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWallpaperIsSavedAsJpegThenSharedOrSetAsWallpaper() throws Exception {
		Act_WallPaper activity = drawWallpaper();
		String path = activity.path;
		assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/names/name_Bashir_\\d+\\.jpg"));
		assertEquals("تم حفظ الصورة في المسار : " + path, ShadowToast.getTextOfLatestToast());
		FileInputStream in = new FileInputStream(path);
		// A JPEG file must begin with the bytes FF D8.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("file:///" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(dialog).clickOnItem(1);
		assertEquals("تم تعيين الاسم كخلفية بنجاح", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnwritableFolderShowsTheStorageError() throws Exception {
		File names = new File(Environment.getExternalStorageDirectory(), "names");
		names.delete();
		// A plain file named names stands where the folder must be created, so the save fails and
		// the storage error toast is shown.
		names.createNewFile();
		drawWallpaper();
		assertEquals("عفواً, الرجاء التأكد من الذاكرة الخارجية للجهاز", ShadowToast.getTextOfLatestToast());
	}
}
