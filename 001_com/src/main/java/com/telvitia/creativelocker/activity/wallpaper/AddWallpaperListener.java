/*
 * Receives EsOPTService events for WallpaperActvity and answers an added wallpaper with a short
 * success toast; the activity registers it only between its onStart and onStop.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.service.ServiceEventListener;

class AddWallpaperListener extends ServiceEventListener {
    final WallpaperActvity activity;

    AddWallpaperListener(WallpaperActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onWallpaperAdded(Wallpaper wallpaper) {
        Application.showToastShort(R.string.tip_add_network_wallpapper_suc);
    }
}
