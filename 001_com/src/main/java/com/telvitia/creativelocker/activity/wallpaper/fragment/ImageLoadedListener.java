/*
 * Calls initDoubleTap on the owning ImageFragment's image view once Universal Image Loader has
 * finished loading the bitmap into it.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadedListener extends SimpleImageLoadingListener{

    final ImageFragment fragment;

    ImageLoadedListener(ImageFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Other loading callbacks keep the empty defaults of SimpleImageLoadingListener.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.imageView.initDoubleTap();
    }
}
