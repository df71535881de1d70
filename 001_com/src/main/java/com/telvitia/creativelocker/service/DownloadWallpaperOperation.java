/*
 * Downloads a list of wallpapers as zips through DownloadService. Each one is then unpacked into a
 * directory named by its id, its local image paths are recorded, and it is saved to
 * ThemeRepository. Each wallpaper gets its own DownloadTask, keyed by its zip URL, carrying a
 * parcelable MyDownloadCallback that holds the wallpaper, the local zip path and the notification
 * flag. Completion is detected inside onDownload when currentSize equals fileSize. The zip is
 * deleted afterwards whatever the outcome.
 */
package com.telvitia.creativelocker.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.WallpaperDetailRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.ZipUtils;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.OnDownloadListener;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.kit.util.UrlUtils;
import com.telvitia.creativelocker.notification.NotificationHelper;

import java.io.File;
import java.util.ArrayList;

public class DownloadWallpaperOperation extends ServiceTask {
	private static final String TAG = DownloadWallpaperOperation.class
			.getSimpleName();
	private ArrayList<Wallpaper> wallpapers;
	/**
	 * When false, no progress, success or failure notification is shown; saving and the detail
	 * request still happen.
	 */
	private boolean showNotification;

	public DownloadWallpaperOperation(boolean showNotification,
			ArrayList<Wallpaper> wallpapers) {
		this.wallpapers = wallpapers;
		this.showNotification = showNotification;
	}

	/**
	 * @see com.telvitia.creativelocker.service.ServiceTask#execute()
	 */
	@Override
	public void execute() {
		super.execute();
		// One task and one startService call per wallpaper; a null list throws here.
		for (Wallpaper wallpaper : wallpapers) {
			addDownloadTask(wallpaper);
		}

	}

	private void addDownloadTask(final Wallpaper wallpaper) {
		TLog.log(TAG, "添加壁纸下载任务");
		// The path is built by plain string concatenation, so downloadDir must already end with a
		// separator.
		String localPath = Constants.downloadDir
				+ UrlUtils.getNameFromUrl(wallpaper.getZipDownloadUrl());
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.setTitle(wallpaper.getWallpaperName());
		// The zip URL is the key DownloadService uses when reporting progress and completion for
		// this task.
		downloadTask.setKey(wallpaper.getZipDownloadUrl());
		// 设置下载完成后要保存的路径
		downloadTask.setSavePath(localPath);

		downloadTask
				.setListener(new MyDownloadCallback(showNotification, wallpaper,
						localPath));

		Intent downloadServiceIntent = new Intent(Application.context(),
				DownloadService.class);
		downloadServiceIntent
				.setAction("com.telvitia.creativelocker.action.download");
		downloadServiceIntent.putExtra("task",
				downloadTask);

		Application.context().startService(downloadServiceIntent);

	}

