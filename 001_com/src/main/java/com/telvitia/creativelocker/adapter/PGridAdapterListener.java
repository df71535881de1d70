package com.telvitia.creativelocker.adapter;

/**
 * Hears a PGridAdapter's feed change.
 */
public interface PGridAdapterListener {

	/**
	 * The adapter got a feed: reset is true for a new feed that replaced the old one, false for a
	 * next page added to it.
	 */
	void onFeedChanged(boolean reset);
}
