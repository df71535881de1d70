/*
 * Click handler that takes a tap and does nothing with it.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.view.View;

class PreviewEmptyClickListener implements View.OnClickListener {
    final WallpaperPreviewAdapter adapter;

    PreviewEmptyClickListener(WallpaperPreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
