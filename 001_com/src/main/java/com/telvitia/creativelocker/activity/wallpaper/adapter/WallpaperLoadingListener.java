/*
 * Load callbacks used by WallpaperAdapter for each pager page. The adapter shows the page's
 * spinner before it starts the load. This listener hides the spinner once the image has loaded or
 * failed, and does nothing when loading starts.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.telvitia.creativelocker.activity.wallpaper.WallpaperAdapter;

public class WallpaperLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final WallpaperAdapter adapter;
    private final ContentLoadingProgressBar progressBar;

    public WallpaperLoadingListener(WallpaperAdapter adapter, ContentLoadingProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.progressBar.hide();
    }
}
