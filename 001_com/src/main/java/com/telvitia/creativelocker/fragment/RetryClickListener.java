/*
 * Restarts the loading of a failed grid, the same as FooterClickListener does.
 */
package com.telvitia.creativelocker.fragment;

import android.view.View;

import com.telvitia.creativelocker.ui.grid.PGridAdapterView;

/**
 * The "retry" button of a grid that failed to load: shows the loading state and loads again.
 */
class RetryClickListener implements View.OnClickListener {

	private final PinterestAdapterViewFragment fragment;

	RetryClickListener(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// State 0 is set before reload, so the loading view replaces the retry view at once.
		PGridAdapterView.setEmptyViewStateFor(fragment.gridView, 0);
		fragment.reload();
	}
}
