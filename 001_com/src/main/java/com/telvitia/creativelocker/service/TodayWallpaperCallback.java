/*
 * Handles a successful today-wallpaper response: parses the JSON array into Wallpaper objects,
 * asks EsOPTService to check updates and download any wallpapers, then calls
 * Application.saveRefreshState with true.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;

import java.util.ArrayList;

import org.json.JSONArray;

class TodayWallpaperCallback extends ApiCallback {
	final GetTodayWallpaperTask owner;

	TodayWallpaperCallback(GetTodayWallpaperTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ApiResponse result) throws Exception {
		JSONArray list = (JSONArray) result.getDto();
		ArrayList<Wallpaper> wallpapers = Wallpaper.fromJsonArray(list);
		TLog.log(GetTodayWallpaperTask.TAG, "---->成功取回今日壁纸数据:" + wallpapers.size());

		EsOPTService.checkUpdates(Application.context());

		if (wallpapers.size() > 0) {
			EsOPTService.downloadWallpapers(Application.context(), wallpapers,
					false);
		}
		
		// Reached only if parsing and the earlier calls did not throw. A bad DTO leaves the false
		// call made by GetTodayWallpaperTask as the last one.
		Application.saveRefreshState(true, System.currentTimeMillis());
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRequestFailed(ApiResponse result, Exception e) {
		TLog.log(GetTodayWallpaperTask.TAG, "无法获取今日壁纸数据onRequestFaile:" + e.getMessage());
	}

}
