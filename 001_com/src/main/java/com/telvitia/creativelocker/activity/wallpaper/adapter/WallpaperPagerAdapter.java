/*
 * Fragment pager of the wallpaper screen with two fixed tabs: page 0 holds the category grid and
 * page 1 the wallpaper list. getItem builds a new fragment on each call and returns null for any
 * other position. The optional tab names go to the PSPagerAdapter base.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperCategoryFragment;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperFragment;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.adapter.PSPagerAdapter;

import java.util.List;

public class WallpaperPagerAdapter extends PSPagerAdapter {

    /**
     * Page indexes used by getItem; PAGE_COUNT has to match the number of switch cases.
     */
    private final static int CATEGORY_PAGE = 0;
    private final static int WALLPAPER_PAGE = 1;
    private final static int PAGE_COUNT = 2;

    public WallpaperPagerAdapter(FragmentManager fm, List<String> tabNames) {
        super(fm, tabNames);
    }
    public WallpaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        PFragment pfragment = null;
        switch (position) {
            case CATEGORY_PAGE:
                pfragment = new WallpaperCategoryFragment();
                break;
            case WALLPAPER_PAGE:
                pfragment = new WallpaperFragment();
                break;
        }
        return pfragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
