package com.telvitia.creativelocker.fragment;

/**
 * Hears where a grid fragment's content is scrolled to.
 */
public interface FeedListener {

	/** The grid is scrolled scrollY pixels down. */
	void onScrollPositionChanged(int scrollY);
}
