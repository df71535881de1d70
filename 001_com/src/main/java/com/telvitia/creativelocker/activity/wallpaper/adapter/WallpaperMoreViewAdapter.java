/*
 * Supplies the three pages of WallpaperMoreActivity. The index constants here are shared with that
 * activity's tab and slider logic, so the order of pages is fixed by them.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperAlbumFragment;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperCategoryFragment;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperColumnFragment;

/**
 * 下载壁纸更多
 */
public class WallpaperMoreViewAdapter extends FixedFragmentStatePagerAdapter {
	
	/**
	 * COUNT must equal the number of page cases handled in getItem.
	 */
	public static final int COUNT = 3;
	public static final int ALL_INDEX = 0;
	public static final int CATEGORY_INDEX = 1;
	public static final int ALBUM_INDEX = 2;
	
	public WallpaperMoreViewAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case ALL_INDEX:
			// The "all" page is a column fragment given category -1 and boutique 9 arguments.
			fragment = new WallpaperColumnFragment();
			Bundle data = new Bundle();
			data.putInt("ctg", -1);
			data.putInt("boutique", 9);
			fragment.setArguments(data);
			break;
		case CATEGORY_INDEX:
			fragment = new WallpaperCategoryFragment();
			break;
		case ALBUM_INDEX:
			fragment = new WallpaperAlbumFragment();
			break;
		// Any position outside 0 to 2 returns null.
		default:
			break;
		}
		return fragment;
	}
}
