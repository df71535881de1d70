/*
 * API callback for a like request: on success it shows the liked toast, records the like locally
 * for this wallpaper and redraws the activity's like button; on error it shows like_failed.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

class LikeResponseListener extends ApiCallback {
    final WallpaperActvity activity;
    private final Wallpaper wallpaper;

    LikeResponseListener(WallpaperActvity activity, Wallpaper wallpaper) {
        this.activity = activity;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        Application.showToastShort(R.string.liked);
        // The record is saved before refreshLikeButton so the button reads the new liked state;
        // key 0 matches the one isLiked is called with in the activity.
        activity.likeHelper.save(0,
                wallpaper.getId().intValue(), true);
        activity.refreshLikeButton();
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        Application.showToastShort(R.string.like_failed);
    }
}
