/*
 * Main screen for browsing names. It lists names by letter, by typed search or from favourites,
 * filters them by gender, and shows the chosen name and its meaning behind a pair of curtain
 * images. A sliding drawer holds a pager whose page 0 is a `UiGame`. Every list load queries
 * `DBController` on a background thread and swaps the list in on the UI thread. A counter lets
 * only the newest request take effect. The methods share `names`, `currentIndex` (60000 meaning no
 * row is selected), `lang` (0 English, 1 Arabic), `gender` and `isFav`, and many of them reset
 * `currentIndex` whenever the list may change.
 */
package com.galronor.arabicnames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galronor.arabicnames.Adapters.NamesAdapter;
import com.galronor.arabicnames.Adapters.PagerAdapter;
import com.galronor.arabicnames.Controllers.DBController;
import com.galronor.arabicnames.DataModel.Consts;
import com.galronor.arabicnames.DataModel.NameModel;
import com.galronor.arabicnames.Ui.UiGame;
import com.galronor.arabicnames.Ui.UiNotification;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyreto.libs.ShareHelper;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MultiDirectionSlidingDrawer;
import com.cyreto.libs.ui.MyHorizontalScrollView;
import com.cyreto.libs.ui.SearchEditText;
import com.cyreto.libs.ui.ViewPagerWithDragDisabled;

import java.util.ArrayList;
import java.util.Locale;

public class Act_Main extends FragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SearchEditText.onBackBtnPressedInSearchEditText {

	/**
	 * Set as soon as the search bar starts to open and cleared as soon as it starts to close, so
	 * `closeSearch` does nothing when it is false.
	 */
	Boolean isSearchOpened = false;
	Boolean isListLayoutShown = false;
	Boolean isFav = false;
	Boolean isGenderLayoutShown = false;
	/**
	 * Keeps `openCurtain` and `closeCurtain` from replaying their slide when the curtains are
	 * already in that state.
	 */
	Boolean isCurtainOpened = false;
	/**
	 * Gender filter passed to every query: 2 from `btn_mf`, 0 from `btn_f`, 1 from `btn_m`.
	 */
	int gender = 2;
	/**
	 * Display language, 0 for English and 1 for Arabic. It is set by the stored locale, the first
	 * typed character, the keyboard subtype and the settings buttons, and `showChar` forces it to
	 * 1.
	 */
	int lang = 0;
	/**
	 * Last word or letter queried, reused when gender, language or favourites force a reload.
	 */
	String lastSearchWord = "";
	/**
	 * Position in `names` of the selected row, or 60000 when nothing is selected. Share and
	 * add-to-favourite act only when it differs from 60000.
	 */
	int currentIndex = 60000;
	/** Counts the lists asked for; a list that arrives after a later one was asked for is dropped. */
	int listRequest = 0;
	/**
	 * Pixel font size written into the meaning HTML, set once by `initFontSize`.
	 */
	int font_size = 14;

	/**
	 * Tracks whether `animateRootView` has shifted the root up. Typed text triggers a search only
	 * while this is true.
	 */
	Boolean isKeyboardShown = false;
	/**
	 * Rows behind the list. Background loads replace it, and `currentIndex` indexes it.
	 */
	ArrayList<NameModel> names = new ArrayList<NameModel>();
	ListView lv;
	Button btn_settings_en, btn_settings_ar;
	ImageView img_curtain_l, img_curtain_r, img_arrow, img_gender;
	RelativeLayout rel_root, rel_sliding_content, search_layout,
			description_layout, list_layout, gender_layout;
	MultiDirectionSlidingDrawer mDrawer;
	MyHorizontalScrollView horizontalScrollView;
	WebView wv_desc;
	NamesAdapter ad;
	ViewPagerWithDragDisabled mPager;
	PagerAdapter pAd;
	TextView tv_name_ar, tv_name_en;
	ButtonWithHover btn_f, btn_m, btn_mf, btn_add_favo, btn_info;

