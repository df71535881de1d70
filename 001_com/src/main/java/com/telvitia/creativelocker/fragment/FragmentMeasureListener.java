/*
 * Turns a stored scroll ratio into a pixel offset once the grid has been measured, then scrolls
 * the fragment's scroll view to that offset.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.ui.grid.MeasureListener;

/**
 * Once a grid fragment's grid has a height, scrolls to the position asked for: the ratio given to
 * showFeedAt, or else the one saved with the fragment's state ("yOffset"). Each is used once.
 */
class FragmentMeasureListener implements MeasureListener {

	private final PinterestAdapterViewFragment fragment;

	FragmentMeasureListener(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMeasured() {
		if (fragment.gridView == null || fragment.scrollView == null) {
			return;
		}
		int height = fragment.gridView.getMeasuredHeight();
		// A zero height would turn any ratio into 0, so the ratio is kept and the scroll waits for
		// a later measure.
		if (height <= 0) {
			return;
		}
		float ratio = fragment.scrollRatio;
		if (ratio < 0 && fragment.savedState != null && fragment.savedState.containsKey("yOffset")) {
			ratio = fragment.savedState.getFloat("yOffset");
			fragment.savedState.remove("yOffset");
		}
		// Cleared once a height is known, so later measures do not scroll again; -1 means there is
		// nothing to apply.
		fragment.scrollRatio = -1f;
		if (ratio < 0) {
			return;
		}
		// For example, a ratio of 0.5 with a grid 2400 pixels high scrolls to y 1200.
		final int y = Math.round(ratio * height);
		// Posted so the scroll runs after the current layout pass; the view is checked again
		// because it may be gone by then.
		fragment.scrollView.post(new Runnable() {
			@Override
			public void run() {
				if (fragment.scrollView != null) {
					fragment.scrollView.scrollTo(0, y);
				}
			}
		});
	}
}
