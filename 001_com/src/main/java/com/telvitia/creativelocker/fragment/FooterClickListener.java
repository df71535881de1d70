/*
 * Restarts a grid fragment's loading from its empty view, the same as RetryClickListener does.
 */
package com.telvitia.creativelocker.fragment;

import android.view.View;

import com.telvitia.creativelocker.ui.grid.PGridAdapterView;

/**
 * A tap on a grid's empty view (or its refresh button): shows the loading state and loads again.
 */
class FooterClickListener implements View.OnClickListener {

	private final PinterestAdapterViewFragment fragment;

	FooterClickListener(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// State 0 is set before reload, so the loading view shows at once.
		PGridAdapterView.setEmptyViewStateFor(fragment.gridView, 0);
		fragment.reload();
	}
}
