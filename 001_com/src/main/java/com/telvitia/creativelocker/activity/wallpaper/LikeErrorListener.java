/*
 * Network-error callback for a like request from WallpaperActvity; it only shows the like_failed
 * toast, leaving the local like record and the like button as they were.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

class LikeErrorListener implements Response.ErrorListener {
    final WallpaperActvity activity;

    LikeErrorListener(WallpaperActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Application
                .showToastShort(R.string.like_failed);
    }
}
