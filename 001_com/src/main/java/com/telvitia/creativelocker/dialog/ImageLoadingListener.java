/*
 * Image loader listener for one page of the DailyNewsDialog preview pager. It shows the given
 * progress bar while an image loads and hides it when loading ends. The target view is enabled
 * only after a successful load.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

/**
 * @Class: ImageLoadingListener
 * @Description: 捕捉预览中的图片加载状态，用于在预览页面显示进度条
 */
class ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final DailyNewsDialog.PreviewPagerAdapter dialog;
    private final ContentLoadingProgressBar progressBar;

    ImageLoadingListener(DailyNewsDialog.PreviewPagerAdapter dialog, ContentLoadingProgressBar progressBar) {
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // ContentLoadingProgressBar delays showing itself briefly, so a very fast load may never
        // make the bar visible.
        progressBar.show();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.hide();
        view.setEnabled(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        progressBar.hide();
        // A failed load disables the view, and the view stays disabled until a later load into it
        // completes.
        view.setEnabled(false);
    }
}
