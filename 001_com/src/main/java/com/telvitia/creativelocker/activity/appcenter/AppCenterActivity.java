/*
 * Sets up a two-tab pager screen. onCreate inflates the layout and then calls init, which builds
 * the adapter from the tab titles, lets the base class attach it to the pager, and ties the page
 * indicator to that same pager. Analytics resume and pause calls bracket each visit.
 */
package com.telvitia.creativelocker.activity.appcenter;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.app.adapter.AppPagerAdapter;
import com.telvitia.creativelocker.kit.activity.PSPagerActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App centre (ActivityHelper's intent, from the home screen's app tile): two tabs over
 * AppPagerAdapter's pages, the app list (AppFragment) and the updates of the apps on the device
 * (AppUpdateFragment).
 */
public class AppCenterActivity extends PSPagerActivity {

	private TPageIndicator indicator;

	@Override
	protected void init() {
		// the adapter must be set before super.init(), which attaches it to _pager
		ArrayList<String> titles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(
				R.array.app_center_tabs)));
		_pagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), titles);
		super.init();
		// keeps both pages, so switching tabs never reloads a list
		_pager.setOffscreenPageLimit(_pagerAdapter.getCount());
		indicator = (TPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(_pager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appcenter);
		// init runs only after setContentView, because it looks up the indicator in this layout
		// and the base class looks up the pager there.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics service can measure the time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
