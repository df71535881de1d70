/*
 * Installs a theme in three stages: download the zip, unpack it, then register the theme and its
 * bundled wallpaper. execute picks a local zip path and attaches extra plugins to the theme. It
 * then hands DownloadService an intent carrying a ThemeDownloadTask, and all later work happens in
 * that task's callback. The callback is a static nested Parcelable class, so it travels inside the
 * intent together with the theme it mutates. On completion it extracts the zip into a per-package
 * directory and renames the preview images. It installs the plugin jar through PluginLoader, saves
 * a wallpaper and the theme, and updates one notification keyed by the theme id, so progress,
 * success and failure replace each other.
 */
package com.telvitia.creativelocker.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.ThemeDetailRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.ZipUtils;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.MD5Util;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.kit.util.UrlUtils;
import com.telvitia.creativelocker.notification.NotificationHelper;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 安装主题的任务逻辑流程。1.下载主题文件 2.解析主题文件 3.安装主题
 */
public class DownloadThemeOperation extends ServiceTask {

	private static final String TAG = DownloadThemeOperation.class
			.getSimpleName();

	/**
	 * The theme being installed; execute changes it (extra plugins, signature) before it is
	 * parceled into the download task, so those changes reach the callback.
	 */
	private Theme theme;

	public DownloadThemeOperation(Theme theme) {
		this.theme = theme;

	}

	/**
	 * @see com.telvitia.creativelocker.service.ServiceTask#execute()
	 */
	@Override
	public void execute() {
		TLog.log(TAG, "performLocalOperations begin");

		// 准备主题运行内容

		List<Plugin> extraPlugins = ThemeRepository.getUpdatablePlugins(theme);
		// Extra plugins are set before the task is built so they ride along with the parceled
		// theme and are stored later by saveTheme.
		theme.setExtraPlugins(extraPlugins);

		// 主题压缩包本地地址确定
		File themeLocalFile = new File(Constants.downloadDir, UrlUtils
				.getNameFromUrl(theme.getZipFileUrl()));
		// The signature briefly holds the absolute zip path; onComplete overwrites it with the
		// path returned by PluginLoader once the jar is installed.
		theme.setSignature(themeLocalFile.getAbsolutePath());

		ThemeDownloadTask themeDownloadTask = new ThemeDownloadTask(theme);
		// The callback is parceled along with the task, which is why it is a static class with its
		// own CREATOR rather than an anonymous inner class.
		themeDownloadTask
				.setCallback(new MyThemeOnDowloadCallBack(theme));

		Intent downloadServiceIntent = new Intent(Application.context(),
				DownloadService.class);
		downloadServiceIntent
				.setAction("com.telvitia.creativelocker.action.download");
		downloadServiceIntent.putExtra("task",
				themeDownloadTask);

		// startService returns at once; extraction and install run later, only when the callback
		// is invoked.
		Application.context().startService(downloadServiceIntent);

		// A 0% notification is shown immediately so the download is visible before the first
		// progress report.
		showDownloadProgress(theme, 0, "0%");

	}

	/**
	 * The Parcel constructor must read fields in the same order writeToParcel writes them: theme
	 * first, then lastProgressTime. In onComplete, any exception leads to the failure
	 * notification, and the finally block always queues a detail request.
	 */
	static class MyThemeOnDowloadCallBack implements ThemeDownloadTask.OnThemeDownloadCallback {
		private Theme theme;
		/**
		 * Time of the last progress notification actually shown; it starts at 0, so the first
		 * report always passes the 1500 ms throttle.
		 */
		private long lastProgressTime;

		public static final Parcelable.Creator<MyThemeOnDowloadCallBack> CREATOR = new ThemeDownloadCallbackCreator();

		public MyThemeOnDowloadCallBack(Theme theme) {
			this.theme = theme;
		}

		public MyThemeOnDowloadCallBack(Parcel in) {
			theme = in.readParcelable(Theme.class.getClassLoader());
			lastProgressTime = in.readLong();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeParcelable(theme, 0);
			out.writeLong(lastProgressTime);
		}

