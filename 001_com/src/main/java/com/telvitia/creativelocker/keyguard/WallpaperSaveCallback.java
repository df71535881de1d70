/*
 * Service event listener that shows a short success toast when a wallpaper is applied. It does not
 * read the applied wallpaper, and other ServiceEventListener events keep their inherited
 * behaviour.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.service.ServiceEventListener;

class WallpaperSaveCallback extends ServiceEventListener {

    final KeyguardActivity2 activity;

    WallpaperSaveCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onWallpaperApplied(Wallpaper wallpaper) {
        Application.showToastShort(R.string.tip_save_random_wallpaper_success);
    }
}
