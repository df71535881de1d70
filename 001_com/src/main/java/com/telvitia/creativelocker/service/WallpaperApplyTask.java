/*
 * Marks one wallpaper as in use in the wallpaper database, passing the keepRandom choice along. It
 * then tells ThemeRepository listeners the wallpaper was cleared and reports success through
 * EsOPTService.notifyWallpaperApplied.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.EsWTPDBHelper;
import com.telvitia.creativelocker.content.ThemeRepository;

public class WallpaperApplyTask extends ServiceTask {

	private int wallpaperId;
	private boolean keepRandom;

	/**
	 * keepRandom is passed unchanged to both the database call and the notification.
	 */
	public WallpaperApplyTask(int wallpaperId, boolean keepRandom) {
		this.wallpaperId = wallpaperId;
		this.keepRandom = keepRandom;
	}

	@Override
	public void execute() {
		super.execute();

		try {
			
			EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
			dbHelper.open();
			dbHelper.setWallpaperInUse(wallpaperId, keepRandom);
			dbHelper.beginTransaction();
			dbHelper.close();

			ThemeRepository.notifyWallpaperCleared();
			
			EsOPTService.notifyWallpaperApplied(wallpaperId, keepRandom);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception this calls notifyWallpaperSaved with the same id and flag, in place
			// of notifyWallpaperApplied.
			EsOPTService.notifyWallpaperSaved(wallpaperId, keepRandom);
		}
	}
}
