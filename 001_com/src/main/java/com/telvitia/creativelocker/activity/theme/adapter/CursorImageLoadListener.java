/*
 * Ties one grid cell's progress bar to a Universal Image Loader request for its thumbnail. When
 * loading starts it blanks the image view and shows the bar, and it hides the bar again whether
 * the load completes or fails.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CursorImageLoadListener extends SimpleImageLoadingListener {
	
	final ThemeCursorAdapter adapter;
	private final ImageView imageView;
    private final ContentLoadingProgressBar progressBar;
    
	CursorImageLoadListener(ThemeCursorAdapter adapter, ImageView thumbView2,
			ContentLoadingProgressBar progressBar2) {
		this.adapter = adapter;
		imageView = thumbView2;
		progressBar = progressBar2;
	}

    @Override
	public void onLoadingStarted(String imageUri, View view) {
    	// Clears the previous bitmap so a recycled cell does not show another row's thumbnail
    	// while this one loads.
    	imageView.setImageBitmap(null);
    	progressBar.show();
    }

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		progressBar.hide();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.hide();
	}

}
