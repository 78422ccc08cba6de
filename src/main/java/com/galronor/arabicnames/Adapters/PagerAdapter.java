/*
 * Supplies two pages: position 0 returns the UiGame fragment, and every other position returns
 * UiInfo. Both fragments are created with the adapter, and the same instances are returned on
 * every call.
 */
package com.galronor.arabicnames.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galronor.arabicnames.Ui.UiGame;
import com.galronor.arabicnames.Ui.UiInfo;

public class PagerAdapter extends FragmentPagerAdapter {

	UiGame uiGame = new UiGame();
	UiInfo uiInfo = new UiInfo();

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? uiGame : uiInfo;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
