/*
 * Supplies the three pages of the coins screen, creating a coins, energy or award list fragment
 * for positions 0, 1 and 2. The page count stays at three whichever constructor is used, so the
 * base-paths list given to the first constructor does not change how many pages appear.
 */
package com.telvitia.creativelocker.activity.coins.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.coins.fragment.AwardFragment;
import com.telvitia.creativelocker.activity.coins.fragment.CoinsFragment;
import com.telvitia.creativelocker.activity.coins.fragment.EnergyFragment;
import com.telvitia.creativelocker.kit.activity.PListFragment;
import com.telvitia.creativelocker.kit.adapter.PSPagerAdapter;

import java.util.List;

public class CoinsPagerAdapter extends PSPagerAdapter {

    public CoinsPagerAdapter(FragmentManager fragmentManager, List<String> basePaths) {
        super(fragmentManager, basePaths);
    }

    private static final int PAGE_COUNT = 3;

    public CoinsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null; getCount keeps the pager from asking for them.
        PListFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CoinsFragment();
                break;
            case 1:
                fragment = new EnergyFragment();
                break;
            case 2:
                fragment = new AwardFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