		@Override
		public void onComplete(ThemeDownloadTask task, Theme theme) {
			TLog.log(TAG, "主题文件下载完成->" + task.getSavePath());
			try {
				// Each theme unpacks into a directory named after its package, so reinstalling the
				// same package reuses the same directory.
				String themePlayPath = Constants.themeDir + File.separator
						+ this.theme.getPackageName();
				ZipUtils.ectract(task.getSavePath(), themePlayPath);

				boolean installFlag = false;

				// 主题已经解压好了，开始重命名需要的东西
				File previewFile = new File(themePlayPath, "preview.j");
				File previewThumbnailFile = new File(themePlayPath,
						"preview_thumbnail.j");
				File wallpaperFile = new File(themePlayPath, "wallpaper.j");
				File wallpaperThumbnailFile = new File(themePlayPath,
						"wallpaper_thumbnail.j");

				// All four images must exist; if any is missing, installFlag stays false and the
				// check after this block throws, which reports failure.
				if (previewFile.exists() && previewThumbnailFile.exists()
						&& wallpaperFile.exists()
						&& wallpaperThumbnailFile.exists()) {

					File newPreviewFile = new File(themePlayPath, "source.j");
					previewFile.renameTo(newPreviewFile);
					// The icon and cover now point at local renamed files instead of remote URLs.
					theme.setIconUrl(newPreviewFile.getAbsolutePath());
					previewFile.delete();

					File newPreviewThumbnailFile = new File(themePlayPath,
							"thumbnail.j");
					previewThumbnailFile.renameTo(newPreviewThumbnailFile);
					theme.setCoverUrl(newPreviewThumbnailFile.getAbsolutePath());
					previewThumbnailFile.delete();

					// 还需要处理解压出来的jar文件
					File themePlayDir = new File(themePlayPath);
					// Only the first file whose name starts with the plugin prefix is installed;
					// the loop breaks right after it.
					for (File f : themePlayDir.listFiles()) {
						TLog.log(TAG, "主题文件:" + f.getAbsolutePath());
						if (f.getName()
								.startsWith("com.telvitia.creativelocker.plugin.theme")) {
							TLog.log(TAG, "解压路径下找到主题文件:" + f.getAbsolutePath());
							// The jar name is package_version.md5.jar; for example, package a.b
							// with version 3 and digest d becomes a.b_3.d.jar.
							File newJarFilePath = new File(themePlayPath, theme
									.getPackageName()
									+ "_"
									+ theme.getVersionCode()
									+ "."
									+ MD5Util.getJarFileMD5(f) + ".jar");
							f.renameTo(newJarFilePath);
							TLog.log(TAG, "已下载的主题被重命名为:"
									+ newJarFilePath.getAbsolutePath());
							// 主题文件已经下载好了，安装主题
							String themePackagePath = PluginLoader
									.preparePlugin(theme.getPackageName(),
											theme.getVersionCode(),
											newJarFilePath.getAbsolutePath());

							TLog.log(TAG, "将主题运行包拷贝到运行环境结果:"
									+ themePackagePath);
							// 删除已经拷贝完成的jar文件
							newJarFilePath.delete();
							f.delete();

							// An empty path from preparePlugin means the copy into the run
							// environment failed; throwing sends control to the catch and the
							// failure notification.
							if (!TextUtils.isEmpty(themePackagePath)) {
								theme.setSignature(themePackagePath);
							} else {
								throw new Exception("无法正确解析主题包");
							}

							installFlag = true;
							break;
						}
					}

				}
				if (!installFlag) {
					throw new Exception("无法正确解析主题包");
				}
				Wallpaper wallpaper = new Wallpaper();
				TLog.log(TAG, "主题中携带壁纸信息准备添加壁纸到壁纸库");
				// The id is derived from the package name, so the same package always maps to the
				// same id; a hash of 7 gives 7000. The int product wraps on overflow but stays
				// deterministic.
				wallpaper.setId(theme.getPackageName().hashCode()
						* 1000);
				wallpaper.setCreateTime(System.currentTimeMillis());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
				// without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(wallpaperFile
						.getAbsolutePath(), options);

				wallpaper.setWidth(options.outWidth);
				wallpaper.setHeight(options.outHeight);
				wallpaper.setPreviewUrl(wallpaperFile.getAbsolutePath());
				wallpaper
						.setDetailUrl(wallpaperThumbnailFile.getAbsolutePath());
				wallpaper.setWallpaperName("Wallpaper For " + theme.getName());
				ThemeRepository.saveWallpaper(wallpaper);
				theme.setWallpaper(wallpaper);

				// The theme is saved after setWallpaper so the stored theme references the
				// wallpaper; the downloaded zip is deleted only after that.
				ThemeRepository.saveTheme(theme);
				File packageinFile = new File(task.getSavePath());
				packageinFile.delete();
				ThemeRepository.notifyThemeChanged();
				ThemeRepository.notifyWallpaperCleared();

				EsOPTService.notifyThemeDownloaded(theme);

				showDownloadSuccess(theme);

			} catch (Exception e) {
				e.printStackTrace();
				notifyDownloadFailure(theme);
			} finally {
				// finally runs after both success and failure, so a ThemeDetailRequest is queued
				// either way.
				postThemeEvent(theme);
			}

		}

