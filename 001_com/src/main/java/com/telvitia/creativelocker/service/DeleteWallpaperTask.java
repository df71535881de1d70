package com.telvitia.creativelocker.service;

import android.content.Intent;
import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import java.io.File;

/**
 * Deletes a stored wallpaper unless it is in use: the current one, or a kept one marked for the
 * lock screen.
 */
public class DeleteWallpaperTask extends ServiceTask {

	private int wallpaperId;

	public DeleteWallpaperTask(int wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	@Override
	public void execute() {
		super.execute();
		try {
			Wallpaper wallpaper = ThemeRepository.loadWallpaper(wallpaperId);
			if (wallpaper == null) {
				throw new ServiceException("壁纸信息不存在");
			}

			// A kept wallpaper marked for the lock screen is in use; the current one is matched by
			// preview path, not by id.
			if (wallpaper.isFeatured() && !wallpaper.isRecommended() || !TextUtils.isEmpty(Application.getCurrentWallpaper())
					&& Application.getCurrentWallpaper().equals(
							wallpaper.getPreviewUrl())) {
				throw new ServiceException("当前壁纸正在使用无法删除");
			}

			// The database row is deleted before the files. A failure while deleting files leaves
			// files without a row.
			ThemeRepository.deleteWallpaper(wallpaperId);
			if (!TextUtils.isEmpty(wallpaper.getPreviewUrl())) {
				new File(wallpaper.getPreviewUrl()).delete();
			}
			if (!TextUtils.isEmpty(wallpaper.getDetailUrl())) {
				new File(wallpaper.getDetailUrl()).delete();
			}
			EsOPTService.notifyWallpaperChanged(wallpaper);
			ThemeRepository.notifyWallpaperCleared();
			Application
					.context()
					.sendBroadcast(
							new Intent(
									"com.telvitia.crativelocker.intent.action.CLEAR_RANDOM_WALLPAPER"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including the two checks above, is reported with the exception message.
			EsOPTService.notifyDownloadFailed(wallpaperId, e.getMessage());
		}
	}
}
