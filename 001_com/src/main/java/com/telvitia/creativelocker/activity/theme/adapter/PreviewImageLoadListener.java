/*
 * Finishes a preview page's image load. The progress bar, which the adapter shows before the
 * request, is hidden either way, and the loaded view is enabled on success and disabled on
 * failure.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewImageLoadListener extends SimpleImageLoadingListener  {
	
	final ThemePreviewAdapter adapter;
	private final ContentLoadingProgressBar progressBar;
	
	PreviewImageLoadListener(ThemePreviewAdapter adapter, ContentLoadingProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.hide();
		view.setEnabled(true);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.hide();
		// A failed load leaves the view disabled until a later load on it succeeds.
		view.setEnabled(false);
	}
	
}