	private static void onWallpaperDownloaded(boolean showNotification,
			Wallpaper wallpaper, String localPath) {
		try {

			TLog.log(TAG, "壁纸下载完成");
			String wallpaperBase = Constants.wallpaperDir;
			// The id is appended directly; for example, id 42 gives wallpaperDir + "42".
			String wallpaperPath = wallpaperBase + wallpaper.getId();
			new File(wallpaperPath).mkdirs();
			TLog.log(TAG, "壁纸解压路径:" + wallpaperPath);

			File file = new File(localPath);

			// The zip must exist and the wallpaper's stored width and height must be positive.
			// Otherwise nothing is saved and only the failure notification (if enabled) is shown.
			if (file.exists() && wallpaper.getWidth() > 0
					&& wallpaper.getHeight() > 0) {

				TLog.log(TAG, "压缩文件存在:" + file.getName());
				ZipUtils.ectract(localPath, wallpaperPath);

				File thumbnail = new File(wallpaperPath, "thumbnail.j");
				// Paths are replaced only when the extracted files exist; otherwise the previous
				// URLs remain.
				if (thumbnail.exists()) {
					wallpaper.setDetailUrl(thumbnail.getAbsolutePath());
				}

				File wallpaperFile = new File(wallpaperPath, "wallpaper.j");
				if (wallpaperFile.exists()) {
					wallpaper.setPreviewUrl(wallpaperFile.getAbsolutePath());
				}

				wallpaper.setRecommended(true);
				wallpaper.setFeatured(true);
				ThemeRepository.saveWallpaper(wallpaper);
				ThemeRepository.notifyWallpaperCleared();
				if (showNotification) {

					showWallpaperSuccess(wallpaper);
				}
				// The detail request is posted only on this success path, not on failure.
				postWallpaperEvent(wallpaper);

			} else {
				if (showNotification) {
					showWallpaperFailure(wallpaper);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (showNotification) {
				showWallpaperFailure(wallpaper);
			}
		} finally {
			// The zip is removed in every outcome, including when an exception is thrown.
			new File(localPath).delete();

		}

	}

	static class MyDownloadCallback extends OnDownloadListener {
		private Wallpaper wallpaper;
		private String localPath;
		private long lastProgressTime;
		private boolean showNotification;
		public static final Parcelable.Creator<MyDownloadCallback> CREATOR = new WallpaperDownloadCallbackCreator();

		public MyDownloadCallback(boolean showNotification,
				Wallpaper wallpaper, String localPath) {
			this.wallpaper = wallpaper;
			this.localPath = localPath;
			this.showNotification = showNotification;
		}

		/**
		 * The read order mirrors writeToParcel: superclass state, wallpaper, localPath,
		 * lastProgressTime, then the flag byte.
		 */
		public MyDownloadCallback(Parcel in) {
			super(in);
			wallpaper = (Wallpaper) in.readParcelable(Wallpaper.class
					.getClassLoader());
			localPath = in.readString();
			lastProgressTime = in.readLong();
			// The boolean is stored as a byte, 1 for true and 0 for false.
			showNotification = in.readByte() == 1;

		}

		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeParcelable(wallpaper, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			out.writeString(localPath);
			out.writeLong(lastProgressTime);
			out.writeByte((byte) (showNotification ? 1 : 0));

		}

		@Override
		public void onError(String msg) {

			if (showNotification) {
				showWallpaperFailure(wallpaper);
			}
		}

		@Override
		public void onDownload(String url, int position, long currentSize,
				long fileSize) {
			// Completion is handled here rather than through a separate callback, so the install
			// runs on whatever thread delivers onDownload.
			if (currentSize == fileSize) {
				onWallpaperDownloaded(showNotification, wallpaper, localPath);
			} else {
				if (showNotification) {
					// Progress notifications are limited to one per 1500 ms; no exemption for the
					// last chunk is needed, because completion takes the other branch.
					if (System.currentTimeMillis() - lastProgressTime < 1500) {
						return;
					}
					lastProgressTime = System.currentTimeMillis();

					// Example: 3 MB of 4 MB gives 75.
					int percent = (int) ((currentSize * 100) / fileSize);

					showWallpaperProgress(wallpaper, percent, String
							.valueOf(TDevice.percent(currentSize, fileSize)));
				}
			}
		}
	}

	private static void postWallpaperEvent(Wallpaper wallpaper) {
		WallpaperDetailRequest request = new WallpaperDetailRequest(wallpaper
				.getId().intValue(), null, null);
		Application.getInstance().addToRequestQueue(request);
	}

	private static void showWallpaperSuccess(Wallpaper wallpaper) {
		NotificationHelper.cancel2(wallpaper.getId().intValue());

		String tickerText = Application
				.string(R.string.notify_download_wallpaper_done_ticker);
		String contextTitle = Application
				.string(R.string.notify_download_wallpaper_title);
		String contextText = Application
				.string(R.string.notify_download_wallpaper_done);

		// HomeActivity opens with modelIndex 1 and pageIndex 0, while the theme notification uses
		// 0 and 1.
		Intent i = new Intent(Application.context(), HomeActivity.class);
		i.putExtra("modelIndex", 1);
		i.putExtra("pageIndex", 0);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(Application
				.context(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationHelper.showSimpleNotification(wallpaper.getId().intValue(), tickerText,
				contextTitle, contextText, "", contentIntent);
	}

	private static void showWallpaperFailure(Wallpaper wallpaper) {
		NotificationHelper.cancel2(wallpaper.getId().intValue());

		String tickerText = Application
				.string(R.string.notify_download_wallpaper_error_ticker);
		String contextTitle = Application
				.string(R.string.notify_download_wallpaper_title);
		String contextText = Application
				.string(R.string.notify_download_wallpaper_error);

		// Failure and progress notifications wrap an empty Intent as a broadcast.
		PendingIntent contentIntent = PendingIntent.getBroadcast(Application
				.context(), 0, new Intent(), 0);

		NotificationHelper.showSimpleNotification(wallpaper.getId().intValue(), tickerText,
				contextTitle, contextText, "", contentIntent);
	}

	private static void showWallpaperProgress(Wallpaper wallpaper,
			int process, String precent) {
		String tickerText = Application
				.string(R.string.notify_download_wallpaper_ticker);
		String contextTitle = Application
				.string(R.string.notify_download_wallpaper_title);
		String contextText = Application
				.string(R.string.notify_download_wallpaper_downloading);

		PendingIntent contentIntent = PendingIntent.getBroadcast(Application
				.context(), 0, new Intent(), 0);

		NotificationHelper.showNotification(wallpaper.getId().intValue(), tickerText,
				contextTitle, contextText, precent, process, 100,
				contentIntent);

	}
}
