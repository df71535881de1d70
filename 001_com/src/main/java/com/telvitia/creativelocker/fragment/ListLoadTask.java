/*
 * Builds a feed from one page of local items on whichever thread runs it, then calls the callback
 * once, with the feed or with null.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.api.model.Feed;

import java.util.List;

/**
 * Makes a page of local items into a feed (PinGridFragment.buildFeed) and hands it on; a page
 * that makes no feed is handed on as null.
 */
class ListLoadTask implements Runnable {

	private final PinGridFragment fragment;
	private final List list;
	private final int page;
	private final FeedLoadCallback callback;

	ListLoadTask(PinGridFragment fragment, List list, int page, FeedLoadCallback callback) {
		this.fragment = fragment;
		this.list = list;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public void run() {
		Feed feed;
		try {
			feed = fragment.buildFeed(list, page);
		} catch (RuntimeException e) {
			e.printStackTrace();
			feed = null;
		}
		callback.onFeedLoaded(feed);
	}
}
