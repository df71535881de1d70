/*
 * Tap handler for the picture on a WallpaperPreviewAdapter page; it passes the tapped view to the
 * adapter's toggle listener when one is set.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.view.View;

class PreviewImageClickListener implements View.OnClickListener {
    final WallpaperPreviewAdapter adapter;

    PreviewImageClickListener(WallpaperPreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onToggleClick(v);
        }
    }
}
