/*
 * Runs on the service's task path: clears every wallpaper's in-use mark in the wallpaper database,
 * tells ThemeRepository listeners the wallpaper was cleared, then records that the default
 * wallpaper cycle is cancelled.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.EsWTPDBHelper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;

public class  CancelDefaultWallpaperTask extends ServiceTask {
	
	private static final String TAG = CancelDefaultWallpaperTask.class.getSimpleName();
	
	@Override
	public void execute() {
		super.execute();
		TLog.log(TAG, "CancelDefaultWallpaperOpteration");
		EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
		dbHelper.open();
		dbHelper.resetInUseWallpapers();
		dbHelper.beginTransaction();
		dbHelper.close();
		ThemeRepository.notifyWallpaperCleared();
		// The flag is set only after the database and listener steps return, so an exception in
		// either leaves it unset.
		Application.setCancelDefaultWallpaper(true);
	}
}
