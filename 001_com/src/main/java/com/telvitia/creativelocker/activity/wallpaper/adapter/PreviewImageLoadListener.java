/*
 * Load callbacks for a WallpaperPreviewAdapter page. Whatever the outcome, the spinner is hidden,
 * and the picture view stays enabled only when the image has loaded.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

class PreviewImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final WallpaperPreviewAdapter adapter;
    private final ContentLoadingProgressBar progressBar;

    PreviewImageLoadListener(WallpaperPreviewAdapter adapter, ContentLoadingProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
        view.setEnabled(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.progressBar.hide();
        // WallpaperPreviewAdapter enables the picture before loading, so a failed load turns that
        // back off.
        view.setEnabled(false);
    }
}
