/*
 * Handles the choice made in the apply dialog for one wallpaper: it closes the dialog first, then
 * sends row 0 to the activity's crop flow and any other row to setting the system wallpaper,
 * logging a matching analytics event for each.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

class ApplyItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperActvity activity;
    private final PinterestDialog dialog;
    private final Wallpaper wallpaper;

    ApplyItemClickListener(WallpaperActvity activity, PinterestDialog dialog,
                           Wallpaper wallpaper) {
        this.activity = activity;
        this.dialog = dialog;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        dialog.dismiss();
        // Row order follows R.array.apply_wallpaper as passed to the dialog in
        // WallpaperActvity.showApplyDialog, so reordering that array changes which action runs.
        if (position == 0) {
            activity.cropWallpaper(wallpaper);
            MobclickAgent.onEvent(activity, "v2_apply_to_locker");
        } else {
            activity.applyAsSystemWallpaper(wallpaper);
            MobclickAgent.onEvent(activity, "v2_apply_to_launcher");
        }
    }
}
