package com.telvitia.creativelocker.activity.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network failure of a list load. It shows the error state and resets to idle so a later swipe can
 * retry.
 */
class LoadErrorListener implements Response.ErrorListener {
    final WallpaperActvity activity;

    LoadErrorListener(WallpaperActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed page gives back its number, so the retry asks for it again.
        if (activity.loadState == 2) {
            activity.page--;
        }
        activity.emptyView.setState(0);
        activity.loadState = 0;
    }
}
