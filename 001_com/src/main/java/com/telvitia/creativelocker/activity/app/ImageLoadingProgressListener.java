/*
 * Ties one preview page's spinner to its image load. The spinner is shown when loading starts and
 * hidden when it ends. The image view is enabled only after a successful load and disabled after a
 * failure. One instance is created per page by PreviewPagerAdapter.instantiateItem.
 */
package com.telvitia.creativelocker.activity.app;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingProgressListener extends SimpleImageLoadingListener {
    
    final ImagePreviewActivity.PreviewPagerAdapter adapter;
    
    private final ContentLoadingProgressBar progressBar;

    ImageLoadingProgressListener(ImagePreviewActivity.PreviewPagerAdapter adapter, ContentLoadingProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.show();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
        view.setEnabled(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.hide();
        view.setEnabled(false);
    }
}
