package com.telvitia.creativelocker.activity.wallpaper;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

import java.util.ArrayList;

import org.json.JSONObject;

class LoadWallpapersListener extends ApiCallback {
    final WallpaperActvity activity;

    LoadWallpapersListener(WallpaperActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Runs last for every reply, after onSuccess or onError (ApiCallback.onFinish calls it), and
        // marks the activity idle, so the next page can be requested once this one is handled.
        activity.loadState = 0;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject dto = (JSONObject) response.getDto();
        activity.totalCount = dto.getInt("total");
        ArrayList<Wallpaper> wallpapers = Wallpaper
                .fromJsonArray(dto.getJSONArray("rows"));
        // A server that still reports items but returns an empty page means the end of the list
        // has been reached.
        if (wallpapers.size() == 0 && activity.totalCount > 0) {
            Application.showToastShort(R.string.loading_no_more);
        }
        // a refresh replaces the current list
        if (activity.loadState == 1) {
            activity.adapter.clearWallpapers();
        }
        activity.adapter.addWallpapers(wallpapers);
        // Empty view state 2 is shown when the server total is 0, and state 3 otherwise.
        if (activity.totalCount == 0) {
            activity.emptyView.setState(2);
        } else {
            activity.emptyView.setState(3);
        }
        activity.refreshLikeButton();
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        if (activity.loadState == 2) {
            activity.page--;
        }
        activity.emptyView.setState(0);
    }
}
