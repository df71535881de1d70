/*
 * Forwards a finished image load to the cell's ImageHolder together with its address, so the
 * holder can tell whether the result is still wanted.
 */
package com.telvitia.creativelocker.ui.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hands the bitmap the image loader made for a PinGridCell to the cell's ImageHolder.
 */
class ImageLoadListener extends SimpleImageLoadingListener {

	private final PinGridCell cell;

	ImageLoadListener(PinGridCell cell) {
		this.cell = cell;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		cell.imageHolder.onLoaded(imageUri, loadedImage);
	}
}
