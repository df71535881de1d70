/*
 * Drives a grid fragment from its scroll view: every scroll lays out the grid again and reports
 * the position, and a scroll near the bottom may ask for the next page.
 */
package com.telvitia.creativelocker.fragment;

import android.view.View;

import com.telvitia.creativelocker.ui.grid.AdapterFooterView;
import com.telvitia.creativelocker.ui.scrollview.ObservableScrollView;
import com.telvitia.creativelocker.ui.scrollview.ScrollListener;

/**
 * Scrolls of a grid fragment: the grid lays out the cells that come into sight, the feed listener
 * hears the position, and within half a screen of the end the next page is asked (once at a
 * time, while pages bring items), with the footer showing "loading".
 */
class FragmentScrollListener implements ScrollListener {

	private final PinterestAdapterViewFragment fragment;

	FragmentScrollListener(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
		if (fragment.gridView == null) {
			return;
		}
		fragment.gridView.requestLayout();
		fragment.notifyScrollPosition();
		View content = view.getChildAt(0);
		// The test is y plus one and a half view heights reaching the content height: with a view
		// 1000 pixels high and content 5000 pixels high, it passes once y is at least 3500.
		if (content != null && y + view.getHeight() * 3 / 2 >= content.getHeight()
				&& fragment.adapter != null && fragment.adapter.requestNextPage()) {
			// requestNextPage returning false means no request was started, so the footer and the
			// fragment are left alone.
			AdapterFooterView.setState(fragment.footerView, 0);
			fragment.onPrepareRefresh();
		}
	}
}
