/*
 * Holds its ThemeFollowingFragment. run does nothing while fragment.scrollView is null; otherwise
 * it scrolls to the top first, so that notifyScrollPosition reports the top.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

/**
 * Run once, shortly after the grid's first feed is laid out: the grid goes back to its top and
 * the feed listener hears the position.
 */
class ResetFeedRunnable implements Runnable {

	final ThemeFollowingFragment fragment;

	ResetFeedRunnable(ThemeFollowingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.scrollView != null) {
			fragment.scrollView.scrollTo(0, 0);
			fragment.notifyScrollPosition();
		}
	}
}
