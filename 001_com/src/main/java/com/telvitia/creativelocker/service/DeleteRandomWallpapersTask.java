/*
 * Passes the id of each wallpaper returned by ThemeRepository.loadWallpapers to
 * EsOPTService.loadWallpaper, logging each preview path first.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;

import java.util.List;

public class DeleteRandomWallpapersTask extends ServiceTask{
	
	public static String TAG = DeleteRandomWallpapersTask.class.getSimpleName();
	
	@Override
	public void execute() {
		super.execute();
		TLog.log(TAG,"删除所有旧随机壁纸");
		List<Wallpaper> ws = ThemeRepository.loadWallpapers();
		// On an empty list nothing is logged or passed on past the opening message.
		for(Wallpaper w : ws){
			TLog.log(TAG,"删除旧壁纸:" + w.getPreviewUrl());
			// The Long id is narrowed to int with intValue, so ids above Integer.MAX_VALUE would
			// wrap.
			EsOPTService.loadWallpaper(Application.context(), w.getId().intValue());
		}
	}
}
