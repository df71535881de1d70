/*
 * Parses a reply into a feed on whichever thread runs it, then calls the callback once, with the
 * feed or with null.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.api.model.Feed;

import org.json.JSONObject;

/**
 * Makes a server reply into a feed (PinGridFragment.parseFeed) and hands it on; a reply that
 * makes no feed is handed on as null.
 */
class JsonLoadTask implements Runnable {

	private final PinGridFragment fragment;
	private final JSONObject json;
	private final String url;
	private final FeedLoadCallback callback;

	JsonLoadTask(PinGridFragment fragment, JSONObject json, String url, FeedLoadCallback callback) {
		this.fragment = fragment;
		this.json = json;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		Feed feed;
		try {
			feed = fragment.parseFeed(json, url);
		} catch (RuntimeException e) {
			e.printStackTrace();
			feed = null;
		}
		callback.onFeedLoaded(feed);
	}
}
