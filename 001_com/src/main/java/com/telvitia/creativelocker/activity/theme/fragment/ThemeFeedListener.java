/*
 * Bound to one ThemeFollowingFragment; the host activity is looked up on every call, so each
 * report goes to the fragment's current activity.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.app.Activity;

import com.telvitia.creativelocker.fragment.FeedListener;

/**
 * Passes the theme grid's scroll position on to the screen that hosts the grid, when that screen
 * follows it (a FeedListener itself).
 */
class ThemeFeedListener implements FeedListener {

	final ThemeFollowingFragment fragment;

	ThemeFeedListener(ThemeFollowingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollPositionChanged(int scrollY) {
		Activity host = fragment.getActivity();
		// instanceof is false for null, so a detached fragment, or a host that is not a
		// FeedListener, drops the value.
		if (host instanceof FeedListener) {
			((FeedListener) host).onScrollPositionChanged(scrollY);
		}
	}
}
