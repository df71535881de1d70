/*
 * Handles progress the same way as the cursor-based listener, but for cells of the theme grid
 * adapter. The image view is blanked and the progress bar shown when a load starts, and the bar is
 * hidden on success or failure.
 */
package com.telvitia.creativelocker.activity.theme.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GridImageLoadListener extends SimpleImageLoadingListener {
	
	final ThemeGridAdapter adapter;
	private final ImageView imageView;
    private final ContentLoadingProgressBar progressBar;
    
	GridImageLoadListener(ThemeGridAdapter adapter, ImageView thumbView2,
			ContentLoadingProgressBar progressBar2) {
		this.adapter = adapter;
		imageView = thumbView2;
		progressBar = progressBar2;
	}

    @Override
	public void onLoadingStarted(String imageUri, View view) {
		// Blanking first keeps a reused holder's old thumbnail from staying visible under the
		// spinner.
		imageView.setImageBitmap(null);
     	progressBar.show();
    }

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.hide();
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.hide();
	}

}
