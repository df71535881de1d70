/*
 * Maps pager positions to new fragments. ONLINE_INDEX gets a WallpaperColumnFragment with list
 * arguments and LOCAL_INDEX gets a WallpaperLocalAlbumFragment, while getCount keeps the pager at
 * COUNT pages.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperColumnFragment;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperLocalAlbumFragment;

/**
 * Pages of the wallpaper screen: the online list first, then the local albums.
 */
public class WallpaperViewAdapter extends FixedFragmentStatePagerAdapter {

	public static final int ONLINE_INDEX = 0;
	public static final int LOCAL_INDEX = 1;
	/**
	 * Must equal the number of indexes, since getItem only knows these two.
	 */
	public static final int COUNT = 2;

	public WallpaperViewAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for a position that is neither index.
		Fragment fragment = null;
		switch (position) {
		case ONLINE_INDEX:
			fragment = new WallpaperColumnFragment();
			// A fresh Bundle on every call, so each new fragment gets its own arguments.
			Bundle data = new Bundle();
			// every category (-1) with the boutique flag 1, as the theme screen's hot page
			data.putInt("ctg", -1);
			data.putInt("boutique", 1);
			fragment.setArguments(data);
			break;
		case LOCAL_INDEX:
			// the local albums (my love -1, favourites -2, downloaded albums) and the custom
			// wallpaper cell
			fragment = new WallpaperLocalAlbumFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
}
