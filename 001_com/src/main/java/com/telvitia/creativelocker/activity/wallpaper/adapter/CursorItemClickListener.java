/*
 * Tap handler on the badge of a WallpaperCursorAdapter cell. When the adapter has a listener, it
 * reports the cursor position it was built with, passing null in place of a wallpaper.
 */
package com.telvitia.creativelocker.activity.wallpaper.adapter;

import android.view.View;

class CursorItemClickListener implements View.OnClickListener {
    final WallpaperCursorAdapter adapter;
    private final int position;

    CursorItemClickListener(WallpaperCursorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick2(v, position, null);
        }
    }
}
