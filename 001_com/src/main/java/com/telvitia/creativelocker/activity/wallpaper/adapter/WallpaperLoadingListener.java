package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

/**
 * Hides the page spinner when a load finishes, whether it succeeded or failed.
 */
class WallpaperLoadingListener extends com.nostra13.universalimageloader.core.e.d {
    final WallpaperAdapter adapter;
    private final ContentLoadingProgressBar progressBar;

    WallpaperLoadingListener(WallpaperAdapter adapter, ContentLoadingProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
    }

    @Override
    public void a(String imageUri, View view, com.nostra13.universalimageloader.core.a.b failReason) {
        // The spinner is hidden on failure too, so it never spins forever.
        this.progressBar.hide();
    }
}
