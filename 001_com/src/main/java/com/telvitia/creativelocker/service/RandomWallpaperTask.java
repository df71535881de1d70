/*
 * Looks up a wallpaper by id and acts on its recommended flag. If the flag is set, it clears the
 * flag, saves the wallpaper and reports it as added. If not, it hands the id to
 * DeleteWallpaperTask.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;

/**
 * Takes a wallpaper out of where it is (EsOPTService.removeWallpaper). A random wallpaper (one the
 * lock screen shows from the day's random set, saved from the lock screen) leaves the random set,
 * so clearing the set no longer deletes it, and the listeners hear it was added. A kept one (the
 * local list, which shows no random ones, deletes it from its preview) is deleted as
 * DeleteWallpaperTask does: the listeners hear it was removed, or why not.
 */
public class RandomWallpaperTask extends ServiceTask {

	private static final String TAG = RandomWallpaperTask.class.getSimpleName();
	private int wallpaperId;

	public RandomWallpaperTask(int wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	@Override
	public void execute() {
		super.execute();
		Wallpaper wallpaper = ThemeRepository.loadWallpaper(wallpaperId);
		if (wallpaper == null) {
			// A missing wallpaper is reported through the download-failed notification, with the
			// id and a reason text.
			EsOPTService.notifyDownloadFailed(wallpaperId, "no wallpaper " + wallpaperId);
			return;
		}
		if (!wallpaper.isRecommended()) {
			TLog.log(TAG, "wallpaper " + wallpaperId + " is kept: delete it");
			// The delete task is executed directly on this thread, not queued.
			new DeleteWallpaperTask(wallpaperId).execute();
			return;
		}
		wallpaper.setRecommended(false);
		// The flag is saved before the listeners are told, so a listener that reloads the
		// wallpaper sees it as kept.
		ThemeRepository.saveWallpaper(wallpaper);
		EsOPTService.notifyWallpaperAdded(wallpaper);
	}
}
