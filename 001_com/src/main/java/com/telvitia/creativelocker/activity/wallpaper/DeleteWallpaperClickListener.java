/*
 * Confirm-button handler of the wallpaper preview's delete dialog: it closes the dialog, shows a
 * wait dialog and asks EsOPTService to remove the wallpaper by its id.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.content.DialogInterface;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.service.EsOPTService;

class DeleteWallpaperClickListener implements DialogInterface.OnClickListener {
	final WallpaperPreviewActivity activity;
	private final Wallpaper wallpaper;

	DeleteWallpaperClickListener(WallpaperPreviewActivity activity, Wallpaper wallpaper) {
		this.activity = activity;
		this.wallpaper = wallpaper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showWaitDialog(R.string.progress_deleting_wallpaper);
		// getId() is a boxed number, so a null id throws here. WallpaperPreviewOperationListener
		// hides the wait dialog in both its removal callback and its failure callback.
		EsOPTService.removeWallpaper(activity.getApplicationContext(), wallpaper.getId().intValue());
	}
}