		private void postThemeEvent(Theme theme) {

			if (theme != null) {

				ThemeDetailRequest request = new ThemeDetailRequest(theme
						.getId().intValue(), null, null);
				Application.getInstance().addToRequestQueue(request);
			}

		}

		@Override
		public void onProgress(ThemeDownloadTask themeDownloadTaks,
				Theme theme, long finished, long length) {

			// Reports within 1500 ms of the last shown one are dropped unless finished equals
			// length, so the final update always gets through. For example, if one was shown at
			// 10000 ms, a report at 10800 is skipped and one at 11600 is shown.
			if (System.currentTimeMillis() - lastProgressTime < 1500
					&& finished != length) {
				return;
			}
			lastProgressTime = System.currentTimeMillis();

			// Integer percent for the progress bar; 512 of 2048 bytes gives 25. The text comes
			// separately from TDevice.percent.
			int percent = (int) ((finished * 100) / length);

			showDownloadProgress(theme, percent, String
					.valueOf(TDevice.percent(finished, length)));
		}

		@Override
		public void onError(ThemeDownloadTask themeDownloadTaks, Theme theme) {
			// Only the notification changes here; no detail request is posted on a download error.
			notifyDownloadFailure(theme);
		}

		private void notifyDownloadFailure(Theme theme) {
			TLog.log(TAG, "主题文件下载失败");
			showDownloadFailure(theme);
		}

	}

	/**
	 * The ongoing notification uses a progress bar with maximum 100, and its PendingIntent wraps
	 * an empty Intent as a broadcast.
	 */
	private static void showDownloadProgress(Theme theme, int process,
			String penrcent) {
		String tickerText = Application.string(
				R.string.notify_download_theme_ticker, theme.getName());
		String contextTitle = Application.string(
				R.string.notify_download_theme_title, theme.getName());
		String contextText = Application
				.string(R.string.notify_download_theme_downloading);

		PendingIntent contentIntent = PendingIntent.getBroadcast(Application
				.context(), 0, new Intent(), 0);

		NotificationHelper.showNotification(theme.getId().intValue(), tickerText,
				contextTitle, contextText, penrcent, process, 100,
				contentIntent);
	}

	private static void showDownloadSuccess(Theme theme) {
		// The progress notification with the same id is cancelled before the finished one is
		// posted.
		NotificationHelper.cancel2(theme.getId().intValue());

		String tickerText = Application.string(
				R.string.notify_download_theme_done_ticker, theme.getName());
		String contextTitle = Application.string(
				R.string.notify_download_theme_title, theme.getName());
		String contextText = Application.string(
				R.string.notify_download_theme_done, theme.getName());

		Intent i = new Intent(Application.context(), HomeActivity.class);
		i.putExtra("modelIndex", 0);
		i.putExtra("pageIndex", 1);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ArrayList<Theme> themes = new ArrayList<Theme>();
		themes.add(theme);
		i.putExtra("fromNotification", true);
		i.putExtra("themes", themes);
		i.putExtra("theme_package", theme.getPackageName());

		// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing matching
		// PendingIntent, so the most recently finished theme's extras are used.
		PendingIntent contentIntent = PendingIntent.getActivity(Application
				.context(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationHelper.showSimpleNotification(theme.getId().intValue(), tickerText,
				contextTitle, contextText, "", contentIntent);
	}

	private static void showDownloadFailure(Theme theme) {
		NotificationHelper.cancel2(theme.getId().intValue());

		String tickerText = Application.string(
				R.string.notify_download_theme_error_ticker, theme.getName());
		String contextTitle = Application.string(
				R.string.notify_download_theme_title, theme.getName());
		String contextText = Application.string(
				R.string.notify_download_theme_error, theme.getName());

		PendingIntent contentIntent = PendingIntent.getActivity(Application
				.context(), 0, new Intent(), 0);

		NotificationHelper.showSimpleNotification(theme.getId().intValue(), tickerText,
				contextTitle, contextText, "", contentIntent);
	}

}
