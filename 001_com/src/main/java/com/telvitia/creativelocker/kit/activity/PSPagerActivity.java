/*
 * Attaches the subclass's adapter to the pager during init; _pager is looked up even when there is
 * no adapter.
 */
package com.telvitia.creativelocker.kit.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.telvitia.creativelocker.R;

/**
 * Fragment host built around one ViewPager (id pager). A subclass assigns _pagerAdapter before
 * calling super.init(), which finds the pager and attaches the adapter.
 */
public class PSPagerActivity extends PSFragmentActivity {

	protected ViewPager _pager;
	protected PagerAdapter _pagerAdapter;

	@Override
	protected void init() {
		super.init();
		// init runs from onCreate only when getLayoutId is nonzero, so that layout must contain a
		// view with id pager.
		_pager = (ViewPager) findViewById(R.id.pager);
		if (_pagerAdapter != null) {
			_pager.setAdapter(_pagerAdapter);
		}
	}
}
