/*
 * Decides whether to ask the server for today's wallpapers and, if so, queues a
 * TodayWallpaperListRequest handled by TodayWallpaperCallback and TodayWallpaperErrorListener. The
 * decision reads a JSON record from Application.getDailyWallpaper with the keys date, success and
 * lastRefreshTime. A run stops if today's record already shows success, or if the last attempt was
 * under three hours ago.
 */
package com.telvitia.creativelocker.service;

import android.text.TextUtils;

import com.telvitia.creativelocker.api.request.TodayWallpaperListRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日壁纸
 */
public class GetTodayWallpaperTask extends ServiceTask {

	static final String TAG = GetTodayWallpaperTask.class.getSimpleName();
	private static final String TODAY_WALLPAPER_TAG = "GET_TODAY_WALLPAPER";

	@Override
	public void execute() {
		super.execute();

		// 仅WIFI下获取壁纸且WIFI未打开，或非中文环境时，不请求壁纸
		if ((Application.isWifiWallpaper() && !Application
				.isNetworkWallpaper() && !TDevice.isWifiOpen())
				|| !TDevice.isZhCN()) {
			TLog.log(TAG, "用户开启了仅在WIFI下获取壁纸,且当前WIFI没有打开,取消获取壁纸, 或中文用户");
			return;
		}

		String lastWallpaperInfo = Application.getDailyWallpaper();
		if (!TextUtils.isEmpty(lastWallpaperInfo)) {
			try {
				JSONObject dayInfo = new JSONObject(lastWallpaperInfo);
				String today = DateUtil.getNow("yyyy-MM-dd");
				String date = dayInfo.optString("date");
				if (today.equals(date)) {
					TLog.log(TAG, "今日获取过壁纸");
					boolean success = dayInfo.optBoolean("success", false);
					if (success) {// 今日已经成功请求过壁纸
						TLog.log(TAG, "今日已经成功请求过壁纸,请求取消");
						return;
					}
				}
				long lastRefreshTime = dayInfo.optLong("lastRefreshTime", 0);
				TLog.log(TAG,
						"上次尝试获取壁纸时间:"
								+ DateUtil.getDateStr(lastRefreshTime,
										"yyyy-MM-dd HH:mm:sss"));
				long intervalMs = System.currentTimeMillis() - lastRefreshTime;
				// 3 * 1000 * 60 * 60 is 10,800,000 ms. The check ignores the date, so an attempt
				// at 23:00 still blocks a run at 01:00.
				if (intervalMs < (3 * 1000 * 60 * 60)) {
					TLog.log(TAG, "离上次请求间隔不到规定间隔，请求取消");
					return;
				}
			} catch (JSONException e) {
				// A malformed record skips both checks and falls through to a new request.
				e.printStackTrace();
			}
		}
		// Called with false and the current time before the request is queued; only
		// TodayWallpaperCallback.onSuccess calls it with true.
		Application.saveRefreshState(false, System.currentTimeMillis());
		requestTodayWallpaper();

	}

	private void requestTodayWallpaper() {

		Application.getInstance().cancelAll(TODAY_WALLPAPER_TAG);

		TodayWallpaperListRequest request = new TodayWallpaperListRequest(
				new TodayWallpaperCallback(this), new TodayWallpaperErrorListener(
						this));
		Application.getInstance().addToRequestQueue(request,
				TODAY_WALLPAPER_TAG);
	}

}
