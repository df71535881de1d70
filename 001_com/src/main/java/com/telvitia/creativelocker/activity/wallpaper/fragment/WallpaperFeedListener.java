/*
 * Bound to one WallpaperFollowingFragment; the host is looked up on every call, so reports follow
 * whatever activity the fragment has at that moment.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.app.Activity;

import com.telvitia.creativelocker.fragment.FeedListener;

/**
 * Passes the wallpaper grid's scroll position on to the screen that hosts the grid, when that
 * screen follows it (a FeedListener itself).
 */
class WallpaperFeedListener implements FeedListener {

	final WallpaperFollowingFragment fragment;

	WallpaperFeedListener(WallpaperFollowingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollPositionChanged(int scrollY) {
		Activity host = fragment.getActivity();
		// Also false for a null activity, so a detached fragment passes nothing on.
		if (host instanceof FeedListener) {
			((FeedListener) host).onScrollPositionChanged(scrollY);
		}
	}
}
