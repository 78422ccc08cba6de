/*
 * Fills a layout with one name and its meaning, renders that layout to a bitmap, saves it as a
 * JPEG on external storage and then offers to share it or set it as the wallpaper. onCreate reads
 * the intent extras and fills the text views, then shows a loading notification. On the main
 * thread it measures the root view and captures it through the drawing cache. A worker thread
 * writes the file, and a UI-thread callback dismisses the notification and reports the result. The
 * path field links these steps: the worker sets it, and the dialog and share methods read it back,
 * with an empty string meaning the save failed.
 */
package com.galronor.arabicnames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galronor.arabicnames.DataModel.Consts;
import com.galronor.arabicnames.Ui.UiNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

public class Act_WallPaper extends Activity {

	/**
	 * Empty means there is no saved image; the save thread sets it to the file path, or resets it
	 * to empty on any exception.
	 */
	String path = "";
	String ar, en, ar_m, en_m;
	/**
	 * Read from the extra stored under the NAMES_ID key; 0 selects the English texts, any other
	 * value the Arabic ones.
	 */
	int lang;
	TextView tv_ar, tv_en, tv_meaning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wall_paper);
		// The views must be found before setData writes to them, and initData must run before
		// setData so the strings are loaded.
		initViews();
		initData();
		setData();
		final UiNotification uiNotification = new UiNotification(this, "جاري إعداد الصورة ...", 0, false,
				R.layout.model_notification_loading);
		uiNotification.show();
		// The 50 ms delay lets the loading notification be posted before the capture work starts.
		// The layout is measured and drawn here on the main thread; only the saving runs on a new
		// thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

						// One Calendar instance is kept so that the file name and the stored path
						// get the same timestamp.
						final Calendar cal = Calendar.getInstance();
						View v = findViewById(R.id.root);
						v.setDrawingCacheEnabled(true);

						Display display = getWindowManager().getDefaultDisplay();

						// display width
						int pw = display.getWidth();
						// display height
						int ph = display.getHeight();

						v.measure(pw, ph);

						tv_meaning.measure(pw, ph);
						tv_meaning.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

						findViewById(R.id.img_3).measure(pw, ph);
						findViewById(R.id.img_3).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

						findViewById(R.id.img_5).measure(pw, ph);
						findViewById(R.id.img_5).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

						tv_ar.measure(pw, ph);
						tv_ar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

						tv_en.measure(pw, ph);
						tv_en.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

						// This final UNSPECIFIED measure of the root is the size in effect when
						// the drawing cache is built.
						v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
								0, View.MeasureSpec.UNSPECIFIED));

						v.buildDrawingCache(true);

						final Bitmap b = Bitmap.createBitmap(v.getDrawingCache());

						// The captured bitmap b was created from the cache above, before caching
						// is turned off here.
						v.setDrawingCacheEnabled(false);

				new Thread(new Runnable() {

					@Override
					public void run() {

						// For example, en "Sami" and a time of 1000 give extr +
						// "name_Sami_1000.jpg".
						String extr = Environment.getExternalStorageDirectory().toString() + "/names/";
						File wallpaperDirectory = new File(extr);
						// If the directory cannot be made, the FileOutputStream below throws and
						// the catch clears path.
						wallpaperDirectory.mkdirs();
						File myPath = new File(extr, "name_" + en + "_" + cal.getTimeInMillis() + ".jpg");
						path = extr + "name_" + en + "_" + cal.getTimeInMillis() + ".jpg";
						try {
							FileOutputStream fos = new FileOutputStream(myPath);
							try {
								// A quality of 100 is the highest JPEG quality.
								b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();
							} finally {
								// The finally block closes the stream even when compress or flush
								// throws.
								fos.close();
							}

							// The image is also added to the MediaStore; an exception here clears
							// path even though the file was already written.
							MediaStore.Images.Media.insertImage(getContentResolver(), b, "Screen", "screen");

						} catch (FileNotFoundException e) {
							path = "";
							e.printStackTrace();
						} catch (Exception e) {
							path = "";
							e.printStackTrace();
						}
						// Toasts and dialogs must be shown on the main thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								uiNotification.dismiss();
								// An empty path shows the storage error toast; otherwise a toast
								// shows the saved path and the share dialog opens.
								if (path.length() == 0) {
									Toast.makeText(Act_WallPaper.this, "عفواً, الرجاء التأكد من الذاكرة الخارجية للجهاز", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(Act_WallPaper.this, "تم حفظ الصورة في المسار : " + path, Toast.LENGTH_SHORT).show();

									showShareDialog();

								}

							}
						});

					}
				}).start();

			}
		}, 50);
	}

	private void showShareDialog() {
		final CharSequence[] items = { "شارك الصورة", "وضع كخلفية" };

		AlertDialog.Builder builder = new AlertDialog.Builder(
				// context
				new ContextThemeWrapper(Act_WallPaper.this, R.style.AlertDialogCustom));

		builder.setTitle("شارك الصورة  ");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {

				// Index 1 is the second item, which sets the wallpaper; index 0 shares the image.
				if (position == 1) {
					WallpaperManager wpm = WallpaperManager.getInstance(Act_WallPaper.this);
					try {
						// The saved JPEG is read back from path and streamed to WallpaperManager;
						// any exception shows the same toast as a failed save.
						InputStream ins = new URL("file:///" + path).openStream();
						wpm.setStream(ins);
						ins.close();
						Toast.makeText(Act_WallPaper.this, "تم تعيين الاسم كخلفية بنجاح", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(Act_WallPaper.this, "عفواً, الرجاء التأكد من الذاكرة الخارجية للجهاز", Toast.LENGTH_SHORT).show();
					}

				} else {
					showShareImage();
				}

			}
		});

		// create alert dialog
		AlertDialog alert = builder.create();

		alert.show();

	}

	private void showShareImage() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		Uri screenshotUri = Uri.parse("file:///" + path);
		ContentResolver cr = getContentResolver();
		try {
			// This opens and closes the file once through the ContentResolver; an IOException is
			// only logged, and the chooser still opens.
			cr.openInputStream(screenshotUri).close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

		startActivity(Intent.createChooser(sharingIntent, getString(R.string.str_share)));
	}

	private void initViews() {
		tv_ar = (TextView) findViewById(R.id.tv_ar);
		tv_en = (TextView) findViewById(R.id.tv_en);
		tv_meaning = (TextView) findViewById(R.id.tv_meaning);
	}

	private void initData() {
		// All five extras are read from the intent, so the caller must supply them.
		ar = getIntent().getExtras().getString(Consts.DATABASE_TABLE_NAMES_ar_name);
		en = getIntent().getExtras().getString(Consts.DATABASE_TABLE_NAMES_en_name);
		ar_m = getIntent().getExtras().getString(Consts.DATABASE_TABLE_NAMES_ar_meaning);
		en_m = getIntent().getExtras().getString(Consts.DATABASE_TABLE_NAMES_en_meaning);
		lang = getIntent().getExtras().getInt(Consts.DATABASE_TABLE_NAMES_ID);
	}

	private void setData() {
		if (lang == 0) {
			tv_ar.setText(en);
			tv_en.setText(ar);
			tv_meaning.setText(en_m);
		} else {
			tv_ar.setText(ar);
			tv_en.setText(en);
			tv_meaning.setText(ar_m);
		}
		// The shadow (radius 50, offset 1,1, black) is applied to tv_ar whichever language fills
		// it.
		tv_ar.setShadowLayer(50, 1, 1, Color.BLACK);
	}

}
