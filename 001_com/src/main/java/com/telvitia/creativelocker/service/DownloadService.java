/*
 * Runs app, theme, wallpaper and album downloads in the background, and shows progress, completion
 * and failure as notifications and toasts. Two mechanisms share the service. The per-type
 * AsyncTasks start at once from the add methods, write into their download paths, then unpack or
 * install the result and record it through ModelHelper. The key queue (enqueue, startWaitingTasks,
 * onTaskFinished) runs DownloadTasks at most two at a time and reports their progress to listeners
 * on a timer. Both mechanisms stop the service once everything they track is empty.
 */
package com.telvitia.creativelocker.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperActivity;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperLocalAlbumFragment;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.HttpUtils;
import com.telvitia.creativelocker.kit.utils.HttpUtils.OnDownloadListener;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bound and started service. Its handlers are created on the thread that builds the service, so
 * messages posted from background tasks are handled on that thread.
 */
@SuppressLint("HandlerLeak")
public class DownloadService extends Service implements LockConsts {

	/**
	 * These what-codes are used only by mHanlder. Each carries the Theme or App its toast is about
	 * in msg.obj.
	 */
	private static final int MSG_THEME_DOWNLOAD_START = 1;
	private static final int MSG_THEME_DOWNLOAD_SUC = 2;
	private static final int MSG_THEME_DOWNLOAD_ERROR = 3;
	private static final int MSG_APP_DOWNLOAD_START = 4;
	private static final int MSG_APP_DOWNLOAD_SUC = 5;
	private static final int MSG_APP_DOWNLOAD_ERROR = 6;
	/**
	 * onBind returns this for every client. DownloadServiceBinder.getService hands them this
	 * service instance.
	 */
	private final IBinder binder = new LocalBinder();
	/**
	 * These lists are static, so every service instance shares them. A task is added just before
	 * it executes and is removed in its completion or error callback. The add methods check these
	 * lists to skip duplicates by id.
	 */
	private static List<DownloadPreviewTask> mWallpaperTasks = new ArrayList<DownloadPreviewTask>();
	private static List<DownloadThemeTask> mThemeTasks = new ArrayList<DownloadThemeTask>();
	private static List<DownloadAlbumTask> mAlbumTasks = new ArrayList<DownloadAlbumTask>();
	private static List<DownloadAppTask> mAppTasks = new ArrayList<DownloadAppTask>();
	/**
	 * Set in onCreate. Every task callback depends on it, so it must be set before any task
	 * starts.
	 */
	private NotificationManager mNotifyMgr;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The cast accepts a missing extra, because enqueue ignores a null task.
		if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
			enqueue((DownloadTask) intent.getParcelableExtra("task"));
		}
	}

	/**
	 * ACTION_DOWNLOAD with a DownloadTask in the extra "task" queues that task (the app, theme,
	 * wallpaper and file downloads of the newer code come this way).
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps the id of the latest start request.
		this.startId = startId;
		if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
			DownloadTask task = intent.getParcelableExtra("task");
			if (task != null) {
				enqueue(task);
			}
		}
		// Every start request pushes the idle stop back by STOP_DELAY. Any queued task cancels it
		// again through startWaitingTasks.
		scheduleStop();
		// Service's default onStartCommand calls onStart with the same intent, so the task is
		// offered a second time. enqueue's key check ignores it because the task is already
		// waiting or running.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupts the running wallpaper, theme and album AsyncTasks. The key-queue threads and
		// their runningTasks entries are not touched here.
		for (DownloadPreviewTask t : mWallpaperTasks) {
			t.cancel(true);
		}
		for (DownloadThemeTask t : mThemeTasks) {
			t.cancel(true);
		}
		for (DownloadAlbumTask t : mAlbumTasks) {
			t.cancel(true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The flag is true only between onBind and onUnbind.
		bound = true;
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		checkStopService();
		return super.onUnbind(intent);
	}

	/**
	 * Stops the service only when the wallpaper, theme and album lists and both key queues are all
	 * empty. Unbinding and every task callback here call it after they remove their task.
	 */
	private void checkStopService() {
		if (mWallpaperTasks.size() == 0 && mThemeTasks.size() == 0 && mAlbumTasks.size() == 0
				&& waitingTasks.isEmpty() && runningTasks.isEmpty()) {
			stopSelf();
		}
	}

	/**
	 * Clients cast the IBinder from onBind to this type to call the add and enqueue methods
	 * directly.
	 */
	public class DownloadServiceBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/** The binder as the newer code (DownloadUtils) names it; the same service. */
	public class LocalBinder extends DownloadServiceBinder {
	}

	/**
	 * A linear scan that matches by id. A second request for the same wallpaper id is ignored
	 * while the first is still in the list.
	 */
	public boolean isWallpaperTaskExist(Wallpaper wallpaper) {
		for (DownloadPreviewTask task : mWallpaperTasks) {
			if (task.getDownloadId() == wallpaper.getId()) {
				return true;
			}
		}
		return false;
	}

	public void addWallpaperTask(Wallpaper wallpaper) {
		if (isWallpaperTaskExist(wallpaper)) {
			return;
		}
		DownloadPreviewTask task = new DownloadPreviewTask(this, wallpaper);
		mWallpaperTasks.add(task);
		// execute uses AsyncTask's default executor. The key queue below uses THREAD_POOL_EXECUTOR
		// instead.
		task.execute(new String[] {});
	}

	public boolean isThemeTaskExist(Theme theme) {
		for (DownloadThemeTask task : mThemeTasks) {
			if (task.getDownloadId() == theme.getId()) {
				return true;
			}
		}
		return false;
	}

	public void addThemeTask(Theme theme) {
		if (isThemeTaskExist(theme)) {
			return;
		}
		DownloadThemeTask task = new DownloadThemeTask(this, theme);
		mThemeTasks.add(task);
		task.execute(new String[] {});
	}

	public boolean isAlbumTaskExist(Album album) {
		for (DownloadAlbumTask task : mAlbumTasks) {
			if (task.getDownloadId() == album.getId()) {
				return true;
			}
		}
		return false;
	}

	public void addAlbumTask(Album album) {
		if (isAlbumTaskExist(album)) {
			return;
		}
		DownloadAlbumTask task = new DownloadAlbumTask(this, album);
		mAlbumTasks.add(task);
		task.execute(new String[] {});
	}

	/**
	 * Deduplicates by app id through isAppExist, in the same way as the other add methods.
	 */
	public void addAppTask(App mApp) {
		if (isAppExist(mApp)) {
			return;
		}
		DownloadAppTask task = new DownloadAppTask(this, mApp);
		mAppTasks.add(task);
		task.execute(new String[] {});
	}

	public boolean isAppExist(App mApp) {
		for (DownloadAppTask task : mAppTasks) {
			if (task.getDownloadId() == mApp.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Downloads one wallpaper archive, unzips it, and stores the wallpaper with album id -1. The
	 * ongoing, done and error notifications are built in the constructor, so the download
	 * callbacks only update and post them.
	 */
	class DownloadPreviewTask extends AsyncTask<String, Void, Void> {

		private Context mContext;
		private Wallpaper mWallpaper;
		private Notification mDownloadingNotice;
		private Notification mDownloadDoneNotice;
		private Notification mErrorNotice;
		private RemoteViews mLoadingView;
		private RemoteViews mDownloadDoneView;
		private RemoteViews mErrorView;
		/**
		 * The time of the last progress notification. Updates are sent at most once every 500 ms.
		 */
		private long mLastUpdate = 0;

		/**
		 * All three notifications use the same layout. The loading view shows the bar and percent,
		 * and the done and error views hide the bar and show a single line of text instead.
		 */
		public DownloadPreviewTask(Context context, Wallpaper wallpaper) {
			mWallpaper = wallpaper;
			mContext = context;

			mLoadingView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mLoadingView.setImageViewResource(R.id.iv_notify_icon, R.drawable.app_icon_notify);
			mLoadingView.setViewVisibility(R.id.rl_notify_bar, View.VISIBLE);
			mLoadingView.setViewVisibility(R.id.tv_notify_done, View.GONE);
			// Starts the text at 0 of 100 before the first progress callback arrives.
			mLoadingView.setTextViewText(R.id.tv_notify_percent, PDevice.percent(0.0, 100.0));
			mLoadingView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_wallpaper_title));
			String wallpaperTicker = context.getString(R.string.notify_download_wallpaper_ticker);
			mDownloadingNotice = new Notification(R.drawable.app_icon_notify, wallpaperTicker,
					System.currentTimeMillis());
			// The progress notification is ongoing, so the user can't dismiss it. Completion and
			// error cancel it by id.
			mDownloadingNotice.flags |= Notification.FLAG_ONGOING_EVENT;
			mDownloadingNotice.contentView = mLoadingView;
			mDownloadingNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
					0);

			mDownloadDoneView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mDownloadDoneView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mDownloadDoneView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mDownloadDoneView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_wallpaper_done));
			mDownloadDoneView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_wallpaper_title));
			String sucTicker = getString(R.string.notify_download_wallpaper_done_ticker);
			mDownloadDoneNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mDownloadDoneNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mDownloadDoneNotice.defaults = Notification.DEFAULT_SOUND;
			mDownloadDoneNotice.contentView = mDownloadDoneView;

			// Tapping the done notice opens WallpaperActivity with pageIdx 1 and needRefresh true,
			// reusing the top instance when one exists.
			Intent intent = new Intent(mContext, WallpaperActivity.class);
			intent.putExtra("pageIdx", 1);
			intent.putExtra("needRefresh", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			mDownloadDoneNotice.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			mErrorView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mErrorView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mErrorView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mErrorView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_wallpaper_error));
			mErrorView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_wallpaper_title));
			sucTicker = getString(R.string.notify_download_wallpaper_error_ticker);
			mErrorNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mErrorNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mErrorNotice.defaults = Notification.DEFAULT_SOUND;
			mErrorNotice.contentView = mErrorView;
			mErrorNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		}

		/**
		 * The id that isWallpaperTaskExist compares requests against.
		 */
		public long getDownloadId() {
			return mWallpaper.getId();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The archive is named by the hash of its URL. For example, a URL hashing to 12345 is
			// saved as WALLPAPER_LOVE_PATH/12345 and deleted once unpacked.
			final String zipFile = WALLPAPER_LOVE_PATH + "/"
					+ String.valueOf(mWallpaper.getUrl().hashCode());
			HttpUtils.toFile(mWallpaper.getUrl(), zipFile, mContext, new OnDownloadListener() {
				@Override
				public void onDownload(int readLen, long copyLen, long fileLen) {
					// Completion is detected when the copied bytes reach the file length. The same
					// callback then unpacks the archive, stores the model and posts the notices.
					if (copyLen == fileLen) {// 下载完毕
						ZipUtils.unZip(zipFile, (WALLPAPER_LOVE_PATH));
						FileUtils.deleteQuietly(new File(zipFile));
						mWallpaper.setFilePath(WALLPAPER_LOVE_PATH + mWallpaper.getId() + "/");
						// Album id -1 marks a wallpaper downloaded on its own, as opposed to one
						// unpacked from an album.
						mWallpaper.setAlbumId(-1);
						ModelHelper.addWallpaper(mWallpaper);
						// The progress notice is posted under the wallpaper id. The done and error
						// notices use id + 1000, so for id 7 they go to 1007 and replace each
						// other but not the progress notice.
						mNotifyMgr.cancel(mWallpaper.getId().intValue());
						mNotifyMgr.notify(mWallpaper.getId().intValue() + 1000, mDownloadDoneNotice);
						// The task leaves the list before checkStopService runs, so the finished
						// task does not count against stopping.
						mWallpaperTasks.remove(DownloadPreviewTask.this);
						updateWallpaperDownloadCount();
						checkStopService();
						// The static flag tells WallpaperLocalAlbumFragment to reload its list.
						WallpaperLocalAlbumFragment.NEED_REFRESH = true;
					} else {
						// Progress callbacks that arrive within 500 ms of the last posted update
						// are dropped.
						if (System.currentTimeMillis() - mLastUpdate < 500) {
							return;
						}
						// The percent is computed in long before the cast. For example, copyLen
						// 3,500,000 of fileLen 10,000,000 gives 350,000,000 / 10,000,000 = 35.
						mLoadingView.setProgressBar(R.id.pb_notify_download, 100,
								(int) (100 * copyLen / fileLen), false);
						mLoadingView.setTextViewText(R.id.tv_notify_percent,
								PDevice.percent(copyLen, fileLen));
						mNotifyMgr.notify(mWallpaper.getId().intValue(), mDownloadingNotice);
						mLastUpdate = System.currentTimeMillis();
					}
				}

				@Override
				public void onError(String url) {
					mNotifyMgr.cancel(mWallpaper.getId().intValue());
					mNotifyMgr.notify(mWallpaper.getId().intValue() + 1000, mErrorNotice);
					mWallpaperTasks.remove(DownloadPreviewTask.this);
					checkStopService();
				}
			});
			return null;
		}

		/**
		 * Reports one download to the server as a GET with the wallpaper id. IO errors are only
		 * printed and do not change the download outcome.
		 */
		private void updateWallpaperDownloadCount() {
			try {
				HttpUtils
						.doRawGet(String
								.format(LockConsts.BASESERVER + "system/upgradeWallpaperDownCount.do?id=%s",
										mWallpaper.getId()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads a theme APK. It shows a toast at start, success and failure through mHanlder, then
	 * offers the APK for install and broadcasts its path.
	 */
	class DownloadThemeTask extends AsyncTask<String, Void, Void> {

		private Context mContext;
		private Theme mTheme;
		private Notification mDownloadingNotice;
		private Notification mDownloadDoneNotice;
		private Notification mErrorNotice;
		private RemoteViews mLoadingView;
		private RemoteViews mDownloadDoneView;
		private RemoteViews mErrorView;
		private long mLastUpdate = 0;

		public DownloadThemeTask(Context context, Theme theme) {
			mTheme = theme;
			mContext = context;

			mLoadingView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mLoadingView.setImageViewResource(R.id.iv_notify_icon, R.drawable.app_icon_notify);
			mLoadingView.setViewVisibility(R.id.rl_notify_bar, View.VISIBLE);
			mLoadingView.setViewVisibility(R.id.tv_notify_done, View.GONE);
			mLoadingView.setTextViewText(R.id.tv_notify_percent, PDevice.percent(0.0, 100.0));
			mLoadingView
					.setTextViewText(R.id.tv_notify_name, getString(R.string.notify_download_theme_title));
			String ticker = context.getString(R.string.notify_download_theme_ticker);
			mDownloadingNotice = new Notification(R.drawable.app_icon_notify, ticker,
					System.currentTimeMillis());
			mDownloadingNotice.flags |= Notification.FLAG_ONGOING_EVENT;
			mDownloadingNotice.contentView = mLoadingView;
			mDownloadingNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
					0);

			mDownloadDoneView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mDownloadDoneView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mDownloadDoneView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mDownloadDoneView.setTextViewText(
					R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_theme_done, mTheme.getName()));
			mDownloadDoneView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_theme_title));
			String sucTicker = getString(R.string.notify_download_theme_done_ticker);
			mDownloadDoneNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mDownloadDoneNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mDownloadDoneNotice.defaults = Notification.DEFAULT_SOUND;
			mDownloadDoneNotice.contentView = mDownloadDoneView;

			mErrorView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mErrorView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mErrorView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mErrorView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_theme_error, mTheme.getName()));
			mErrorView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_theme_title));
			sucTicker = getString(R.string.notify_download_theme_error_ticker);
			mErrorNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mErrorNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mErrorNotice.defaults = Notification.DEFAULT_SOUND;
			mErrorNotice.contentView = mErrorView;
			mErrorNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		}

		public long getDownloadId() {
			return mTheme.getId();
		}

		@Override
		protected Void doInBackground(String... params) {
			// doInBackground runs off the handler's thread, so the toast is posted as a message
			// rather than shown directly.
			mHanlder.obtainMessage(MSG_THEME_DOWNLOAD_START, mTheme).sendToTarget();
			// The APK is named from the theme name and version. For example, a theme "Neon" at
			// version "1.2" is saved as DOWNLOAD_PATH/Neon-1.2.apk, and a later download of the
			// same version overwrites it.
			final String apkPath = DOWNLOAD_PATH + "/" + mTheme.getName() + "-"
					+ mTheme.getVersionName() + ".apk";

			HttpUtils.toFile(mTheme.getUrl(), apkPath, mContext, new OnDownloadListener() {
				@Override
				public void onDownload(int readLen, long copyLen, long fileLen) {
					if (copyLen == fileLen) {// 下载完毕
						// On completion, the done notice's tap action is swapped for an
						// ACTION_VIEW of the APK with the package-archive MIME type, so tapping it
						// opens the installer for that file.
						mNotifyMgr.cancel(mTheme.getId().intValue());
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						mDownloadDoneNotice.contentIntent = PendingIntent.getActivity(mContext, 0,
								intent, 0);
						// Theme done and error notices use id + 10000, separate from the progress
						// notice under the plain id.
						mNotifyMgr.notify(mTheme.getId().intValue() + 10000, mDownloadDoneNotice);
						mThemeTasks.remove(DownloadThemeTask.this);
						updateThemeDownloadCount();
						mHanlder.obtainMessage(MSG_THEME_DOWNLOAD_SUC, mTheme).sendToTarget();
						// Install is started directly as well as offered from the notification.
						// The broadcast below then announces the theme and its apkPath.
						PDevice.installAPK(mContext, new File(apkPath));

						Intent intent2 = new Intent("com.telvitia.idealocker.themeapkdownload");
						intent2.putExtra("theme", mTheme);
						intent2.putExtra("apkPath", apkPath);
						sendBroadcast(intent2);

						checkStopService();
					} else {
						// Throttled to one progress notice per 500 ms, as in the wallpaper task.
						if (System.currentTimeMillis() - mLastUpdate < 500) {
							return;
						}
						mLoadingView.setProgressBar(R.id.pb_notify_download, 100,
								(int) (100 * copyLen / fileLen), false);
						mLoadingView.setTextViewText(R.id.tv_notify_percent,
								PDevice.percent(copyLen, fileLen));
						mNotifyMgr.notify(mTheme.getId().intValue(), mDownloadingNotice);
						mLastUpdate = System.currentTimeMillis();
					}
				}

				@Override
				public void onError(String url) {
					// Posts the failure toast, swaps the progress notice for the error notice
					// under id + 10000, and frees the task's place in the list.
					mHanlder.obtainMessage(MSG_THEME_DOWNLOAD_ERROR, mTheme).sendToTarget();
					mNotifyMgr.cancel(mTheme.getId().intValue());
					mNotifyMgr.notify(mTheme.getId().intValue() + 10000, mErrorNotice);
					mThemeTasks.remove(DownloadThemeTask.this);
					checkStopService();
				}
			});
			return null;
		}

		/**
		 * The theme counter is keyed by package name rather than id. Failures are only printed.
		 */
		private void updateThemeDownloadCount() {
			try {
				HttpUtils.doRawGet(String.format(
						LockConsts.BASESERVER + "system/upgradeThemeDownCount.do?package=%s", mTheme.getPackageName()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads an album archive, extracts it into a directory named by the album id, and records
	 * the album and one wallpaper per extracted subdirectory.
	 */
	class DownloadAlbumTask extends AsyncTask<String, Void, Void> {

		private Context mContext;
		private Album mAlbum;
		private String mAlbumName;
		private Notification mDownloadingNotice;
		private Notification mDownloadDoneNotice;
		private Notification mErrorNotice;
		private RemoteViews mLoadingView;
		private RemoteViews mDoneView;
		private RemoteViews mErrorView;
		private long mLastUpdate = 0;

		public DownloadAlbumTask(Context context, Album theme) {
			mAlbum = theme;
			mContext = context;
			// Uses the Chinese album name when PDevice.isZhCN is true and the English name
			// otherwise. The chosen name appears in the archive file name and in both notice
			// texts.
			if (PDevice.isZhCN()) {
				mAlbumName = mAlbum.getName();
			} else {
				mAlbumName = mAlbum.getEnName();
			}
			mLoadingView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mLoadingView.setImageViewResource(R.id.iv_notify_icon, R.drawable.app_icon_notify);
			mLoadingView.setViewVisibility(R.id.rl_notify_bar, View.VISIBLE);
			mLoadingView.setViewVisibility(R.id.tv_notify_done, View.GONE);
			mLoadingView.setTextViewText(R.id.tv_notify_percent, PDevice.percent(0.0, 100.0));
			mLoadingView
					.setTextViewText(R.id.tv_notify_name, getString(R.string.notify_download_album_title));
			String ticker = context.getString(R.string.notify_download_album_ticker);
			mDownloadingNotice = new Notification(R.drawable.app_icon_notify, ticker,
					System.currentTimeMillis());
			mDownloadingNotice.flags |= Notification.FLAG_ONGOING_EVENT;
			mDownloadingNotice.contentView = mLoadingView;
			mDownloadingNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
					0);

			mDoneView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mDoneView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mDoneView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mDoneView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_album_done, mAlbumName));
			mDoneView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_album_title));
			String sucTicker = getString(R.string.notify_download_album_done_ticker);
			mDownloadDoneNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mDownloadDoneNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mDownloadDoneNotice.defaults = Notification.DEFAULT_SOUND;
			mDownloadDoneNotice.contentView = mDoneView;

			Intent intent = new Intent(mContext, WallpaperActivity.class);
			intent.putExtra("pageIdx", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			mDownloadDoneNotice.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			mErrorView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mErrorView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mErrorView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mErrorView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_album_error, mAlbumName));
			mErrorView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_album_title));
			sucTicker = getString(R.string.notify_download_album_error_ticker);
			mErrorNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mErrorNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mErrorNotice.defaults = Notification.DEFAULT_SOUND;
			mErrorNotice.contentView = mErrorView;
			mErrorNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		}

		public long getDownloadId() {
			return mAlbum.getId();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The archive goes to DOWNLOAD_PATH/<album name>.sw, and its contents go to
			// WALLPAPER_PATH/<album id>/.
			final String albumDownloadPath = DOWNLOAD_PATH + "/" + mAlbumName + ".sw";
			final File albumDir = new File(WALLPAPER_PATH + File.separator + mAlbum.getId() + "/");
			// A directory left by an earlier download of this album is removed, so the extracted
			// files are the only ones there. A missing directory is created.
			if (!albumDir.exists()) {
				albumDir.mkdirs();
			} else {
				try {
					FileUtils.deleteDirectory(albumDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HttpUtils.toFile(mAlbum.getUrl(), albumDownloadPath, mContext, new OnDownloadListener() {
				@Override
				public void onDownload(int readLen, long copyLen, long fileLen) {
					if (copyLen == fileLen) {// 下载完毕
						// Only a successful extract stores anything. With a false result, the
						// archive is still deleted and the error notice is shown instead of the
						// done notice.
						boolean result = ZipUtils.ectract(albumDownloadPath, albumDir.getAbsolutePath());
						if (result) {
							mAlbum.setFilePath(albumDir.getAbsolutePath());
							ModelHelper.addAlbum(mAlbum);
							// Each subdirectory becomes a Wallpaper whose id is the directory
							// name, for example a directory "305" becomes wallpaper 305 in this
							// album. Plain files are skipped.
							File[] wDirs = albumDir.listFiles();
							for (File wdir : wDirs) {
								if (wdir.isDirectory()) {
									Wallpaper wallpaper = new Wallpaper();
									// A subdirectory whose name is not a number makes Long.valueOf
									// throw here.
									wallpaper.setId(Long.valueOf(wdir.getName()));
									wallpaper.setFilePath(wdir.getAbsolutePath());
									wallpaper.setTime(new Date().getTime());
									wallpaper.setAlbumId(mAlbum.getId().intValue());
									ModelHelper.addWallpaper(wallpaper);
								}
							}
						}
						// The downloaded archive is deleted whether or not extraction succeeded.
						FileUtils.deleteQuietly(new File(albumDownloadPath));
						mNotifyMgr.cancel(mAlbum.getId().intValue());
						// Album done and error notices share id + 2000, so the last outcome
						// replaces the previous one.
						if (result) {
							mNotifyMgr.notify(mAlbum.getId().intValue() + 2000, mDownloadDoneNotice);
						} else {
							mNotifyMgr.notify(mAlbum.getId().intValue() + 2000, mErrorNotice);
						}
						mAlbumTasks.remove(DownloadAlbumTask.this);
						// The server count is raised only for albums that extracted successfully.
						if (result) {
							updateAlbumDownloadCount();
						}
						checkStopService();
						WallpaperLocalAlbumFragment.NEED_REFRESH = true;
					} else {
						if (System.currentTimeMillis() - mLastUpdate < 500) {
							return;
						}
						mLoadingView.setProgressBar(R.id.pb_notify_download, 100,
								(int) (100 * copyLen / fileLen), false);
						mLoadingView.setTextViewText(R.id.tv_notify_percent,
								PDevice.percent(copyLen, fileLen));
						mNotifyMgr.notify(mAlbum.getId().intValue(), mDownloadingNotice);
						mLastUpdate = System.currentTimeMillis();
					}
				}

				@Override
				public void onError(String url) {
					// A failed transfer shows the same album error notice as a failed extract.
					// Nothing is stored.
					mNotifyMgr.cancel(mAlbum.getId().intValue());
					mNotifyMgr.notify(mAlbum.getId().intValue() + 2000, mErrorNotice);
					mAlbumTasks.remove(DownloadAlbumTask.this);
					checkStopService();
				}
			});
			return null;
		}

		/**
		 * Reports the album id with %d. IO errors are only printed.
		 */
		private void updateAlbumDownloadCount() {
			try {
				HttpUtils.doRawGet(String.format(
						LockConsts.BASESERVER + "system/upgradeAlbumDownCount.do?id=%d", mAlbum.getId()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns theme and app task messages into short toasts on the service's thread. Each message's
	 * obj must be the Theme or App named by its what-code, or the cast fails.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_THEME_DOWNLOAD_START:
				Theme theme = (Theme) msg.obj;
				Application.showToastShort(getString(R.string.theme_begin_download, theme.getName()));
				break;
			case MSG_THEME_DOWNLOAD_SUC:
				theme = (Theme) msg.obj;
				Application.showToastShort(getString(R.string.theme_download_suc, theme.getName()));
				break;
			case MSG_THEME_DOWNLOAD_ERROR:
				theme = (Theme) msg.obj;
				Application.showToastShort(getString(R.string.theme_download_error, theme.getName()));
				break;
			case MSG_APP_DOWNLOAD_START:
				App app = (App) msg.obj;
				Application.showToastShort(getString(R.string.app_begin_download, app.getName()));
				break;
			case MSG_APP_DOWNLOAD_SUC:
				app = (App) msg.obj;
				Application.showToastShort(getString(R.string.app_download_suc, app.getName()));
				break;
			case MSG_APP_DOWNLOAD_ERROR:
				app = (App) msg.obj;
				Application.showToastShort(getString(R.string.app_download_error, app.getName()));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Downloads an app APK from a server-relative URL. It follows the theme task's steps, except
	 * that the broadcast is sent before the count update and the success toast.
	 */
	class DownloadAppTask extends AsyncTask<String, Void, Void> {

		private Context mContext;
		private App mApp;
		private Notification mDownloadingNotice;
		private Notification mDownloadDoneNotice;
		private Notification mErrorNotice;
		private RemoteViews mLoadingView;
		private RemoteViews mDownloadDoneView;
		private RemoteViews mErrorView;
		private long mLastUpdate = 0;

		public DownloadAppTask(Context context, App app) {
			mApp = app;
			mContext = context;

			mLoadingView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mLoadingView.setImageViewResource(R.id.iv_notify_icon, R.drawable.app_icon_notify);
			mLoadingView.setViewVisibility(R.id.rl_notify_bar, View.VISIBLE);
			mLoadingView.setViewVisibility(R.id.tv_notify_done, View.GONE);
			mLoadingView.setTextViewText(R.id.tv_notify_percent, PDevice.percent(0.0, 100.0));
			mLoadingView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_app_title));
			String ticker = context.getString(R.string.notify_download_app_ticker);
			mDownloadingNotice = new Notification(R.drawable.app_icon_notify, ticker,
					System.currentTimeMillis());
			mDownloadingNotice.flags |= Notification.FLAG_ONGOING_EVENT;
			mDownloadingNotice.contentView = mLoadingView;
			mDownloadingNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

			mDownloadDoneView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mDownloadDoneView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mDownloadDoneView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mDownloadDoneView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_app_done, mApp.getName()));
			mDownloadDoneView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_app_title));
			String sucTicker = getString(R.string.notify_download_app_done_ticker);
			mDownloadDoneNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mDownloadDoneNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mDownloadDoneNotice.defaults = Notification.DEFAULT_SOUND;
			mDownloadDoneNotice.contentView = mDownloadDoneView;

			mErrorView = new RemoteViews(context.getPackageName(), R.layout.download_notfiy);
			mErrorView.setViewVisibility(R.id.rl_notify_bar, View.GONE);
			mErrorView.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
			mErrorView.setTextViewText(R.id.tv_notify_done,
					mContext.getString(R.string.notify_download_app_error, mApp.getName()));
			mErrorView.setTextViewText(R.id.tv_notify_name,
					getString(R.string.notify_download_app_title));
			sucTicker = getString(R.string.notify_download_app_error_ticker);
			mErrorNotice = new Notification(R.drawable.app_icon_notify, sucTicker,
					System.currentTimeMillis());
			mErrorNotice.flags |= Notification.FLAG_AUTO_CANCEL;
			mErrorNotice.defaults = Notification.DEFAULT_SOUND;
			mErrorNotice.contentView = mErrorView;
			mErrorNotice.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		}

		public long getDownloadId() {
			return mApp.getId();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Queues the start toast before the transfer begins.
			mHanlder.obtainMessage(MSG_APP_DOWNLOAD_START, mApp).sendToTarget();
			final String apkPath = DOWNLOAD_PATH + "/" + mApp.getName() + "-"
					+ mApp.getVersionName() + ".apk";

			// getDownloadUrl is appended to BASESERVER, so it is taken as relative to that
			// address.
			HttpUtils.toFile(LockConsts.BASESERVER + mApp.getDownloadUrl(), apkPath, mContext,
					new OnDownloadListener() {
						@Override
						public void onDownload(int readLen, long copyLen, long fileLen) {
							// The app id is used directly as the notification id, with no
							// intValue. Done and error notices use id + 10000, the same offset as
							// themes.
							if (copyLen == fileLen) {
								mNotifyMgr.cancel(mApp.getId());
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri.fromFile(new File(apkPath)),
										"application/vnd.android.package-archive");
								mDownloadDoneNotice.contentIntent = PendingIntent.getActivity(mContext, 0,
										intent, 0);
								mNotifyMgr.notify(mApp.getId() + 10000, mDownloadDoneNotice);
								mAppTasks.remove(DownloadAppTask.this);

								// The broadcast carries the App and the APK path. It is sent
								// before the count request, so its timing does not depend on the
								// network.
								Intent intent2 = new Intent("com.telvitia.idealocker.new_app_download");
								intent2.putExtra("app", mApp);
								intent2.putExtra("apkPath", apkPath);
								sendBroadcast(intent2);

								updateAppDownloadCount();
								mHanlder.obtainMessage(MSG_APP_DOWNLOAD_SUC, mApp).sendToTarget();
								PDevice.installAPK(mContext, new File(apkPath));
								checkStopService();
							} else {
								if (System.currentTimeMillis() - mLastUpdate < 500) {
									return;
								}
								mLoadingView.setProgressBar(R.id.pb_notify_download, 100,
										(int) (100 * copyLen / fileLen), false);
								mLoadingView.setTextViewText(R.id.tv_notify_percent,
										PDevice.percent(copyLen, fileLen));
								mNotifyMgr.notify(mApp.getId(), mDownloadingNotice);
								mLastUpdate = System.currentTimeMillis();
							}
						}

						@Override
						public void onError(String url) {
							// Mirrors the theme error path: a toast, the error notice in place of
							// progress, and removal from mAppTasks.
							mHanlder.obtainMessage(MSG_APP_DOWNLOAD_ERROR, mApp).sendToTarget();
							mNotifyMgr.cancel(mApp.getId());
							mNotifyMgr.notify(mApp.getId() + 10000, mErrorNotice);
							mAppTasks.remove(DownloadAppTask.this);
							checkStopService();
						}
					});
			return null;
		}

		/**
		 * Reports the app id to the server. Failures are only printed.
		 */
		private void updateAppDownloadCount() {
			try {
				HttpUtils.doRawGet(String.format(
						LockConsts.BASESERVER + "system/doAppDownloadTrace.do?appId=%d", mApp.getId()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ------------------------------------------------------------------ the newer download queue

	/*
	 * DownloadTasks (an app, a theme package and its plug-ins, a wallpaper, a file) are queued by
	 * their key, the address they download from, and run at most MAX_RUNNING at a time, each in a
	 * DownloadThread that writes savePath + "_bak" and renames it to savePath once complete.
	 * While they run, their progress goes to each task's own OnDownloadListener and to the
	 * DownloadListeners registered here; when one ends, onTaskFinished reports the outcome. A
	 * task stays known by its key (getTask) after it ends, with its final state.
	 *
	 * The listeners' callbacks carry the names the newer screens give them: notifyStart ->
	 * onStart is a failed download, notifyProgress -> onProgress, notifyComplete -> onFinish.
	 */

	public static final String tag = DownloadService.class.getSimpleName();
	public static final String ACTION_DOWNLOAD = "com.telvitia.creativelocker.action.download";
	/**
	 * The most key-queue downloads that run at once. Further tasks wait in waitingTasks in order.
	 */
	private static final int MAX_RUNNING = 2;
	/**
	 * Listeners get at most one progress report per running task every second.
	 */
	private static final long PROGRESS_INTERVAL = 1000;
	/** An idle service stops itself this long after its last start or task. */
	private static final long STOP_DELAY = 60 * 1000;
	/**
	 * The only message progressHandler uses. hasMessages checks it so that only one timer chain
	 * runs.
	 */
	private static final int MSG_PROGRESS = 1;

	/**
	 * Static, so listeners registered before the service exists still hear its events. It is
	 * copy-on-write, so a listener may remove itself during a callback without breaking the loop.
	 */
	private static final List<DownloadListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<DownloadListener>();

	/**
	 * Tasks accepted by enqueue and not yet started, kept in order so the first one queued starts
	 * first.
	 */
	final java.util.LinkedList<DownloadTask> waitingTasks = new java.util.LinkedList<DownloadTask>();
	/**
	 * Started tasks by key, each with the thread that downloads it. onTaskFinished removes the
	 * entry.
	 */
	final java.util.LinkedHashMap<String, DownloadThread> runningTasks = new java.util.LinkedHashMap<String, DownloadThread>();
	/**
	 * Every task ever queued, by key, kept after it ends so getTask can return its final state.
	 * Re-queueing a key replaces the entry.
	 */
	private final java.util.HashMap<String, DownloadTask> knownTasks = new java.util.HashMap<String, DownloadTask>();
	/**
	 * The downSize last reported per running key, so an unchanged size is not reported again.
	 */
	private final java.util.HashMap<String, Long> reportedSizes = new java.util.HashMap<String, Long>();
	/**
	 * Set by onBind and onUnbind.
	 */
	boolean bound;
	/**
	 * The startId of the most recent onStartCommand.
	 */
	int startId;
	/**
	 * Its message 0 is the delayed stop. scheduleStop arms it, and starting work removes it.
	 */
	private final Handler stopHandler = new DelayedStopHandler(this);
	/**
	 * Runs reportProgress each time MSG_PROGRESS arrives.
	 */
	private final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			reportProgress();
		}
	};

	/**
	 * Null and an already registered listener are ignored, so each listener hears each event once.
	 */
	public static void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** A download failed (the listeners' onStart). */
	public static void notifyStart(String key) {
		for (DownloadListener listener : listeners) {
			listener.onStart(key);
		}
	}

	public static void notifyProgress(String key, long downloadSize, long total) {
		for (DownloadListener listener : listeners) {
			// The listener receives the total before the downloaded size, the reverse of this
			// method's parameters.
			listener.onProgress(key, total, downloadSize);
		}
	}

	/** A download is complete (the listeners' onFinish). */
	public static void notifyComplete(String key) {
		for (DownloadListener listener : listeners) {
			listener.onFinish(key);
		}
	}

	/**
	 * Queues a task and its sub-tasks, unless one with the same key is waiting or running. An old
	 * file at the task's save path is replaced by the new download.
	 */
	public void enqueue(DownloadTask task) {
		// A task with no key is dropped. So is one whose key is waiting or running, and its
		// sub-tasks are then not examined either.
		if (task == null || task.getKey() == null || hasTask(task.getKey())) {
			return;
		}
		task.setState(DownloadState.WATING);
		task.setPercent(0);
		waitingTasks.add(task);
		// The task is recorded before its sub-tasks, so getTask finds the parent even while its
		// sub-tasks are being queued.
		knownTasks.put(task.getKey(), task);
		// Sub-tasks are queued after their parent, so they start after it. A sub-task whose key is
		// already queued is skipped by the same check.
		if (task.getSubTasks() != null) {
			for (DownloadTask sub : task.getSubTasks()) {
				enqueue(sub);
			}
		}
		// Each recursive enqueue also calls this, so tasks may start before every sub-task is
		// queued.
		startWaitingTasks();
	}

	/** Whether the task of this key is waiting or running. */
	public boolean hasTask(String key) {
		if (key == null) {
			return false;
		}
		if (runningTasks.containsKey(key)) {
			return true;
		}
		for (DownloadTask task : waitingTasks) {
			if (key.equals(task.getKey())) {
				return true;
			}
		}
		return false;
	}

	/** The task of this key, waiting, running or ended; null for a key never queued here. */
	public DownloadTask getTask(String key) {
		return key == null ? null : knownTasks.get(key);
	}

	private void startWaitingTasks() {
		// Removes a pending idle stop, because work is being added or started.
		stopHandler.removeMessages(0);
		// Starts tasks until two are running. For example, with three waiting and none running,
		// the first two start and the third waits for onTaskFinished.
		while (runningTasks.size() < MAX_RUNNING && !waitingTasks.isEmpty()) {
			DownloadTask task = waitingTasks.removeFirst();
			// An old file at the save path is removed before the download starts. Otherwise
			// onTaskFinished could count a stale file as a success.
			new File(task.getSavePath()).delete();
			// The thread holds the service only weakly.
			DownloadThread thread = new DownloadThread(task, new java.lang.ref.WeakReference<DownloadService>(this));
			runningTasks.put(task.getKey(), thread);
			// DownloadThread reads its (absent) parameters as a Void array
			thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new Void[0]);
		}
		// Starts one progress timer chain when downloads run. reportProgress keeps it going while
		// any are running.
		if (!runningTasks.isEmpty() && !progressHandler.hasMessages(MSG_PROGRESS)) {
			progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
		}
	}

	/** Reports the running tasks' progress, then again after PROGRESS_INTERVAL while any run. */
	private void reportProgress() {
		// Iterates over a copy, so callbacks that change runningTasks don't disturb the loop.
		for (DownloadThread thread : new ArrayList<DownloadThread>(runningTasks.values())) {
			DownloadTask task = thread.getTask();
			Long reported = reportedSizes.get(task.getKey());
			// Reports only when the total size is known and the downloaded size has changed. For
			// example, a task stuck at 4,096 of 10,000 bytes is reported once, not every second.
			if (task.getSize() > 0 && (reported == null || reported.longValue() != task.getDownSize())) {
				reportedSizes.put(task.getKey(), task.getDownSize());
				// The task's own listener hears progress only below the full size. The full-size
				// call comes from onTaskFinished, so it arrives once.
				if (task.getListener() != null && task.getDownSize() < task.getSize()) {
					task.getListener().onDownload(task.getKey(), 0, task.getDownSize(), task.getSize());
				}
				notifyProgress(task.getKey(), task.getDownSize(), task.getSize());
			}
		}
		// The chain ends once nothing is running. startWaitingTasks starts it again when new work
		// arrives.
		if (!runningTasks.isEmpty()) {
			progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
		}
	}

	/**
	 * A DownloadThread has ended: the task succeeded when its file is at the save path (the
	 * thread renames it there only once complete). The task's listener and the registered
	 * listeners hear the outcome; then the next waiting task starts.
	 */
	void onTaskFinished(String key) {
		// Removing the key frees a running slot and lets the same key be queued again.
		DownloadThread thread = runningTasks.remove(key);
		reportedSizes.remove(key);
		// Falls back to knownTasks when the thread entry is already gone.
		DownloadTask task = thread != null ? thread.getTask() : knownTasks.get(key);
		if (task != null) {
			File file = new File(task.getSavePath());
			// A non-empty file at savePath means success, because the thread renames it there only
			// once complete. An empty or missing file counts as a failure.
			if (file.isFile() && file.length() > 0) {
				task.setPercent(100);
				task.setState(DownloadState.SUCCESS);
				if (task.getListener() != null) {
					task.getListener().onDownload(key, 0, file.length(), file.length());
				}
				notifyComplete(key);
			} else {
				// On failure, the partial "_bak" file is removed, the percent is reset, and the
				// state becomes FAILE. The registered listeners hear it through notifyStart.
				new File(task.getSavePath() + "_bak").delete();
				task.setPercent(0);
				task.setState(DownloadState.FAILE);
				if (task.getListener() != null) {
					task.getListener().onError(key);
				}
				notifyStart(key);
			}
		}
		// The freed slot goes to the next waiting task before the idle check below runs.
		startWaitingTasks();
		if (runningTasks.isEmpty() && waitingTasks.isEmpty()) {
			scheduleStop();
		}
	}

	/**
	 * Removing before sending leaves at most one pending stop, so each call restarts the full
	 * STOP_DELAY.
	 */
	private void scheduleStop() {
		stopHandler.removeMessages(0);
		stopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
	}
}
