/*
 * Moves the image at a wallpaper's preview path into the wallpaper's own folder under
 * Constants.wallpaperDir. It then points the preview and detail URLs there, saves the record and
 * notifies listeners.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 保存壁纸
 */
public class WallpaperSaveTask extends ServiceTask {

	private Wallpaper wallpaper;

	public WallpaperSaveTask(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void execute() {
		super.execute();

		File wallpaperFolder = new File(Constants.wallpaperDir, wallpaper
				.getId() + "");

		// A plain file with the folder's name is deleted first so mkdirs can create the directory.
		if (!wallpaperFolder.exists() || wallpaperFolder.isFile()) {
			wallpaperFolder.delete();
			wallpaperFolder.mkdirs();
		}

		File wallpaperJpg = new File(wallpaper.getPreviewUrl());
		File wallpaperDest = new File(wallpaperFolder, "wallpaper.j");

		try {
			FileUtils.copyFile(wallpaperJpg, wallpaperDest);
			// The source is deleted only once the copy exists; on IOException it is kept and the
			// record is left unchanged.
			if (wallpaperDest.exists()) {
				wallpaperJpg.delete();
				wallpaper.setPreviewUrl(wallpaperDest.getAbsolutePath());
				wallpaper.setDetailUrl(wallpaperDest.getAbsolutePath());
				ThemeRepository.saveWallpaper(wallpaper);
				ThemeRepository.notifyWallpaperCleared();
				EsOPTService.notifyWallpaperRemoved(wallpaper);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
