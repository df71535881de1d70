/*
 * Image-loading callbacks for one grid cell of WallpaperCursorAdapter. The spinner is shown while
 * the thumbnail loads and is hidden once the image has arrived or failed.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;

class CursorImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final WallpaperCursorAdapter adapter;
    private final ImageView imageView;
    private final ContentLoadingProgressBar progressBar;

    CursorImageLoadListener(WallpaperCursorAdapter adapter, ImageView imageView, ContentLoadingProgressBar progressBar) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Cells are reused for other rows, so the previous row's bitmap is cleared first and does
        // not show while the new one loads.
        imageView.setImageBitmap(null);
        progressBar.show();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        progressBar.hide();
    }
}
