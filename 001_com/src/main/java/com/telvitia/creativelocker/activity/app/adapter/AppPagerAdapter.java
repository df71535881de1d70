/*
 * Supplies the two pages of a fragment pager. Position 0 is the app list and position 1 is the
 * update list, and each fragment is told its page through an int "type" argument. Titles, when
 * given, are passed to PSPagerAdapter.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvitia.creativelocker.activity.app.fragment.AppFragment;
import com.telvitia.creativelocker.activity.app.fragment.AppUpdateFragment;
import com.telvitia.creativelocker.kit.adapter.PSPagerAdapter;

import java.util.List;

public class AppPagerAdapter extends PSPagerAdapter {
  /**
   * Fixed at 2, matching the two cases handled in getItem.
   */
  private static final int PAGE_COUNT = 2;

  private static final int TYPE_APP = 0;
  private static final int TYPE_UPDATE = 1;
  
  public AppPagerAdapter(FragmentManager fm, List<String> titles) {
    super(fm,titles);
  }

  public AppPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    Bundle args = new Bundle();
    // Starts as an AppFragment, so a position other than 0 or 1 still returns an AppFragment, with
    // empty arguments.
    Fragment fragment = new AppFragment();
    switch (position) {
      case TYPE_APP: {
        fragment = new AppFragment();
        args.putInt("type", TYPE_APP);
        break;
      }
      case TYPE_UPDATE: {
        fragment = new AppUpdateFragment();
        args.putInt("type", TYPE_UPDATE);
        break;
      }
      default:
        break;
    }
    // Arguments are attached before returning, so the fragment can read "type" once it is created.
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getCount() {
    return PAGE_COUNT;
  }



}