	SearchEditText ed_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before `setContentView`, so the layout is inflated with that
		// locale's resources.
		initLocale();
		setContentView(R.layout.act_main);
		// Database setup runs on its own thread and is not awaited; `onCreate` goes on to build
		// the views at once.
		new Thread(new Runnable() {// init database
					@Override
					public void run() {
						DBController.initDb(Act_Main.this);
					}
				}).start();
		initViews();
		initFontSize();
	}

	public void initFontSize() {
		// Large and extra-large screens get 25 px meaning text; all others get 14.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			font_size = 25;
		} else
			font_size = 14;
	}

	private void initLocale() {
		// On first run nothing is stored, so the device language picks "en" or "ar" and saves it;
		// when a value is already stored, this branch leaves the configuration untouched.
		if (!SharedPrefs.getSharedPref(this, Consts.KEY_LOCALE, "none").equals(
				("none"))) {
		} else {
			if (Locale.getDefault().getLanguage().equals("en")) {
				Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(
						config,
						getBaseContext().getResources().getDisplayMetrics());
				SharedPrefs.setSharedPref(this, Consts.KEY_LOCALE, "en");
				lang = 0;
			} else {
				Locale locale = new Locale("ar");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(
						config,
						getBaseContext().getResources().getDisplayMetrics());
				SharedPrefs.setSharedPref(this, Consts.KEY_LOCALE, "ar");
				lang = 1;
			}
		}
		// `lang` always follows the stored value: "en" gives 0 and anything else gives 1.
		if (SharedPrefs.getSharedPref(this, Consts.KEY_LOCALE, "none").equals(
				"en")) {
			lang = 0;
		} else
			lang = 1;

	}

	private void initViews() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		initSlidingDrawer();
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		horizontalScrollView.measure(width, height);
		rel_root = (RelativeLayout) findViewById(R.id.root);
		gender_layout = (RelativeLayout) findViewById(R.id.gender_layout);
		list_layout = (RelativeLayout) findViewById(R.id.list_layout);
		description_layout = (RelativeLayout) findViewById(R.id.description_layout);
		lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		btn_f = (ButtonWithHover) findViewById(R.id.btn_f);
		btn_m = (ButtonWithHover) findViewById(R.id.btn_m);
		btn_mf = (ButtonWithHover) findViewById(R.id.btn_mf);

		img_curtain_l = (ImageView) findViewById(R.id.img_curtain_l);
		img_curtain_r = (ImageView) findViewById(R.id.img_curtain_r);
		img_gender = (ImageView) findViewById(R.id.img_gender);
		tv_name_ar = (TextView) findViewById(R.id.tv_ar_name);
		tv_name_en = (TextView) findViewById(R.id.tv_en_name);
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		wv_desc.setBackgroundColor(Color.TRANSPARENT);
		btn_settings_ar = (Button) findViewById(R.id.btn_settings_ar);
		btn_settings_en = (Button) findViewById(R.id.btn_settings_en);
		btn_add_favo = (ButtonWithHover) findViewById(R.id.btn_add_to_favo);
		btn_info = (ButtonWithHover) findViewById(R.id.btn_info);
		ed_search = (SearchEditText) findViewById(R.id.ed_search);
		ed_search.setonBackBtnPressedInSearchEditText(this);
		// Gaining focus slides the root up and losing it slides it back; `animateRootView` keeps
		// the move from repeating.
		ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					animateRootView(false);
				else
					animateRootView(true);

			}
		});
		ed_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Requiring focus and the keyboard flag means programmatic text changes, such as
				// `closeSearch` clearing the field, start no query; the empty text also fails the
				// length test.
				if (ed_search.getText().toString().length() > 0
						&& ed_search.isFocused() && isKeyboardShown) {
					currentIndex = 60000;
					lastSearchWord = ed_search.getText().toString();
					// The first character alone picks the display language for this search.
					char ch = lastSearchWord.charAt(0);
					if (ch < 1535)// english
						lang = 0;
					else
						lang = 1;// arabic
					searchForWord(lastSearchWord, gender);
				}

			}
		});
		wv_desc.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv_desc.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

	}

	private void initSlidingDrawer() {
		mPager = (ViewPagerWithDragDisabled) findViewById(R.id.pager);
		pAd = new PagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(pAd);
		// Swiping is disabled, so pages change only through `setCurrentItem` calls in this class.
		mPager.setPagingEnabled(false);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		rel_sliding_content = (RelativeLayout) findViewById(R.id.content);
		mDrawer.setOnBtnPressed(new MultiDirectionSlidingDrawer.OnBtnPressed() {

			@Override
			public void onOpen() {
				ObjectAnimator.ofFloat(img_arrow, "rotation", 0, 180)
						.setDuration(500).start();
				// The game starts, and search closes, only when the drawer opens on page 0; the
				// info button switches to page 1 first and so skips this.
				if (mPager.getCurrentItem() == 0) {
					UiGame f = (UiGame) pAd.getItem(0);
					f.startGame();
					closeSearch();
				}
			}

			@Override
			public void onClose() {
				// Returning to page 0 makes the following check pass, so `endGame` runs on every
				// close, and `onDrawerClosed` calls it again.
				mPager.setCurrentItem(0, false);
				if (mPager.getCurrentItem() == 0) {
					UiGame f = (UiGame) pAd.getItem(0);
					f.endGame();
				}

			}
		});
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				if (mPager.getCurrentItem() == 0) {
					UiGame f = (UiGame) pAd.getItem(0);
					f.startTimer();

				}
			}
		});
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				// Rotates the arrow from 180 to 360, the reverse of the 0 to 180 turn made on
				// open.
				ObjectAnimator.ofFloat(img_arrow, "rotation", 180, 360)
						.setDuration(500).start();
				if (mPager.getCurrentItem() == 0) {
					UiGame f = (UiGame) pAd.getItem(0);
					f.endGame();
				}
			}
		});
	}

	public void checkKeyBoard(InputMethodSubtype ims) {
		// Only "en" and "en_US" give English; any other subtype locale gives Arabic. The current
		// text is then searched again in that language.
		String locale = ims.getLocale().toString();
		if (locale.equals("en") || locale.equals("en_US"))
			lang = 0;
		else
			lang = 1;
		lastSearchWord = ed_search.getText().toString();
		searchForWord(lastSearchWord, gender);
	}

	// Animate curtain images
	public void openCurtain() {
		// The curtains are measured before reading their widths. With a measured width of 300, the
		// left curtain slides to -320 and the right one to +320.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		img_curtain_l.measure(width, height);
		img_curtain_r.measure(width, height);
		if (!isCurtainOpened) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(

					ObjectAnimator.ofFloat(img_curtain_l, "translationX", 0,
							-(img_curtain_l.getMeasuredWidth() + 20)),
					ObjectAnimator.ofFloat(img_curtain_r, "translationX", 0,
							(img_curtain_r.getMeasuredWidth() + 20)));
			set.setDuration(2000).start();
			isCurtainOpened = true;
		}
	}

	public void closeCurtain() {
		// The list is emptied, the selection dropped and the adapter invalidated before the list
		// layout fades out.
		if (names != null)
			names.clear();
		// 60000 marks no selection, so share and add-to-favourite do nothing until a row is tapped
		// again.
		currentIndex = 60000;
		if (ad != null)
			ad.notifyDataSetInvalidated();
		hideListView();
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		img_curtain_l.measure(width, height);
		img_curtain_r.measure(width, height);
		// Plays the slide from `openCurtain` in reverse, bringing both curtains back to offset 0.
		if (isCurtainOpened) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(img_curtain_l, "translationX",
							-(img_curtain_l.getMeasuredWidth() + 20), 0),
					ObjectAnimator.ofFloat(img_curtain_r, "translationX",
							(img_curtain_r.getMeasuredWidth() + 20), 0));
			set.setDuration(2000).start();
			isCurtainOpened = false;
		}

	}

	/**
	 * Dispatches clicks by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Sharing needs a selected name; the keyboard is hidden before the dialog opens.
			if (currentIndex != 60000) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
				showShareDialog();
			}
			break;
		case R.id.btn_favo:
			showFavos();
			break;
		case R.id.btn_info:
			ObjectAnimator.ofFloat(img_arrow, "rotation", 0, 180)
					.setDuration(500).start();
			// Page 1 is selected before opening, so the drawer callbacks, which act only on page
			// 0, leave the game alone.
			mPager.setCurrentItem(1, false);
			mDrawer.animateOpen();
			break;
		case R.id.btn_gender:
			showGenderLayOut();
			break;
		case R.id.btn_search:
			if (isSearchOpened)
				closeSearch();
			else {
				// Opening search fades the scroll view out and the search bar in. At the end it
				// forces the keyboard and focuses the field; that focus runs
				// `animateRootView(true)`, which lets typed text search.
				hideInfoShowAdd();
				AnimatorSet set = new AnimatorSet();
				set.playTogether(
						ObjectAnimator.ofFloat(horizontalScrollView, "alpha",
								1f, 0f),
						ObjectAnimator.ofFloat(search_layout, "alpha", 0f, 1f));
				set.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						search_layout.setVisibility(View.VISIBLE);
						showListViewAndHideDescriptionLayout();
						findViewById(R.id.btn_search).setBackgroundResource(
								R.drawable.btn_cancel_search);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						InputMethodManager inputMethodManager = (InputMethodManager) Act_Main.this
								.getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInputFromWindow(ed_search
								.getApplicationWindowToken(),
								InputMethodManager.SHOW_FORCED, 0);
						ed_search.requestFocus();

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				set.setDuration(500).start();
				// The flag flips before the fade ends, so a second tap during the fade closes
				// search.
				isSearchOpened = true;
			}
			break;
		case R.id.btn_add_to_favo:
			if (currentIndex != 60000) {
				// The favourite flag is read from the currently loaded row.
				NameModel n = names.get(currentIndex);
				if (n.getFavorite() == 1) {
					new UiNotification(this, "تم إضافة هذا الاسم مسبقاُ قائمة المفضلة",
							1500, true, R.layout.model_notification).show();
				} else {
					new UiNotification(this, "تم إضافة الاسم إلى قائمة المفضلة",
							1500, true, R.layout.model_notification).show();
					DBController.ProcessFavo(n, 1, lang);
					// Reloads the same query on the calling thread so the next tap sees the new
					// favourite flag; the adapter is not replaced here.
					names = DBController.getNames(lastSearchWord, gender);
				}
			}
			break;
		case R.id.btn_settings_en:
			lang = 0;
			// Updates the language buttons, toggles the gender panel, then reruns the last query
			// in the new language.
			setLangSettingsBtn();
			showGenderLayOut();
			searchForWord(lastSearchWord, gender);
			break;
		case R.id.btn_settings_ar:
			lang = 1;
			setLangSettingsBtn();
			showGenderLayOut();
			searchForWord(lastSearchWord, gender);
			break;
		case R.id.btn_mf:
			btn_f.setBackgroundResource(R.drawable.bg_btn_f_off);
			btn_m.setBackgroundResource(R.drawable.bg_btn_m_off);
			btn_mf.setBackgroundResource(R.drawable.bg_btn_mf_on);
			// Each gender button sets its own art, stores its value, reloads favourites or the
			// last search, then toggles the panel.
			gender = 2;
			if (isFav)
				showFavos();
			else
				searchForWord(lastSearchWord, gender);
			showGenderLayOut();
			break;
		case R.id.btn_f:
			btn_f.setBackgroundResource(R.drawable.bg_btn_f_on);
			btn_m.setBackgroundResource(R.drawable.bg_btn_m_off);
			btn_mf.setBackgroundResource(R.drawable.bg_btn_mf_off);
			gender = 0;
			if (isFav)
				showFavos();
			else
				searchForWord(lastSearchWord, gender);
			showGenderLayOut();
			break;
		case R.id.btn_m:
			btn_f.setBackgroundResource(R.drawable.bg_btn_f_off);
			btn_m.setBackgroundResource(R.drawable.bg_btn_m_on);
			btn_mf.setBackgroundResource(R.drawable.bg_btn_mf_off);
			gender = 1;
			if (isFav)
				showFavos();
			else
				searchForWord(lastSearchWord, gender);
			showGenderLayOut();
			break;
		case R.id.btn_right:
			// Moves only when a row is selected and a next row exists; with 5 names and
			// `currentIndex` 4, 5 <= 4 fails and nothing happens.
			if (currentIndex + 1 <= names.size() - 1 && currentIndex != 60000) {
				lv.post(new Runnable() {
					@Override
					public void run() {
						lv.requestFocusFromTouch();
						// `performItemClick` runs `onItemClick`, which moves `currentIndex` to the
						// new row before the scroll that follows.
						lv.performItemClick(lv.getChildAt(currentIndex + 1),
								currentIndex + 1, lv.getAdapter().getItemId(
										currentIndex + 1));
						lv.requestFocus();
						lv.smoothScrollToPosition(currentIndex);
					}
				});
			}
			break;
		case R.id.btn_left:
			// Moves only when a row is selected and is not the first one.
			if (currentIndex - 1 >= 0 && currentIndex != 60000) {
				lv.post(new Runnable() {
					@Override
					public void run() {
						lv.requestFocusFromTouch();
						lv.performItemClick(lv.getChildAt(currentIndex - 1),
								currentIndex - 1, lv.getAdapter().getItemId(
										currentIndex - 1));
						lv.requestFocus();
						lv.smoothScrollToPosition(currentIndex);
					}
				});
			}
			break;
		}
	}

	private void showShareDialog() {
		final CharSequence[] items = { "حفظ كخلفية", "آخرى" };

		// Creating and Building the Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("شارك باستخدام ");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {
				// The row is looked up when an item is picked, not when the dialog opens.
				NameModel n = names.get(currentIndex);
				// In favourites mode each name's stored language picks the text; otherwise the
				// current `lang` does. Item 0 opens the wallpaper screen and item 1 shares text.
				if (isFav) {
					if (pos == 1) {
						String content;
						String subj;
						if (n.getFav_lang() == 0) {
							subj = "The Meaning of name : ";
							content = n.getEn_name() + " \n "
									+ n.getEn_meaning();
						} else {
							subj = "معنى اسم : ";
							content = n.getAr_name() + " \n "
									+ n.getAr_meaning();
						}
						ShareHelper sh = new ShareHelper(Act_Main.this, subj,
								content, content, content, content);
						sh.share();
					} else {
						Intent intent = new Intent(Act_Main.this,
								Act_WallPaper.class);
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_ar_name,
								n.getAr_name());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_en_name,
								n.getEn_name());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_ar_meaning,
								n.getAr_meaning());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_en_meaning,
								n.getEn_meaning());
						// The language value travels under the ID key.
						intent.putExtra(Consts.DATABASE_TABLE_NAMES_ID,
								n.getFav_lang());
						startActivity(intent);
					}
				} else {
					if (pos == 1) {
						String content;
						if (lang == 0) {
							content = "The Meaning of name : " + n.getEn_name()
									+ " \n " + n.getEn_meaning();
						} else {
							content = "معنى اسم : " + n.getAr_name() + " \n "
									+ n.getAr_meaning();
						}
						ShareHelper sh = new ShareHelper(Act_Main.this,
								content, content, content, content, content);
						sh.share();
					} else {
						Intent intent = new Intent(Act_Main.this,
								Act_WallPaper.class);
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_ar_name,
								n.getAr_name());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_en_name,
								n.getEn_name());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_ar_meaning,
								n.getAr_meaning());
						intent.putExtra(
								Consts.DATABASE_TABLE_NAMES_en_meaning,
								n.getEn_meaning());
						intent.putExtra(Consts.DATABASE_TABLE_NAMES_ID, lang);
						startActivity(intent);
					}
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void closeSearch() {
		if (isSearchOpened) {
			// Setting empty text triggers no search, because `afterTextChanged` needs non-empty
			// text.
			ed_search.setText("");
			// Closing the curtain also clears the list and selection and hides the list layout.
			closeCurtain();
			showInfoHideAdd();
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(search_layout, "alpha", 1f, 0f),
					ObjectAnimator.ofFloat(horizontalScrollView, "alpha", 0f,
							1f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
					search_layout.setVisibility(View.INVISIBLE);
					findViewById(R.id.btn_search).setBackgroundResource(
							R.drawable.btn_search);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.setDuration(500).start();
			isSearchOpened = false;
		}
	}

	private void showFavos() {
		// When search is not open, only the list layout is shown; an open search bar stays open.
		if (!isSearchOpened) {
			closeSearch();
			showListViewAndHideDescriptionLayout();
		}
		showInfoHideAdd();
		currentIndex = 60000;
		isFav = true;
		// Each load takes a new request number; a result arriving after a newer request is
		// dropped, though its loading notice is still dismissed.
		final int request = ++listRequest;
		final UiNotification uiNotification = new UiNotification(
				Act_Main.this, "جاري البحث ...", 0, false,
				R.layout.model_notification_loading);
		uiNotification.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<NameModel> found = DBController.getFavos(gender);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						uiNotification.dismiss();
						if (request != listRequest)
							return;
						names = found;
						currentIndex = 60000;
						ad = new NamesAdapter(Act_Main.this, names, isFav, lang);
						lv.setAdapter(ad);
					}
				});

			}
		}).start();

	}

	private void showGenderLayOut() {
		ObjectAnimator animator = null;
		// The flag changes only when the fade ends or is cancelled, so a second call during a
		// fade-in starts another fade-in.
		if (!isGenderLayoutShown) {

			setLangSettingsBtn();
			animator = ObjectAnimator.ofFloat(gender_layout, "alpha", 0f, 1f);
			animator.setDuration(500);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					gender_layout.setVisibility(View.VISIBLE);
					gender_layout.invalidate();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isGenderLayoutShown = true;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					isGenderLayoutShown = true;
				}
			});
		} else {
			animator = ObjectAnimator.ofFloat(gender_layout, "alpha", 1f, 0f);
			animator.setDuration(500);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					gender_layout.setVisibility(View.VISIBLE);
					gender_layout.invalidate();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					gender_layout.setVisibility(View.INVISIBLE);
					isGenderLayoutShown = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					gender_layout.setVisibility(View.INVISIBLE);
					isGenderLayoutShown = false;
				}
			});
		}
		animator.start();
	}

	public void charClicked(View v) {
		closeSearch();
		// The tag is a 1-based index into `Consts.ARABIC_ALPHA`: tag "1" selects element 0. A
		// non-numeric tag throws `NumberFormatException`.
		final int i = Integer.parseInt(v.getTag().toString());
		isFav = false;
		names = new ArrayList<NameModel>();
		final String c = Consts.ARABIC_ALPHA[i - 1];
		showChar(c);
	}

	private void showChar(final String c) {
		hideInfoShowAdd();
		showListViewAndHideDescriptionLayout();
		lastSearchWord = c;
		currentIndex = 60000;
		isFav = false;
		// Letter lists are always shown in Arabic.
		lang = 1;
		final int request = ++listRequest;
		new Thread(new Runnable() {
					@Override
					public void run() {
						// The thread reads `lastSearchWord` and `gender` from the fields when it
						// runs. Unlike search, no loading notice is shown here.
						final ArrayList<NameModel> found = DBController.getNames(lastSearchWord, gender);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (request != listRequest)
									return;
								names = found;
								currentIndex = 60000;
								ad = new NamesAdapter(Act_Main.this, names,
										isFav, lang);
								lv.setAdapter(ad);
							}
						});

					}
				}).start();
	}

	/**
	 * The parameter shadows the `gender` field; callers in this class pass the field.
	 */
	public void searchForWord(String word, int gender) {
		hideInfoShowAdd();
		// This folds the hamza and madda forms of alef into a bare alef before querying.
		// lastSearchWord keeps the folded word too, so re-reading the list after adding a
		// favourite runs the same query.
		final String normalized = word.replace("أ", "ا").replace("آ", "ا")
				.replace("إ", "ا");
		// For example, "أمل" is queried and stored as "امل".
		lastSearchWord = normalized;
		currentIndex = 60000;
		isFav = false;
		final UiNotification uiNotification = new UiNotification(
				Act_Main.this, "جاري البحث ...", 0, false,
				R.layout.model_notification_loading);
		uiNotification.show();
		// The query runs off the UI thread. The list and its adapter are replaced together inside
		// runOnUiThread, so clicks always index the list that is shown, and only the latest of the
		// lists asked for is shown.
		final int request = ++listRequest;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<NameModel> found = DBController.getNames(normalized, gender);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						uiNotification.dismiss();
						if (request != listRequest)
							return;
						names = found;
						currentIndex = 60000;
						ad = new NamesAdapter(Act_Main.this, names, isFav, lang);
						lv.setAdapter(ad);
					}
				});

			}
		}).start();

	}

	public void showListViewAndHideDescriptionLayout() {
		// The flag is set at once, so overlapping calls start the cross-fade only once; the list
		// becomes visible at the start and the description hides at the end.
		if (!isListLayoutShown) {
			isListLayoutShown = true;
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(description_layout,
					"alpha", 1f, 0f), ObjectAnimator.ofFloat(list_layout,
					"alpha", 0f, 1f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					list_layout.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					description_layout.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.setDuration(1000).start();
		}

	}

	public void hideListView() {
		// Reverses `showListViewAndHideDescriptionLayout` over the same second, hiding the list
		// only when the fade ends.
		if (isListLayoutShown) {
			isListLayoutShown = false;
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(description_layout,
					"alpha", 0f, 1f), ObjectAnimator.ofFloat(list_layout,
					"alpha", 1f, 0f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					description_layout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					list_layout.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.setDuration(1000).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int index,
			long id) {
		// Tapping the already selected row does nothing; any other tap drops search focus, records
		// the row and opens the curtain.
		if (currentIndex != index) {
			onBackBtnPressedInSearchEditText();
			currentIndex = index;
			openCurtain();
			NameModel n = names.get(index);
			// Gender value 1 shows the male icon; any other value shows the female one.
			if (n.getGender() == 1)
				img_gender.setImageResource(R.drawable.m_icon);
			else
				img_gender.setImageResource(R.drawable.f_icon);
			// In favourites mode the name's stored language chooses the meaning, otherwise `lang`
			// does. English meanings are centred as they are, while Arabic ones get right-to-left
			// direction.
			if (isFav) {
				if (n.getFav_lang() == 0) {
					tv_name_en.setText(n.getAr_name());
					tv_name_ar.setText(n.getEn_name());
					String summary = "<html><head><style>body{background-color:transparent;}</style></head><body style='font-size:"
							+ font_size
							+ "px;background-color:transparent;'><div align=center>"
							+ n.getEn_meaning()
							+ "</div></body>";
					wv_desc.loadData(summary, "text/html; charset=utf-8",
							"UTF-8");
				} else {
					tv_name_en.setText(n.getEn_name());
					tv_name_ar.setText(n.getAr_name());
					String summary = "<html><head><style>body{background-color:transparent;}</style></head><body style='font-size:"
							+ font_size
							+ "px;background-color:transparent;'><div dir=rtl align=center>"
							+ n.getAr_meaning() + "</div></body>";
					wv_desc.loadData(summary, "text/html; charset=utf-8",
							"UTF-8");
				}
			} else {
				if (lang == 0) {
					tv_name_en.setText(n.getAr_name());
					tv_name_ar.setText(n.getEn_name());
					String summary = "<html><head><style>body{background-color:transparent;}</style></head><body style='font-size:"
							+ font_size
							+ "px;background-color:transparent;'><div align=center>"
							+ n.getEn_meaning()
							+ "</div></body>";
					wv_desc.loadData(summary, "text/html; charset=utf-8",
							"UTF-8");
				} else {
					tv_name_en.setText(n.getEn_name());
					tv_name_ar.setText(n.getAr_name());
					String summary = "<html><head><style>body{background-color:transparent;}</style></head><body style='font-size:"
							+ font_size
							+ "px;background-color:transparent;'><div dir=rtl align=center>"
							+ n.getAr_meaning() + "</div></body>";
					wv_desc.loadData(summary, "text/html; charset=utf-8",
							"UTF-8");
				}
			}
		}
	}

	public void showInfoHideAdd() {
		// Only one of the two buttons is meant to be visible; the invisible info button decides
		// whether the swap runs.
		if (btn_info.getVisibility() == View.INVISIBLE) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(btn_add_favo, "alpha", 1f,
					0f), ObjectAnimator.ofFloat(btn_info, "alpha", 0f, 1f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					btn_info.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					btn_add_favo.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.setDuration(500).start();
		}

	}

	public void hideInfoShowAdd() {
		if (btn_add_favo.getVisibility() == View.INVISIBLE) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(btn_add_favo, "alpha", 0f,
					1f), ObjectAnimator.ofFloat(btn_info, "alpha", 1f, 0f));
			set.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					btn_add_favo.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					btn_info.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.setDuration(500).start();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean handle = false;

		// The row is read before the mode check, so a long press outside favourites still indexes
		// `names`.
		NameModel n = names.get(position);

		if (isFav) {
			// In favourites mode a long press clears the favourite and reloads; returning true
			// consumes the press.
			DBController.ProcessFavo(n, 0, 0);
			showFavos();
			handle = true;
		}
		return handle;
	}

	@Override
	public void onBackPressed() {
		// Back closes search first, then the drawer (ending the game), then asks for a second
		// press within 2000 ms before leaving.
		if (isSearchOpened)
			closeSearch();
		else if (mDrawer.isOpened()) {
			UiGame f = (UiGame) pAd.getItem(0);
			f.endGame();
			mDrawer.animateClose();
		} else if (!doubleBackToExitPressedOnce) {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "\u00a0اضغط مرة آخرى للخروج من التطبيق ",
					Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		} else
			super.onBackPressed();
	}

	/**
	 * Set by the first back press and cleared by a delayed task 2000 ms later.
	 */
	Boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackBtnPressedInSearchEditText() {
		// Acts only while the root is shifted up for the keyboard.
		if (isKeyboardShown)
			removeFocusFromSearchEditText();
	}

	private void setLangSettingsBtn() {
		if (lang == 0) {
			btn_settings_ar.setBackgroundResource(R.drawable.bg_btn_settings_ar_off);
			btn_settings_en.setBackgroundResource(R.drawable.bg_btn_settings_en_on);
		} else {
			btn_settings_ar.setBackgroundResource(R.drawable.bg_btn_settings_ar_on);
			btn_settings_en.setBackgroundResource(R.drawable.bg_btn_settings_en_off);
		}
	}

	private void removeFocusFromSearchEditText() {
		// Turning focusability off drops focus, which fires the focus listener and slides the root
		// back down; turning it on again lets the field be tapped later.
		ed_search.setFocusableInTouchMode(false);
		ed_search.setFocusable(false);
		ed_search.setFocusableInTouchMode(true);
		ed_search.setFocusable(true);
	}

	private void animateRootView(Boolean process) {
		// The flag makes each direction run once: with a top of 0, showing moves the root from 0
		// to -200 and hiding moves it from -200 back to 0.
		if (process) {
			if (!isKeyboardShown) {
				isKeyboardShown = true;
				ObjectAnimator animator = ObjectAnimator.ofFloat(rel_root,
						"translationY", rel_root.getTop(),
						rel_root.getTop() - 200);
				animator.setDuration(500).start();
			}
		} else {
			if (isKeyboardShown) {
				isKeyboardShown = false;
				ObjectAnimator animator = ObjectAnimator.ofFloat(rel_root,
						"translationY", rel_root.getTop() - 200,
						rel_root.getTop());
				animator.setDuration(500).start();
			}
		}
	}

}
