/*
 * Reacts to package add, remove and replace broadcasts. It first rebroadcasts
 * INTENT_ACTION_APP_APK_DOWNLOAD with an App holding only the package name. Theme packages are
 * then synced through ModelHelper and announced via INTENT_ACTION_THEME_CHANGE, with action and
 * package extras. The weather plugin package toggles the weather animation setting instead.
 */
package com.telvitia.creativelocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

/**
 * 
 * 程序安装、卸载或更新时调用
 * 
 */
public class ThemeReceiver extends BroadcastReceiver {
	public static final String TAG = ThemeReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 去掉 "package:" 前缀
		String packageName = intent.getDataString().substring(8);
		Intent appDownloadIntent = new Intent(
				LockConsts.INTENT_ACTION_APP_APK_DOWNLOAD);
		App app = new App();
		app.setPackageName(packageName);
		appDownloadIntent.putExtra("app", app);
		context.sendBroadcast(appDownloadIntent);

		if (packageName.startsWith(LockConsts.THEME_PACKAGE_PREFIX)) {
			Intent i = new Intent(LockConsts.INTENT_ACTION_THEME_CHANGE);
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// Add and replace broadcast only when theme info can be read from the package. A
				// null Theme leaves the model untouched and sends nothing.
				Theme theme = LockUtils.getThemeInfoByPackage(context,
						packageName);
				if (theme != null) {
					ModelHelper.addTheme(theme);
					i.putExtra("action", "add");
					i.putExtra("package", packageName);

					context.sendBroadcast(i);
				}
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				ModelHelper.deleteThemeByPackage(packageName);
				i.putExtra("action", "delete");
				i.putExtra("package", packageName);

				context.sendBroadcast(i);

				// Falls back to the default theme only when the removed theme is the current one
				// and the removal is not part of an update.
				if (packageName.equals(SettingUtils.getCurTheme())
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					SettingUtils
							.setCurTheme("com.telvitia.idealocker.theme.default");
				}

			} else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
				Theme theme = LockUtils.getThemeInfoByPackage(context,
						packageName);
				if (theme != null) {
					ModelHelper.updateTheme(theme);
					i.putExtra("action", "replace");
					i.putExtra("package", packageName);

					context.sendBroadcast(i);
				}
			}
		} else if (packageName.equals(LockConsts.WEATHER_PACKAGE)) {
			if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				// The animation is set to "0" only on a real uninstall. An add or replace turns
				// "0" into "1" and leaves other values alone.
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					SettingUtils.setWeatherAnim("0");
				}
			} else {
				String anim = SettingUtils.getWeatherAnim();
				if ("0".equals(anim)) {
					SettingUtils.setWeatherAnim("1");
				}
			}
			// Sent for every weather-package event, whether or not the setting changed.
			Intent i = new Intent(
					LockConsts.INTENT_ACTION_WEATHER_WIDGET_CHANGED);
			context.sendBroadcast(i);
		}
	}
}
