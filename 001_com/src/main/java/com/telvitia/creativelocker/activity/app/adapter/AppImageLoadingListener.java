/*
 * Adjusts an app icon's look in the app list according to how its image load ends. When the bitmap
 * arrives, the placeholder background is cleared and the image is stretched to fill the view. When
 * the load fails, a colored background is set and the fallback drawable is centered without being
 * scaled up.
 */
package com.telvitia.creativelocker.activity.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;

/**
* @ClassName: AppImageLoadingListener
* @Title: AppImageLoadingListener.java
* @Package com.telvitia.creativelocker.activity.app.adapter
* @Description: AppListAdapter中imageView实现加载反馈的listener
*/
class AppImageLoadingListener extends SimpleImageLoadingListener {

  final AppListAdapter adapter;

  AppImageLoadingListener(AppListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {

  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Resource id 0 removes any failure background left from an earlier use of this recycled view.
    // The cast below relies on the target being an ImageView, as it is in
    // AppListAdapter.getRealView.
    view.setBackgroundResource(0);
    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // The failure drawable from the display options is drawn over this color, and CENTER_INSIDE
    // keeps that small placeholder from being stretched to the view's size.
    view.setBackgroundResource(R.color.app_pic_background);
    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
  }

}
