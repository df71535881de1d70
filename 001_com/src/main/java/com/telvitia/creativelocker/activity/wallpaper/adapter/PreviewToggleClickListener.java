/*
 * Tap handler for a whole WallpaperPreviewAdapter page. Like PreviewImageClickListener, it passes
 * the view to the toggle listener when one is set.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.view.View;

class PreviewToggleClickListener implements View.OnClickListener {
    final WallpaperPreviewAdapter adapter;

    PreviewToggleClickListener(WallpaperPreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onToggleClick(v);
        }
    }
}
