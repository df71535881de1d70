package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.api.model.Feed;

/**
 * Gets the feed a grid fragment built from a reply, on the thread that built it.
 */
public interface FeedLoadCallback {

	/** feed is null when the reply could not be made into one. */
	void onFeedLoaded(Feed feed);
}
