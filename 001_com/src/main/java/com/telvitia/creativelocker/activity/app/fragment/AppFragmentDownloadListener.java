/*
 * Subclass that only passes the fragment on to AppDownloadListener and adds no behaviour of its
 * own.
 */
package com.telvitia.creativelocker.activity.app.fragment;

/**
 * AppFragment's download listener: AppDownloadListener under the name the fragment uses.
 */
class AppFragmentDownloadListener extends AppDownloadListener {

	AppFragmentDownloadListener(AppFragment appFragment) {
		super(appFragment);
	}
}
