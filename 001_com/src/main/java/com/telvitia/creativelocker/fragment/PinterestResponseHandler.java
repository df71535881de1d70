/*
 * Links the network layer to a grid fragment in two hops. The reply goes to the fragment for
 * parsing, with this handler as the callback, and the parsed feed is posted back and applied. A
 * null gridView is the sign that the fragment's view is gone, and every step checks for it before
 * touching the fragment. reloadPending decides whether a feed replaces the old one or is appended,
 * and both the success path and the failure path clear it and then update the fragment's states.
 */
package com.telvitia.creativelocker.fragment;

import com.telvitia.creativelocker.api.ApiResponseHandler;
import com.telvitia.creativelocker.api.model.Feed;

import java.util.List;

import org.json.JSONObject;

/**
 * Replies to a grid fragment's feed requests: a server reply (JSON) or a page of local items goes
 * to the fragment to be made into a feed (on a thread of its own); the feed then comes back here
 * and is shown on the main thread: as the new feed after a reload (or when there is none), else
 * as the next page. A failure or a reply that makes no feed shows the "problems loading" state.
 * Nothing is shown once the fragment's view is gone.
 */
class PinterestResponseHandler extends ApiResponseHandler implements FeedLoadCallback {

	private final PinterestAdapterViewFragment fragment;

	PinterestResponseHandler(PinterestAdapterViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (fragment.gridView != null) {
			fragment.loadFromJson(response, getUrl(), this);
		}
	}

	@Override
	public void onListSuccess(List list, int nextIndex) {
		if (fragment.gridView != null) {
			fragment.loadFromList(list, nextIndex, this);
		}
	}

	/** No reply, or a JSON one with an error status. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		failed();
	}

	/** A reply that is not JSON. */
	@Override
	public void onFailure(Throwable error) {
		// A reply that is not JSON skips the superclass's failure handling and reports a server
		// error instead.
		onServerError();
		failed();
	}

	@Override
	public void onFeedLoaded(final Feed feed) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				show(feed);
			}
		});
	}

	private void show(Feed feed) {
		if (fragment.gridView == null) {
			return;
		}
		if (feed == null) {
			failed();
			return;
		}
		// After a reload, reloadPending is true, so the new feed replaces the old one even though
		// the adapter still holds it.
		if (fragment.reloadPending || fragment.adapter.getFeed() == null) {
			// Cleared before showFeed, so the next page of this feed is appended.
			fragment.reloadPending = false;
			fragment.showFeed(feed);
		} else {
			fragment.adapter.appendFeed(feed);
		}
		fragment.updateStates(false);
	}

	private void failed() {
		if (fragment.gridView == null) {
			return;
		}
		// Cleared on failure as well, so a failed reload does not make the next page replace the
		// feed.
		fragment.reloadPending = false;
		fragment.adapter.pageFailed();
		fragment.updateStates(true);
	}
}
