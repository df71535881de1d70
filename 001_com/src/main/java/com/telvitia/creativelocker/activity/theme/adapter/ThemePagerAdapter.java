/*
 * Supplies the two pages of the theme pager: position 0 gets a ThemeOnlineFragment and position 1
 * a ThemeLocalFragment, each created fresh when requested. Fragment handling and the optional
 * argsList are passed on to PSPagerAdapter.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.theme.fragment.ThemeLocalFragment;
import com.telvitia.creativelocker.activity.theme.fragment.ThemeOnlineFragment;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.adapter.PSPagerAdapter;

import java.util.List;

public class ThemePagerAdapter extends PSPagerAdapter {
    
	private static final int PAGE_ONLINE = 0;
	private static final int PAGE_LOCAL = 1;
	private static final int PAGE_COUNT = 2;

	public ThemePagerAdapter(FragmentManager fm, List<String> argsList) {
		super(fm, argsList);
	}
	
	public ThemePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than the two page constants yields null, and getCount keeps requests
		// to positions 0 and 1.
		PFragment fragment = null;
		switch(position) {
		case PAGE_ONLINE:
			fragment = new ThemeOnlineFragment();
			break;
		case PAGE_LOCAL:
			fragment = new ThemeLocalFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
