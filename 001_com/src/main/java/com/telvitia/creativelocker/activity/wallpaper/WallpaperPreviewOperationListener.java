/*
 * Receives the results of service operations started from WallpaperPreviewActivity and shows them
 * on that activity. Each result gives a toast, may update the activity's wallpaper list and pager,
 * and closes the wait dialog opened before the request. The two success callbacks act on the
 * wallpaper at activity.position, the page being shown.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.service.ServiceEventListener;

class WallpaperPreviewOperationListener extends ServiceEventListener {
	final WallpaperPreviewActivity activity;

	WallpaperPreviewOperationListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncStateChanged(int wallpaperId, boolean featureWallpaperSyncState) {
		Application.showToastShort(featureWallpaperSyncState ? R.string.tip_add_random_wallpaper_success : R.string.tip_cancel_random_wallpaper_success);
		// The flag must be set before refreshApplyButton, so that the button reflects the new
		// featured state.
		activity.wallpapers.get(activity.position).setFeatured(featureWallpaperSyncState);
		activity.hideWaitDialog();

		activity.refreshApplyButton();
	}

	@Override
	public void onSyncStateUpdated(int wallpaperId, boolean featureWallpaperSyncState) {
		// Failure path of the featured toggle: the list stays as it is and only a failure toast
		// appears.
		Application.showToastShort(featureWallpaperSyncState ? R.string.tip_add_random_wallpaper_failure : R.string.tip_cancel_random_wallpaper_failure);
		activity.hideWaitDialog();
	}

	@Override
	public void onWallpaperRemoved(Wallpaper wallpaper) {
		Application.showToastShort(R.string.tip_delete_wallpaper_done);
		activity.wallpapers.remove(activity.position);
		activity.adapter.notifyDataSetChanged();
		if (activity.wallpapers.size() > 0) {
			// Example: with five wallpapers and position 3, index 3 is removed, four remain and
			// the pager moves to page 2. Removing the last one finishes the activity instead.
			activity.viewPager.setCurrentItem(activity.position - 1);
		} else {
			activity.finish();
		}
		activity.hideWaitDialog();
	}

	@Override
	public void onPluginEvent(int type, String desc) {
		// Shows the delete-failure message whatever the type and desc values are.
		Application.showToastShort(R.string.tip_delete_wallpaper_failure);
		activity.hideWaitDialog();
	}
}
