/*
 * Copies the wallpaper and preview images bundled in the app's assets into local storage and hands
 * each wallpaper to ThemeRepository. Each file under the wallpaper asset folder becomes a
 * Wallpaper record whose preview and detail URLs point at its copied file.
 * ThemeRepository.notifyWallpaperCleared runs once, after that loop. Each file under preview is
 * copied into a theme folder named after the file without its extension. Both passes share one
 * IOException handler, so the first failure stops all remaining copying.
 */
package com.telvitia.creativelocker.service;

import android.content.res.AssetManager;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.util.FileUtils;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

import java.io.File;
import java.io.IOException;

public class DefaultWallpaperLoadTask extends ServiceTask {

	private static final String TAG = DefaultWallpaperLoadTask.class
			.getSimpleName();

	@Override
	public void execute() {
		super.execute();

		try {
			AssetManager am = Application.context().getAssets();
			String[] defaultWallpapers = am.list("wallpaper");
			if (defaultWallpapers != null && defaultWallpapers.length > 0) {
				for (int i = 0; i < defaultWallpapers.length; i++) {
					String fileName = defaultWallpapers[i];
					Wallpaper wallpaper = new Wallpaper();
					// Ids are the negated list index, so the first asset gets 0 and the third gets
					// -2, which gives the folder Constants.wallpaperDir + "-2".
					wallpaper.setId(-i);
					wallpaper.setWallpaperName(fileName);
					wallpaper.setCreateTime(System.currentTimeMillis());
					wallpaper.setWidth(550);
					wallpaper.setHeight(800);
					wallpaper.setFeatured(true);
					wallpaper.setRecommended(false);

					String wallpaperFolder = Constants.wallpaperDir
							+ wallpaper.getId();

					new File(wallpaperFolder).mkdirs();
					File wallpaperFile = new File(wallpaperFolder,
							"wallpaper.j");
					FileUtils.saveFile(
							wallpaperFile,
							am.open("wallpaper" + File.separator
									+ fileName));

					wallpaper.setPreviewUrl(wallpaperFile.getAbsolutePath());
					wallpaper.setDetailUrl(wallpaperFile.getAbsolutePath());

					TLog.log(TAG, "准备添加默认壁纸："
							+ wallpaper.getWallpaperName()
							+ " " + wallpaper.getPreviewUrl());
					ThemeRepository.saveWallpaper(wallpaper);
				}
				ThemeRepository.notifyWallpaperCleared();
			}

			String[] defaultPreviews = am.list("preview");
			if (defaultPreviews != null && defaultPreviews.length > 0) {
				for (int i = 0; i < defaultPreviews.length; i++) {
					String fileName = defaultPreviews[i];
					// Drops the last extension, so "abc.png" gives theme "abc". A name with no dot
					// makes substring throw StringIndexOutOfBoundsException, which the IOException
					// catch does not handle.
					String theme = fileName.substring(0,
							fileName.lastIndexOf("."));
					TLog.log(TAG, "默认预览图所属主题:" + theme);
					String themeFolder = Constants.themeDir + theme;

					new File(themeFolder).mkdirs();
					File previewFile = new File(themeFolder, "preview.j");

					FileUtils.saveFile(
							previewFile,
							am.open("preview" + File.separator
									+ fileName));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
