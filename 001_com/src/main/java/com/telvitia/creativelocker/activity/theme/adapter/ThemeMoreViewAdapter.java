/*
 * Builds a new fragment each time the pager asks for a page. ALL_INDEX gets a ThemeColumnFragment
 * with the whole-list arguments, and CATEGORY_INDEX gets a plain ThemeCategoryFragment.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.theme.fragment.ThemeCategoryFragment;
import com.telvitia.creativelocker.activity.theme.fragment.ThemeColumnFragment;

/**
 * 下载主题更多: page 0 lists every online theme, page 1 the theme categories.
 */
public class ThemeMoreViewAdapter extends FixedFragmentStatePagerAdapter {

	/**
	 * COUNT must match the indexes below; ThemeMoreActivity moves its slider between these two
	 * tabs.
	 */
	public static final int COUNT = 2;
	public static final int ALL_INDEX = 0;
	public static final int CATEGORY_INDEX = 1;

	public ThemeMoreViewAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		// The pager only asks getItem for positions below this count, so only the two cases below
		// are reached.
		return COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case ALL_INDEX:
			fragment = new ThemeColumnFragment();
			Bundle data = new Bundle();
			// every category (-1), boutique 9: the whole online list
			data.putInt("ctg", -1);
			data.putInt("boutique", 9);
			fragment.setArguments(data);
			break;
		case CATEGORY_INDEX:
			// The category page is created without arguments.
			fragment = new ThemeCategoryFragment();
			break;
		// Any position outside the two indexes gives null.
		default:
			break;
		}
		return fragment;
	}
}
