/*
 * Connects an adapter's change notices to its grid. A change marks the grid for a rebuild and asks
 * for the layout that performs it, while an invalidation resets the columns at once.
 */
package com.telvitia.creativelocker.ui.grid;

import android.database.DataSetObserver;

/**
 * Follows a PGridAdapterView's adapter: changed data rebuilds the cells at the next layout (the
 * cells already placed keep their places), invalidated data starts the columns over.
 */
class DataObserver extends DataSetObserver {

	private final PGridAdapterView view;

	DataObserver(PGridAdapterView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		PGridAdapterView.requestRebuild(view);
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.resetColumns();
	}
}
