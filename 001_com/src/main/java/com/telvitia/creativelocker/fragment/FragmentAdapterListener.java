/*
 * Relays the adapter's feed changes to its fragment: it marks that a feed exists and passes on
 * only resets.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.adapter.PGridAdapterListener;

/**
 * A grid fragment's adapter got its feed: the fragment has one now, and a new (not appended)
 * feed is a reset the fragment hears through onFeedReset.
 */
class FragmentAdapterListener implements PGridAdapterListener {

	private final PinterestAdapterViewFragment fragment;

	FragmentAdapterListener(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFeedChanged(boolean reset) {
		// Set on appends as well as resets, so it only records that some feed has arrived.
		fragment.hasFeed = true;
		if (reset) {
			fragment.onFeedReset();
		}
	}
}
