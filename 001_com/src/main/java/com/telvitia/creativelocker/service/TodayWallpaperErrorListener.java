/*
 * Logs a Volley error for the today-wallpaper request. It makes no saveRefreshState call, so the
 * last call stays the false one made before queuing.
 */
package com.telvitia.creativelocker.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.kit.log.TLog;

class TodayWallpaperErrorListener implements Response.ErrorListener {

	final GetTodayWallpaperTask owner;

	TodayWallpaperErrorListener(GetTodayWallpaperTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		TLog.log(GetTodayWallpaperTask.TAG, "无法获取今日壁纸数据onErrorResponse:" + error.getMessage());
	}

}
