/*
 * Supplies the two pages of the theme pager, each a new ThemeColumnFragment whose arguments say
 * which list to load. Page 0 is the remote list with category -1 and boutique 1, and page 1 is the
 * locally stored themes.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.theme.fragment.ThemeColumnFragment;

public class ThemeViewAdapter extends FixedFragmentStatePagerAdapter {

    public static final int HOT_INDEX = 0;
    public static final int LOCAL_INDEX = 1;
    public static final int COUNT = 2;

    public ThemeViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null; getCount limits the pager to
        // those two.
        Fragment fragment = null;
        switch (position) {
            case HOT_INDEX:
                fragment = new ThemeColumnFragment();
                Bundle data = new Bundle();
                data.putInt("ctg", -1);
                data.putInt("boutique", 1);
                fragment.setArguments(data);
                break;
            case LOCAL_INDEX:
                fragment = new ThemeColumnFragment();
                Bundle data1 = new Bundle();
                // Only localData is set here, so the fragment reads ctg and boutique as 0 from the
                // missing keys.
                data1.putBoolean("localData", true);
                fragment.setArguments(data1);
                break;
        }

        return fragment;
    }
}
