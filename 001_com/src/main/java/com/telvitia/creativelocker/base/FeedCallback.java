/*
 * The single callback a feed screen implements so it can refresh when its feed is replaced.
 */
package com.telvitia.creativelocker.base;

/**
 * A screen that shows a feed and is told when a new feed replaced the one it showed.
 */
public interface FeedCallback {

	void onFeedReset();
}
