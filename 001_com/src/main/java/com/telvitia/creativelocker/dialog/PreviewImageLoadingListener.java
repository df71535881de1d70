/*
 * Ties the progress bar of one pager page to the image loader's callbacks. The bar is shown when
 * loading starts and hidden when loading completes or fails.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a news picture's progress bar while the picture loads in the daily news dialog.
 */
class PreviewImageLoadingListener extends SimpleImageLoadingListener {

	final DailyNewsDialog.PreviewPagerAdapter adapter;
	/**
	 * The one bar this listener shows and hides; every callback acts on it, whatever imageUri or
	 * view it is given.
	 */
	private final ProgressBar progressBar;

	PreviewImageLoadingListener(DailyNewsDialog.PreviewPagerAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * A failure hides the bar just as a success does, so a broken picture leaves no spinner
	 * behind.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
